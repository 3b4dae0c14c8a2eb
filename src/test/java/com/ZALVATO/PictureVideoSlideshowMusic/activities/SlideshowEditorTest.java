/*
 * Tests the NextActivity editor fragment hosted in SubActivity, on JPEG photos written to the
 * cache directory and with a fixed music length. open stubs Robolectric's media player and sets
 * the openCanvas preference. It then builds the host with the photo list, finds the editor by its
 * tag and polls with waitFor until its frames are ready. SlideshowExportTest reuses photos, open,
 * waitFor and musicMs. Each test clicks the editor's tabs and buttons and reads its
 * package-visible fields, dialogs, toasts and started activities.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.canvas.CanvasRatioActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The slideshow editor on photos the test makes, in a phone-sized portrait screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi")
public class SlideshowEditorTest {
    /**
     * Photo i is painted COLORS[i % 3]: photo 0 red, 1 green, 2 blue, 3 red again. Tests recognise
     * which photo a frame came from by its colour.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** count photos of 300 x 600, coloured in turn, as the picker's copies would be. */
    static ArrayList<String> photos(int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            // System.nanoTime in the name keeps each file distinct, so photos made later in a test
            // never overwrite earlier ones.
            File file = new File(context.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 90 JPEG shifts channels slightly off 255, which is why tests compare a
                // channel with > 200 rather than for equality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** What Robolectric's media player reports as the length of any track. */
    static int musicMs = 6000;

    /** Opens the editor as MainActivity does and waits until its frames are loaded. */
    static NextActivity open(int count, boolean canvasSeen) throws Exception {
        return open(photos(count), canvasSeen);
    }

    static NextActivity open(ArrayList<String> photos, boolean canvasSeen) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's media player opens any track as musicMs long, and like a real one it only
        // reports an error when an unprepared player is started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(musicMs, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // With openCanvas false the editor starts CanvasRatioActivity when it opens, and true
        // skips that step; canvasFirstVisitThenSquare checks the false case.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("openCanvas", canvasSeen).commit();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SELECTED_IMAGES", photos);
        // The action carries NextActivity's class name, and the editor is then found under that
        // same name as its fragment tag.
        Intent intent = new Intent(context, SubActivity.class).setAction(NextActivity.class.getName()).putExtras(bundle);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        NextActivity editor = (NextActivity) activity.getSupportFragmentManager()
                .findFragmentByTag(NextActivity.class.getName());
        // The frames are not ready when setup returns, so this waits until both frameBitmaps and
        // completionCallback are set; reading frame fields earlier would find null.
        waitFor(() -> editor.frameBitmaps != null && editor.completionCallback != null);
        return editor;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 20 ms real sleep plus 20 ms of main looper time, about 10 s in all.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensWithThreeFrames() throws Exception {
        NextActivity editor = open(3, true);
        assertEquals(3, editor.frameCount);
        // The preview shows the first frame's own bitmap object, which assertSame checks.
        assertSame(editor.frameBitmaps[0], ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap());
        // Frame 0 is red and frame 2 blue, as photos 0 and 2 are, so the frames keep the list's
        // order.
        assertTrue(Color.red(editor.frameBitmaps[0].getPixel(10, 10)) > 200);
        assertTrue(Color.blue(editor.frameBitmaps[2].getPixel(10, 10)) > 200);
        // Blur is the starting background, and its drawable is set on backgroundImage.
        assertTrue(editor.blurBackground);
        assertSame(editor.blurredDrawable, editor.backgroundImage.getBackground());
        assertNotNull(editor.blurredBitmap);
    }

    @Test
    public void opensWithA4By5PhotoFirst() throws Exception {
        // Fitted to this 400 x 900 screen it is 400 x 500, the height the blur's cut takes whole.
        Bitmap photo = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> photos = photos(1);
        // The 800 x 1000 photo is put first, so it is the frame the blur comes from. Its fitted
        // height of 500 gives the asserted blurred height of 100, one fifth of it.
        photos.add(0, file.getPath());
        NextActivity editor = open(photos, true);
        assertEquals(2, editor.frameCount);
        assertEquals(100, editor.blurredBitmap.getHeight());
    }

    @Test
    public void previewPlaysStopsTimesAndRotates() throws Exception {
        NextActivity editor = open(3, true);
        editor.stopButton.performClick();
        editor.playButton.performClick();
        assertSame(editor.frameAnimation, editor.previewLayout.getAnimation());
        // Two repeats give three passes of the animation, one for each of the three frames.
        assertEquals(2, editor.frameAnimation.getRepeatCount());
        // the preview's frames follow the animation's clock: its start, then one repeat.
        long start = SystemClock.uptimeMillis();
        // Calling getTransformation by hand at the start time fires the start callback, which
        // shows the stop button and starts the music.
        editor.frameAnimation.getTransformation(start, new Transformation());
        assertEquals(View.VISIBLE, editor.stopButton.getVisibility());
        assertTrue(editor.mediaPlayer.isPlaying());
        // 2001 ms is just past one 2000 ms pass, so the first repeat has fired and the preview has
        // moved to frame 1.
        editor.frameAnimation.getTransformation(start + 2001, new Transformation());
        assertSame(editor.frameBitmaps[1], ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap());
        // Stop returns the preview to frame 0 and stops the music.
        editor.stopButton.performClick();
        assertEquals(View.VISIBLE, editor.playButton.getVisibility());
        assertSame(editor.frameBitmaps[0], ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap());
        assertFalse(editor.mediaPlayer.isPlaying());

        editor.timeTab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // style1 sets 500 ms per frame, and picking it closes the time dialog.
        dialog.findViewById(R.id.style1).performClick();
        assertEquals(500L, editor.frameAnimation.getDuration());
        assertFalse(dialog.isShowing());

        Bitmap before = editor.frameBitmaps[0];
        // Rotation swaps each frame's sides, so a 300 x 600 frame becomes 600 wide. The preview
        // switches to the new bitmap object.
        editor.rotationTab.performClick();
        assertEquals(before.getHeight(), editor.frameBitmaps[0].getWidth());
        assertSame(editor.frameBitmaps[0], ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap());
    }

    @Test
    public void canvasFirstVisitThenSquare() throws Exception {
        // With canvasSeen false, opening the editor has already started CanvasRatioActivity for a
        // result.
        NextActivity editor = open(3, false);
        SubActivity host = (SubActivity) editor.getActivity();
        Intent canvas = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CanvasRatioActivity.class.getName(), canvas.getComponent().getClassName());
        // A 1:1 answer makes the main card square at the full 400 px screen width, which is
        // checked after the looper runs.
        shadowOf(host).receiveResult(canvas, Activity.RESULT_OK, new Intent().putExtra("canvasRatio", "1:1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.mainCard.getLayoutParams().width, editor.mainCard.getLayoutParams().height);
        assertEquals(400, editor.mainCard.getLayoutParams().width);
    }

    @Test
    public void backgroundBlackWhiteBlurColour() throws Exception {
        NextActivity editor = open(3, true);
        editor.filterTab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The looper runs once so the new dialog's views exist before its buttons are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.black).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
        // Each choice closes the dialog, so filterTab is clicked again before every option.
        assertFalse(dialog.isShowing());
        editor.filterTab.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.white).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
        editor.filterTab.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.blur).performClick();
        // Blur brings back the same blurred drawable that was made when the editor opened.
        assertSame(editor.blurredDrawable, editor.backgroundImage.getBackground());
        editor.filterTab.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 of the colours list sets R.color.color4, so positions count from 0 and colour
        // names from 1. Choosing a colour also turns the blur flag off.
        RecyclerView colors = dialog.findViewById(R.id.colors);
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(editor.getResources().getColor(R.color.color4),
                ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
        assertFalse(editor.blurBackground);
    }

    @Test
    public void addsPhotosUpToTwenty() throws Exception {
        // With 19 frames the picker is asked for at most 1 photo, the room left under twenty.
        NextActivity editor = open(19, true);
        SubActivity host = (SubActivity) editor.getActivity();
        editor.addMoreImageText.performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra(ImagePickerActivity.EXTRA_MAX, 0));
        ArrayList<String> picked = new ArrayList<>();
        // The picker answers with file URIs as strings in the result extra.
        picked.add(Uri.fromFile(new File(photos(1).get(0))).toString());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        // The added photo is not loaded at once, so this polls until the twentieth frame exists.
        waitFor(() -> editor.frameCount == 20);
        // slides keep their numbers' order: image10 comes after image9, not after image1.
        assertTrue(Color.blue(editor.frameBitmaps[2].getPixel(10, 10)) > 200);
        // Frame 10 is green because photo 10 is (10 % 3 = 1), and frame 2 is blue like photo 2;
        // both hold only if the frames keep numeric order.
        assertTrue(Color.green(editor.frameBitmaps[10].getPixel(10, 10)) > 200);
        editor.addMoreImageText.performClick();
        // At twenty frames, add more starts no picker and shows the maxAlreadySelect toast
        // instead.
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
        assertEquals(editor.getString(R.string.maxAlreadySelect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksThenLeaves() throws Exception {
        NextActivity editor = open(3, true);
        SubActivity host = (SubActivity) editor.getActivity();
        // Back asks first, and only the prompt's yes button finishes the host.
        host.findViewById(R.id.iv_back).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.yes).performClick();
        assertTrue(host.isFinishing());
    }
}
