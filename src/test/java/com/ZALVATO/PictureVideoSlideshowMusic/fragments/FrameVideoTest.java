/*
 * Drives FrameVideoActivity end to end on JPEG photos the test writes to the cache directory:
 * opening a frame, changing its ratio, theme, text and stickers, replacing, cropping, editing,
 * deleting and adding photos, choosing music, exporting a video and failing a save. Setup runs
 * AsyncTasks inline, pauses the Choreographer and gives every track a 6 s length, and idle moves
 * the main looper on 16 ms at a time, so each frame's layout and animation runs only when a test
 * asks. Taps go through click, tapRow and tap, which leave idle time around each tap. Screens
 * started for a result are answered with receiveResult on the intent just taken, and the export
 * checks run ffprobe and ffmpeg from the host's path, reading their text output.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ringdroid.RingdroidSelectActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import templates.SlideLayer;

/**
 * The frame video editor (FrameVideoActivity) on photos the test makes: "Love" frame 1 has a
 * caption and two photo slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FrameVideoTest {
    /**
     * The application context supplies the cache directory where photos and the test track are
     * written, and builds the activity's intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        // Runnable::run does each AsyncTask's background work on the calling thread, so its result
        // is in place when the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Animation frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // Every track plays for six seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @Test
    public void opensAFrameWithPhotosAndPlaysIt() {
        FrameVideoActivity activity = open(photos(2));

        // Two photos fill both slots, and each slot's path tag must be one of the image list's
        // paths; their order is not checked.
        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(2, activity.recordLayout.imageViews.size());
        for (ImageView slot : activity.recordLayout.imageViews) {
            assertTrue(activity.recordLayout.getImageList().contains(slot.getTag(R.string.imageview_path)));
        }
        assertEquals("Us", activity.recordLayout.textViews.get(0).getText().toString());
        // The entrance is under way, and once it is over every layer is in the template's place.
        assertTrue(entering(activity.animFrameLayout));
        // Five seconds of 16 ms steps is 313 frames, enough for the entrance to finish.
        idle(Duration.ofSeconds(5));
        assertFalse(entering(activity.animFrameLayout));
        ViewGroup layers = activity.animFrameLayout;
        for (SlideLayer layer : activity.frameSpec.getLayers()) {
            View view = layers.findViewById(layer.getId());
            // Layer positions are given in the layer's own design size and scaled to the laid-out
            // view: x 100 in a 720 wide design on a 360 px wide view gives 50 px, with 1 px
            // allowed for rounding.
            assertEquals(layer.getX() * layers.getWidth() / layer.getSize().x, view.getX(), 1f);
            assertEquals(layer.getY() * layers.getHeight() / layer.getSize().y, view.getY(), 1f);
        }
    }

    @Test
    public void theCardTakesThePickedRatio() {
        FrameVideoActivity activity = open(photos(2));
        // The frame opens at 9:16; 16:9 is the ratio list's third row.
        assertEquals(9 / 16f, (float) activity.card_view.getWidth() / activity.card_view.getHeight(), 0.01f);
        // Row 2 of rv_crop is 16:9; 200 ms of frames lets the card be measured again at the new
        // ratio.
        tapRow(activity.rv_crop, 2);
        idle(Duration.ofMillis(200));
        assertEquals(16 / 9f, (float) activity.card_view.getWidth() / activity.card_view.getHeight(), 0.01f);
    }

    @Test
    public void replacesCropsEditsDeletesAndAddsPhotos() {
        ArrayList<String> photos = photos(3);
        // Only one photo, so slot 1 starts empty and can be filled by the replace step.
        FrameVideoActivity activity = open(new ArrayList<>(photos.subList(0, 1)));
        ShadowActivity shadow = shadowOf(activity);
        ImageView emptySlot = activity.recordLayout.imageViews.get(1);

        // Replace: a tap on the empty slot picks a photo for it.
        emptySlot.performClick();
        // The picker started by the slot's tap; picked wraps the photo's file Uri in the "result"
        // list.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, picked(photos.get(1)));
        idle(Duration.ofMillis(100));
        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(activity.recordLayout.getImageList().get(1), emptySlot.getTag(R.string.imageview_path));

        // Crop the first photo (list row 1): the crop's output takes its place.
        tap(activity, 1, R.id.iv_crop_img);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop intent's own output Uri is sent back as the result, so no crop runs and the
        // activity simply takes that file's path.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        idle(Duration.ofMillis(400));
        assertEquals(cropped.getPath(), activity.recordLayout.getImageList().get(0));

        // Edit it: the image editor gets a copy, and its result replaces the photo.
        tap(activity, 1, R.id.iv_edit_img);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
        // The copy's path arrives as a single string under "SELECTED_IMAGES", and it must already
        // be a file.
        String copy = edit.getStringExtra("SELECTED_IMAGES");
        assertTrue(new File(copy).isFile());
        // the editor answers with the file it saved, another copy when it cropped
        File saved = new File(new File(copy).getParentFile(), "edited.jpg");
        // Renaming the copy stands for the editor saving its work under a new name.
        assertTrue(new File(copy).renameTo(saved));
        // Uri.parse on a plain path keeps that path, so the photo list must end up holding
        // saved.getPath() exactly.
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().setData(Uri.parse(saved.getPath())));
        idle(Duration.ofMillis(100));
        assertEquals(saved.getPath(), activity.recordLayout.getImageList().get(0));

        // Delete the second photo: its slot is empty again.
        tap(activity, 2, R.id.iv_delete_img);
        assertEquals(1, activity.recordLayout.getImageList().size());
        assertEquals(null, emptySlot.getTag(R.string.imageview_path));

        // A row first bound as the add icon shows its photo when it is bound to a photo.
        RecyclerView.Adapter list = activity.rv_imageList.getAdapter();
        // One holder is bound first as the add icon at position 0 and then to the photo at
        // position 1, as happens when a row is reused; iv_image must come back visible.
        RecyclerView.ViewHolder row = list.createViewHolder(activity.rv_imageList, list.getItemViewType(0));
        list.bindViewHolder(row, 0);
        list.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_image).getVisibility());

        // Add: the add row asks for the one free slot's photo.
        tap(activity, 0, R.id.cv_show_case);
        Intent add = shadow.getNextStartedActivityForResult().intent;
        assertEquals(1, add.getIntExtra(ImagePickerActivity.EXTRA_MAX, 0));
        shadow.receiveResult(add, Activity.RESULT_OK, picked(photos.get(2)));
        idle(Duration.ofMillis(100));
        assertEquals(2, activity.recordLayout.getImageList().size());
        assertEquals(activity.recordLayout.getImageList().get(1), emptySlot.getTag(R.string.imageview_path));
    }

    @Test
    public void appliesThemeTextAndStickers() {
        ArrayList<String> photos = photos(3);
        FrameVideoActivity activity = open(new ArrayList<>(photos.subList(0, 2)));
        ShadowActivity shadow = shadowOf(activity);

        // Theme: the second theme's animation becomes the frame's.
        tap(activity.rv_theme, 1, R.id.frame);
        assertEquals(activity.template.getThemes().get(1).animation, activity.recordLayout.getAnimationType());

        // The first text editor opens on a touch of the frame's text and writes it back.
        TextView caption = activity.recordLayout.textViews.get(0);
        // DOWN and UP at (1, 1), inside the caption's own bounds, 10 ms apart.
        caption.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        caption.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, activity.viewText.getVisibility());
        assertEquals("Us", activity.textSelected.getText().toString());
        activity.textSelected.setText("Both of us");
        activity.iv_text_done.performClick();
        idle(Duration.ofSeconds(2));
        assertEquals("Both of us", caption.getText().toString());
        // Done leaves the editor INVISIBLE, not GONE, and the same holds for the second editor.
        assertEquals(View.INVISIBLE, activity.viewText.getVisibility());

        // The second editor opens from the text list's edit button.
        tap(activity.rv_textList, 0, R.id.iv_edit);
        assertEquals(View.VISIBLE, activity.viewText1.getVisibility());
        assertEquals("Both of us", activity.textSelected1.getText().toString());
        activity.textSelected1.setText("Always");
        activity.findViewById(R.id.iv_text_done1).performClick();
        idle(Duration.ofSeconds(2));
        assertEquals("Always", caption.getText().toString());
        assertEquals(View.INVISIBLE, activity.viewText1.getVisibility());

        // A sticker from the sticker gallery, then a photo from the device as a sticker.
        activity.lay_sticker.performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(StickerGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("stickerName", "sticker_love_1"));
        assertEquals(1, activity.recordLayout.stickerView.getStickers().size());
        activity.lay_gallery.performClick();
        Intent device = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(device, Activity.RESULT_OK, picked(photos.get(2)));
        assertEquals(2, activity.recordLayout.stickerView.getStickers().size());
    }

    @Test
    public void choosesPlaysAndDeletesMusic() throws Exception {
        FrameVideoActivity activity = open(photos(2));
        ShadowActivity shadow = shadowOf(activity);

        // A bundled track: it is copied to a file, and it plays in play mode.
        tapRow(activity.rv_audio, 2);
        assertTrue(new File(activity.musicPath).isFile());
        click(activity.ivEditMode);
        click(activity.ivEditMode);
        assertTrue(activity.musicPlaying);

        // A track from the device, through the music picker.
        File track = new File(context.getCacheDir(), "song.mp3");
        // createNewFile makes an empty file; the picker answers with its Uri only, and musicPath
        // takes that Uri's path.
        assertTrue(track.createNewFile());
        tapRow(activity.rv_audio, 0);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingdroidSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        assertEquals(track.getPath(), activity.musicPath);

        // The volume bar sets the export's volume.
        activity.sbVolume.setProgress(50f);
        assertEquals(0.5f, activity.volumeLevel, 0.001f);

        // Delete takes the music away.
        click(activity.cv_delete_music);
        assertEquals(null, activity.musicPath);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exportsAnMp4WithTheMusicAndSharesIt() throws Exception {
        FrameVideoActivity activity = open(photos(2));
        ShadowActivity shadow = shadowOf(activity);
        // Row 1 is another bundled track; its copied path is kept to measure against the video's
        // audio.
        tapRow(activity.rv_audio, 1);
        String track = activity.musicPath;
        activity.sbVolume.setProgress(50f);

        click(activity.findViewById(R.id.save));
        // The recording takes the frame's 8 s pass; then ffmpeg encodes, loops the track under
        // the video and lowers it, on its own threads.
        Intent share = null;
        // Encoding runs on real threads, so this polls for up to 180 s of wall time: each round
        // moves the looper 160 ms and looks for a started activity, sleeping 20 ms when there is
        // none; if time runs out share stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 180000; share == null && System.currentTimeMillis() < end; ) {
            idle(Duration.ofMillis(160));
            share = shadow.getNextStartedActivity();
            if (share == null) {
                Thread.sleep(20);
            }
        }
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        // The share intent names the fragment to show in its action and carries the video's path
        // under "result_path".
        assertEquals(ShareFragment.class.getName(), share.getAction());
        String video = share.getStringExtra("result_path");
        assertTrue(activity.isFinishing());
        // With music the encoding keeps its 30 share, and the audio passes show the last 30.
        assertEquals(30, activity.progressPartTwo);
        // probe joins output lines with commas, so one video and one audio stream read
        // "video,audio".
        assertEquals("video,audio", probe(video, "stream=codec_type", "csv=p=0"));
        assertTrue(Double.parseDouble(probe(video, "format=duration", "csv=p=0").trim()) > 3);
        // Half the volume is 6 dB down from the track.
        assertEquals(meanVolume(track) - 6.0, meanVolume(video), 1.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurSkipsAPhotoThatCannotBeRead() throws Exception {
        FrameVideoActivity activity = open(photos(2));
        // Writing plain bytes over the first photo leaves a file that cannot be decoded as an
        // image.
        try (FileOutputStream out = new FileOutputStream(activity.recordLayout.getImageList().get(0))) {
            out.write("not a picture".getBytes());
        }
        // With AsyncTasks run inline, the blur finishes inside this click, before the assertions.
        click(activity.findViewById(R.id.cb_blur));
        // The blur ends (its progress closes) with no failure shown.
        assertEquals(View.INVISIBLE, activity.loading_indicator_view.getVisibility());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aFrameThatCannotBeWrittenEndsTheSaveWithTheFailure() {
        FrameVideoActivity activity = open(photos(2));
        // A folder where the fourth frame's file would go.
        assertTrue(new File(activity.imagesDir, "image003.jpg").mkdir());
        click(activity.findViewById(R.id.save));
        // Twelve seconds of frames cover the recording pass and the failure that ends it.
        idle(Duration.ofSeconds(12));
        assertEquals("Process failed!", activity.title_main.getText().toString());
        assertEquals(View.INVISIBLE, activity.loading_indicator_view.getVisibility());
        // Saving again records the frames again.
        assertTrue(new File(activity.imagesDir, "image003.jpg").delete());
        click(activity.findViewById(R.id.save));
        idle(Duration.ofSeconds(4));
        // Once the folder is gone, a second save captures more than 10 frames within 4 s of
        // frames.
        assertTrue(activity.framesCaptured > 10);
    }

    private static String probe(String file, String entries, String format) throws Exception {
        // -v error keeps only errors, -show_entries picks the fields, and csv=p=0 prints bare
        // values without the section name.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", format, file)
                .redirectErrorStream(true).start();
        // stderr is merged into stdout, so error text comes back as the result; inner newlines
        // become commas and the trailing one is trimmed.
        String out = new String(process.getInputStream().readAllBytes()).trim().replace("\n", ",");
        // All output is read before waitFor, so a full pipe cannot leave the child blocked while
        // the test waits.
        process.waitFor();
        return out;
    }

    private static double meanVolume(String file) throws Exception {
        // -nostdin stops ffmpeg from reading the test's input, -map 0:a:0 takes the first audio
        // stream, volumedetect measures it, and the null muxer writes nothing.
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-i", file, "-map", "0:a:0", "-af", "volumedetect",
                "-f", "null", "-").redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        // The first mean_volume line is parsed; when none is found, the assertion shows ffmpeg's
        // whole output.
        java.util.regex.Matcher mean = java.util.regex.Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(out);
        assertTrue(out, mean.find());
        return Double.parseDouble(mean.group(1));
    }

    /**
     * A tap, then a moment for the next one to be taken (the binder's listeners drop taps that
     * come at once).
     */
    private void click(View view) {
        view.performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * Taps the row at position of a list whose taps a RecyclerItemClickListener reads.
     */
    private void tapRow(RecyclerView list, int position) {
        // The list is measured at its current size and laid out in its current bounds, so the
        // scrolled-to row exists at once without waiting for a frame.
        idle(Duration.ofMillis(100));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX includes any translation, so this is the row's centre as drawn within the list.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Event times 0 and 50 make the pair a short tap; the idles before and after keep it apart
        // from other taps.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(100));
    }

    /**
     * Taps a view of the photo list's row at position (row 0 is the add icon).
     */
    private void tap(FrameVideoActivity activity, int position, int id) {
        tap(activity.rv_imageList, position, id);
    }

    /**
     * Taps the view with this id in the list's row at position.
     */
    private void tap(RecyclerView list, int position, int id) {
        idle(Duration.ofMillis(100));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The click goes straight to the child view, with no touch events; findViewByPosition is
        // null if the row was not laid out.
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * The picker's answer: the photos' Uris under "result".
     */
    private static Intent picked(String... paths) {
        ArrayList<String> uris = new ArrayList<>();
        for (String path : paths) {
            // Each path becomes a file Uri string, the form the activity reads from "result".
            uris.add(Uri.fromFile(new File(path)).toString());
        }
        return new Intent().putStringArrayListExtra("result", uris);
    }

    private static boolean entering(ViewGroup layers) {
        for (int i = 0; i < layers.getChildCount(); i++) {
            View layer = layers.getChildAt(i);
            // A layer counts as still entering while alpha or scaleX is not 1 or rotation is not
            // 0; scaleY and translation are not looked at.
            if (layer.getAlpha() != 1f || layer.getScaleX() != 1f || layer.getRotation() != 0f) {
                return true;
            }
        }
        return false;
    }

    private FrameVideoActivity open(ArrayList<String> photos) {
        // CATEGORY_NO 0 and FRAME_NO 1 pick the first category's frame 1, whose caption and two
        // slots the tests rely on.
        Intent intent = new Intent(context, FrameVideoActivity.class)
                .putStringArrayListExtra("SELECTED_IMAGES", photos)
                .putExtra("CATEGORY_NO", 0)
                .putExtra("FRAME_NO", 1);
        // setup runs the activity through create, start and resume before the frames below.
        FrameVideoActivity activity = Robolectric.buildActivity(FrameVideoActivity.class, intent).setup().get();
        // A few frames: the layout, the card at its ratio, then the frame's layers.
        idle(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Moves the clock on a frame at a time, so each frame's layout and animation step runs.
     */
    private void idle(Duration duration) {
        // Steps of 16 ms, rounded up to whole steps: 100 ms runs 7 steps, 112 ms of clock.
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private ArrayList<String> photos(int count) {
        ArrayList<String> paths = new ArrayList<>();
        // Colours cycle by i % 3, so a fourth photo would be red again.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < count; i++) {
            // Each photo is a 400 by 300 bitmap of one colour saved as JPEG at quality 90; a write
            // failure is rethrown as an AssertionError so the test fails at once.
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
