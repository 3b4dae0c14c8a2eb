/*
 * Keeps template data in one SQLite file with three tables, templates, text_stickers and
 * image_stickers, all created and filled in onCreate and rebuilt from scratch on any version
 * change. Template ids tie the tables together: seed numbers the templates 1 to 24 in group and
 * category order, and createStickerTables gives each of those ids a layout. Readers use ordered
 * queries through getReadableDatabase. The sticker getters scale stored dp values by the width
 * given to setCanvasWidth, so it must be set before they are called.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashSet;

import stickers.StickerInfo;
import stickers.StickerModel;
import templates.FrameInfo;

/**
 * The image-template database: groups ("Classico 01", ...) hold categories, categories hold
 * templates, and each template has a preview drawable and a background. It is made and seeded
 * with a small template set the first time it is opened.
 */
public class FrameDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "frames.db";
    /**
     * Raising this number makes onUpgrade drop and rebuild every table on the next open.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * The journal mode setMode(1) selects: write-ahead logging, so a screen can read while
     * another writes.
     */
    public static final int MODE_WAL = 1;

    private static final String TABLE_TEMPLATES = "templates";

    /**
     * One helper per process, built on the application context so it does not hold on to a
     * screen's context.
     */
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
        // The sticker tables are built after seeding but depend only on the fixed ids 1 to 24, not
        // on the rows seed inserts.
        seed(db);
        createStickerTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change drops all three tables and recreates them, so any rows not made by
        // seed or createStickerTables are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXT_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_STICKERS);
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
        // Rows come ordered by id, so the first row seen for a category has its lowest id;
        // HashSet.add returns false for a category already seen. Example: group Classico 01 yields
        // ids 1 (Birthday) and 4 (Wedding).
        for (FrameInfo frame : queryTemplates("group_name = ?", group)) {
            if (categories.add(frame.getCategoryName())) {
                frames.add(frame);
            }
        }
        return frames;
    }

    public ArrayList<FrameInfo> getFramesByCategory(String category) {
        // All templates of the category in id order, across groups; an unknown name gives an empty
        // list.
        return queryTemplates("category_name = ?", category);
    }

    /**
     * The template with that id, read for its background; null when there is none.
     */
    public FrameInfo getBackground(int templateId) {
        // The id is bound as a string; no match gives null rather than throwing.
        ArrayList<FrameInfo> frames = queryTemplates("id = ?", String.valueOf(templateId));
        return frames.isEmpty() ? null : frames.get(0);
    }

    private ArrayList<FrameInfo> queryTemplates(String selection, String value) {
        ArrayList<FrameInfo> frames = new ArrayList<>();
        // The selection always has one placeholder, bound to value; rows are sorted by id.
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
            // The cursor is closed even when a column lookup throws.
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
        // Ids are set explicitly and run 1 to 24 in loop order, which createStickerTables relies
        // on.
        int id = 1;
        for (String[] group : groups) {
            // Index 0 of each group row is the group name; indexes 1 and 2 are its categories.
            for (int c = 1; c < group.length; c++) {
                // f picks the preview name and colour by position within the category, and id
                // advances with it.
                for (int f = 0; f < 3; f++, id++) {
                    ContentValues values = new ContentValues();
                    values.put("id", id);
                    values.put("group_name", group[0]);
                    values.put("category_name", group[c]);
                    values.put("image_name", "preview_classico_" + id);
                    // Even ids get a Name background and odd ids a Color one: id 1 is Color, id 2
                    // Name. Both bg_color and bg_value are stored either way.
                    values.put("bg_type", id % 2 == 0 ? "Name" : "Color");
                    values.put("bg_color", colors[f]);
                    values.put("bg_value", previews[f]);
                    db.insert(TABLE_TEMPLATES, null, values);
                }
            }
        }
    }

    // Template maker: a template's text stickers, image stickers, border and photo slots.

    private static final String TABLE_TEXT_STICKERS = "text_stickers";
    private static final String TABLE_IMAGE_STICKERS = "image_stickers";

    /**
     * The template's text stickers in key order. Positions are the box centres; positions and
     * sizes are stored in dp of a 360 x 640 canvas and come back in pixels of the maker's canvas
     * (setCanvasWidth).
     */
    public ArrayList<StickerModel> getTextStickers(int templateId) {
        ArrayList<StickerModel> stickers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_TEXT_STICKERS, null, "template_id = ?",
                new String[]{String.valueOf(templateId)}, null, null, "sticker_key");
        try {
            while (cursor.moveToNext()) {
                StickerModel model = new StickerModel();
                model.setKey(cursor.getInt(cursor.getColumnIndexOrThrow("sticker_key")));
                model.setType("Text");
                model.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
                // Coordinates go through px, so without a setCanvasWidth call the width is 0 and
                // every sticker comes back at 0 with size 0.
                model.setPosX(px(cursor.getFloat(cursor.getColumnIndexOrThrow("x"))));
                model.setPosY(px(cursor.getFloat(cursor.getColumnIndexOrThrow("y"))));
                // Sizes are rounded to whole pixels; positions keep their fraction.
                model.setWidth(Math.round(px(cursor.getFloat(cursor.getColumnIndexOrThrow("width")))));
                model.setHeight(Math.round(px(cursor.getFloat(cursor.getColumnIndexOrThrow("height")))));
                model.setRotation(cursor.getFloat(cursor.getColumnIndexOrThrow("rotation")));
                model.setFontName(cursor.getString(cursor.getColumnIndexOrThrow("font")));
                model.setTextColor(cursor.getInt(cursor.getColumnIndexOrThrow("color")));
                // The remaining style fields are fixed defaults: full alpha, centred gravity,
                // texture 0 and unlocked.
                model.setTextAlpha(255);
                model.setTextGravity("C");
                model.setTexture("0");
                model.setLockState("UnLock");
                stickers.add(model);
            }
        } finally {
            cursor.close();
        }
        return stickers;
    }

    /**
     * The template's image stickers of a category ("STICKER" holds them all) in key order: type
     * "SHAPE" is a photo slot whose path is its border drawable, "BORDER" a fixed frame, any other
     * type a sticker; the path is a drawable name. Positions are centres, as in getTextStickers.
     */
    public ArrayList<StickerInfo> getStickers(int templateId, String category) {
        ArrayList<StickerInfo> stickers = new ArrayList<>();
        // insertImageSticker writes every row with category STICKER, so any other category gives
        // an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_IMAGE_STICKERS, null, "template_id = ? AND category = ?",
                new String[]{String.valueOf(templateId), category}, null, null, "sticker_key");
        try {
            while (cursor.moveToNext()) {
                StickerInfo info = new StickerInfo();
                info.setKey(cursor.getInt(cursor.getColumnIndexOrThrow("sticker_key")));
                info.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("drawable")));
                info.setPosX(px(cursor.getFloat(cursor.getColumnIndexOrThrow("x"))));
                info.setPosY(px(cursor.getFloat(cursor.getColumnIndexOrThrow("y"))));
                info.setWidth(Math.round(px(cursor.getFloat(cursor.getColumnIndexOrThrow("width")))));
                info.setHeight(Math.round(px(cursor.getFloat(cursor.getColumnIndexOrThrow("height")))));
                info.setRotation(cursor.getFloat(cursor.getColumnIndexOrThrow("rotation")));
                stickers.add(info);
            }
        } finally {
            cursor.close();
        }
        return stickers;
    }

    /**
     * Zero until setCanvasWidth is called.
     */
    private int canvasWidth;

    /**
     * The width in pixels of the 9:16 canvas the template maker shows; the getters scale the
     * stored 360 x 640 layout to it. Example: width 302 puts x 180 at 151.
     */
    public void setCanvasWidth(int width) {
        canvasWidth = width;
    }

    private float px(float dp) {
        // Both axes scale by the width over 360, which keeps the layout's shape on a 9:16 canvas.
        // Example: y 640 at width 302 becomes 536.9.
        return dp * canvasWidth / 360f;
    }

    /**
     * Every template (ids 1 to 24) gets the layout of its place in its category: one, two or
     * three photo slots, with a title, a sticker and a fixed border band under the title.
     */
    private void createStickerTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TEXT_STICKERS + " (template_id INTEGER, sticker_key INTEGER, text TEXT,"
                + " x REAL, y REAL, width REAL, height REAL, rotation REAL, font TEXT, color INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_IMAGE_STICKERS + " (template_id INTEGER, sticker_key INTEGER, category TEXT,"
                + " type TEXT, drawable TEXT, x REAL, y REAL, width REAL, height REAL, rotation REAL)");
        // {x, y, width, height} of the slots of each layout, in dp of the 360 x 640 canvas.
        float[][][] slots = {
                {{180, 340, 300, 400}},
                {{180, 256, 300, 200}, {180, 468, 300, 200}},
                {{180, 244, 300, 192}, {96, 460, 144, 200}, {264, 460, 144, 200}}};
        String[] titles = {"Happy Day", "Best Wishes", "With Love"};
        String[] stickers = {"sticker_love_1", "sticker_party_1", "sticker_love_3"};
        for (int id = 1; id <= 24; id++) {
            // Layouts cycle by id: ids 1, 4, 7, ... get one slot, ids 2, 5, 8, ... two, and ids 3,
            // 6, 9, ... three; the title and sticker follow the same index.
            int layout = (id - 1) % 3;
            // Keys restart at 1 per template and follow drawing order: border 1, title 2, then the
            // slots, then the sticker, for example keys 3 to 5 and 6 for three slots.
            int key = 1;
            insertImageSticker(db, id, key++, "BORDER", "template_band", 180, 80, 340, 112, 0);
            // The ten values bind in column order: template_id, sticker_key, text, x, y, width,
            // height, rotation, font, color.
            db.execSQL("INSERT INTO " + TABLE_TEXT_STICKERS + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{id, key++, titles[layout], 180, 80, 300, 80, 0, "fonts/DejaVuSerif.ttf", Color.BLACK});
            for (float[] slot : slots[layout]) {
                insertImageSticker(db, id, key++, "SHAPE", "template_border", slot[0], slot[1], slot[2], slot[3], 0);
            }
            // The sticker sits in the lower right, turned by -10 degrees.
            insertImageSticker(db, id, key++, "STICKER", stickers[layout], 320, 604, 64, 64, -10);
        }
    }

    private static void insertImageSticker(SQLiteDatabase db, int templateId, int key, String type, String drawable,
            float x, float y, float width, float height, float rotation) {
        // Category is always STICKER here; the type column is what separates borders, slots and
        // stickers.
        db.execSQL("INSERT INTO " + TABLE_IMAGE_STICKERS + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{templateId, key, "STICKER", type, drawable, x, y, width, height, rotation});
    }
}
