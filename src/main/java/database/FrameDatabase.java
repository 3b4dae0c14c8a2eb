package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashSet;

import templates.FrameInfo;

/**
 * The image-template database: groups ("Classico 01", ...) hold categories, categories hold
 * templates, and each template has a preview drawable and a background. It is made and seeded
 * with a small template set the first time it is opened.
 */
public class FrameDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "frames.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The journal mode setMode(1) selects: write-ahead logging, so a screen can read while
     * another writes.
     */
    public static final int MODE_WAL = 1;

    private static final String TABLE_TEMPLATES = "templates";

    private static FrameDatabase instance;

    public static synchronized FrameDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FrameDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public FrameDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATES + " (id INTEGER PRIMARY KEY, group_name TEXT, category_name TEXT,"
                + " image_name TEXT, bg_type TEXT, bg_color INTEGER, bg_value TEXT)");
        seed(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATES);
        onCreate(db);
    }

    /**
     * MODE_WAL turns write-ahead logging on; any other mode turns it off.
     */
    public void setMode(int mode) {
        setWriteAheadLoggingEnabled(mode == MODE_WAL);
    }

    /**
     * The first template of each category of the group, in category order. Each stands for its
     * category: its category name and preview.
     */
    public ArrayList<FrameInfo> loadFrames(String group) {
        ArrayList<FrameInfo> frames = new ArrayList<>();
        HashSet<String> categories = new HashSet<>();
        for (FrameInfo frame : queryTemplates("group_name = ?", group)) {
            if (categories.add(frame.getCategoryName())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    public ArrayList<FrameInfo> getFramesByCategory(String category) {
        return queryTemplates("category_name = ?", category);
    }

    /**
     * The template with that id, read for its background; null when there is none.
     */
    public FrameInfo getBackground(int templateId) {
        ArrayList<FrameInfo> frames = queryTemplates("id = ?", String.valueOf(templateId));
        return frames.isEmpty() ? null : frames.get(0);
    }

    private ArrayList<FrameInfo> queryTemplates(String selection, String value) {
        ArrayList<FrameInfo> frames = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATES, null, selection, new String[]{value}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                frames.add(new FrameInfo(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("category_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("bg_type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("bg_color")),
                        cursor.getString(cursor.getColumnIndexOrThrow("bg_value"))));
            }
        } finally {
            cursor.close();
        }
        return frames;
    }

    /**
     * Four groups of two categories of three templates. Template ids run from 1 in this order.
     * Previews and "Name" backgrounds are drawables of the app; every other template has a
     * colour background.
     */
    private void seed(SQLiteDatabase db) {
        String[][] groups = {
                {"Classico 01", "Birthday", "Wedding"},
                {"Classico 02 Post", "Sale", "Quotes"},
                {"Classico 03 Post", "Holiday", "Food"},
                {"Classico 04 Post", "Fitness", "Music"}};
        String[] previews = {"template_love", "template_travel", "template_party"};
        int[] colors = {Color.WHITE, Color.parseColor("#FFF3E0"), Color.parseColor("#E3F2FD")};
        int id = 1;
        for (String[] group : groups) {
            for (int c = 1; c < group.length; c++) {
                for (int f = 0; f < 3; f++, id++) {
                    ContentValues values = new ContentValues();
                    values.put("id", id);
                    values.put("group_name", group[0]);
                    values.put("category_name", group[c]);
                    values.put("image_name", previews[(id - 1) % previews.length]);
                    values.put("bg_type", id % 2 == 0 ? "Name" : "Color");
                    values.put("bg_color", colors[f]);
                    values.put("bg_value", previews[f]);
                    db.insert(TABLE_TEMPLATES, null, values);
                }
            }
        }
    }
}
