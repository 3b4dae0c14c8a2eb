package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The frame video editor (FrameVideoActivity) on photos the test makes: "Love" frame 1 has a
 * caption and two photo slots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FrameVideoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Animation frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // Every track plays for six seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @Test
    public void opensAFrameWithPhotosAndPlaysIt() {
        FrameVideoActivity activity = open(photos(2));

        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(2, activity.recordLayout.imageViews.size());
        for (ImageView slot : activity.recordLayout.imageViews) {
            assertTrue(activity.recordLayout.getImageList().contains(slot.getTag(R.string.imageview_path)));
        }
        assertEquals("Us", activity.recordLayout.textViews.get(0).getText().toString());
        // The entrance is under way, and once it is over every layer is in its place.
        assertTrue(entering(activity.animFrameLayout));
        idle(Duration.ofSeconds(5));
        assertFalse(entering(activity.animFrameLayout));
    }

    @Test
    public void replacesCropsEditsDeletesAndAddsPhotos() {
        ArrayList<String> photos = photos(3);
        FrameVideoActivity activity = open(new ArrayList<>(photos.subList(0, 1)));
        ShadowActivity shadow = shadowOf(activity);
        ImageView emptySlot = activity.recordLayout.imageViews.get(1);

        // Replace: a tap on the empty slot picks a photo for it.
        emptySlot.performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, picked(photos.get(1)));
        idle(Duration.ofMillis(100));
        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(activity.recordLayout.getImageList().get(1), emptySlot.getTag(R.string.imageview_path));

        // Crop the first photo (list row 1): the crop's output takes its place.
        tap(activity, 1, R.id.iv_crop_img);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        idle(Duration.ofMillis(400));
        assertEquals(cropped.getPath(), activity.recordLayout.getImageList().get(0));

        // Edit it: the image editor gets a copy, and its result replaces the photo.
        tap(activity, 1, R.id.iv_edit_img);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        String copy = edit.getStringExtra("SELECTED_IMAGES");
        assertTrue(new File(copy).isFile());
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent());
        idle(Duration.ofMillis(100));
        assertEquals(copy, activity.recordLayout.getImageList().get(0));

        // Delete the second photo: its slot is empty again.
        tap(activity, 2, R.id.iv_delete_img);
        assertEquals(1, activity.recordLayout.getImageList().size());
        assertEquals(null, emptySlot.getTag(R.string.imageview_path));

        // Add: the add row asks for the one free slot's photo.
        tap(activity, 0, R.id.cv_show_case);
        Intent add = shadow.getNextStartedActivityForResult().intent;
        assertEquals(1, add.getIntExtra(ImagePickerActivity.EXTRA_MAX, 0));
        shadow.receiveResult(add, Activity.RESULT_OK, picked(photos.get(2)));
        idle(Duration.ofMillis(100));
        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(activity.recordLayout.getImageList().get(1), emptySlot.getTag(R.string.imageview_path));
    }

    /**
     * Taps a view of the photo list's row at position (row 0 is the add icon).
     */
    private void tap(FrameVideoActivity activity, int position, int id) {
        idle(Duration.ofMillis(100));
        RecyclerView list = activity.rv_imageList;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * The picker's answer: the photos' Uris under "result".
     */
    private static Intent picked(String... paths) {
        ArrayList<String> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)).toString());
        }
        return new Intent().putStringArrayListExtra("result", uris);
    }

    private static boolean entering(ViewGroup layers) {
        for (int i = 0; i < layers.getChildCount(); i++) {
            View layer = layers.getChildAt(i);
            if (layer.getAlpha() != 1f || layer.getScaleX() != 1f || layer.getTranslationX() != 0f
                    || layer.getTranslationY() != 0f || layer.getRotation() != 0f) {
                return true;
            }
        }
        return false;
    }

    private FrameVideoActivity open(ArrayList<String> photos) {
        Intent intent = new Intent(context, FrameVideoActivity.class)
                .putStringArrayListExtra("SELECTED_IMAGES", photos)
                .putExtra("CATEGORY_NO", 0)
                .putExtra("FRAME_NO", 1);
        FrameVideoActivity activity = Robolectric.buildActivity(FrameVideoActivity.class, intent).setup().get();
        // A few frames: the layout, the card at its ratio, then the frame's layers.
        idle(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Moves the clock on a frame at a time, so each frame's layout and animation step runs.
     */
    private void idle(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private ArrayList<String> photos(int count) {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i % colors.length]);
            File file = new File(context.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            paths.add(file.getPath());
        }
        return paths;
    }
}
