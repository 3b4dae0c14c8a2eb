/*
 * Drives image picking from both ends. The first test taps each home button through pick, which
 * checks the picker request and its limit, feeds a result of file URIs back and returns the editor
 * that starts; assertCopied then checks the editor got copies rather than the picked files. The
 * second test serves three images through the Media provider and checks that ImagePickerActivity
 * enforces its minimum and maximum and returns content URIs in tap order.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImageVideoActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.NextActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FramePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Test
    public void pickedImagesOpenTheirEditor() throws Exception {
        MainActivity activity = StartTest.launch();
        ArrayList<String> picked = new ArrayList<>();
        // Two small cache files, each holding its own name as text, so assertCopied can compare
        // contents with their copies.
        for (String name : new String[]{"a", "b"}) {
            File file = new File(activity.getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            picked.add(Uri.fromFile(file).toString());
        }
        // The picker's answer is a list of file URI strings under the "result" extra.
        Intent result = new Intent().putStringArrayListExtra("result", picked);

        // The animated editor asks for up to 200 images and gets the copies directly, in
        // SubActivity with NextActivity's class name as the action.
        Intent editor = pick(activity, R.id.iv_anim, 200, result);
        assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(NextActivity.class.getName(), editor.getAction());
        assertCopied(picked, editor.getStringArrayListExtra("SELECTED_IMAGES"));

        // The static editor uses the same limit but receives the copies inside a "bundle" extra.
        editor = pick(activity, R.id.iv_static, 200, result);
        assertEquals(ImageVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertCopied(picked, editor.getBundleExtra("bundle").getStringArrayList("SELECTED_IMAGES"));

        // The saga button limits the pick to 10 images.
        editor = pick(activity, R.id.iv_saga, 10, result);
        assertEquals(FramePreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertCopied(picked, editor.getStringArrayListExtra("SELECTED_IMAGES"));

        // The picker answers with no data when nothing was picked.
        assertEquals(null, pick(activity, R.id.iv_anim, 200, null));
        // A null result intent starts no editor, and the activity shows the selectError toast
        // instead.
        assertEquals(activity.getString(R.string.selectError), ShadowToast.getTextOfLatestToast());
    }

    /** The device's images, as MediaStore lists them. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor needs one value per column in every row, so this serves a one-column
            // projection; the rows carry ids 1, 2 and 3.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id = 1; id <= 3; id++) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns content; the other operations answer null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickerReturnsThePickedImagesWithinItsLimits() {
        // Registers Media under MediaStore's authority, so MediaStore queries the picker makes
        // reach it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Minimum and maximum are both 2, so exactly two picks can be returned.
        Intent intent = new Intent().putExtra(ImagePickerActivity.EXTRA_MAX, 2).putExtra(ImagePickerActivity.EXTRA_MIN, 2);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        // The arguments are the clicked view (none here), the position and the id.
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.done).performClick();
        // One image is under the minimum: the picker stays and asks for more.
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.picker_min, 2), ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        // A third image is over the maximum and is not taken.
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("result");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Each result is the external images content URI with the row id appended, in the order
        // tapped; id 3 was refused.
        assertEquals(List.of(images + "/1", images + "/2"), picked);
    }

    /** Taps a home button, checks the picker it opens, answers it and returns what opens next. */
    private static Intent pick(MainActivity activity, int button, int max, Intent result) {
        StartTest.tap(activity.findViewById(button));
        // Takes the request that the tap started for a result off the queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // Read with default 0, so a missing "max" extra fails against every limit checked here.
        assertEquals(max, request.intent.getIntExtra("max", 0));
        // Drops any other queued starts, so the next started activity read after the result is the
        // one the result opened.
        shadowOf(activity).clearNextStartedActivities();
        // Delivers the picker's answer to the activity's result handler as RESULT_OK; result may
        // be null.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Copies must come in the picked order, sit at a different path, end in .jpg and hold the same
     * text as their source.
     */
    private static void assertCopied(List<String> picked, List<String> paths) throws Exception {
        assertEquals(picked.size(), paths.size());
        for (int i = 0; i < paths.size(); i++) {
            File copy = new File(paths.get(i));
            // Uri.getPath turns the file URI back into a filesystem path for comparison.
            assertNotEquals(Uri.parse(picked.get(i)).getPath(), copy.getPath());
            assertTrue(copy.getName().endsWith(".jpg"));
            assertEquals(Files.readString(new File(Uri.parse(picked.get(i)).getPath()).toPath()), Files.readString(copy.toPath()));
        }
    }
}
