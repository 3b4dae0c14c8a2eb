/*
 * Runs CropActivity on a 400 x 200 photo, red on the left half and blue on the right, and checks
 * the crop window that each ratio button gives. The activity returns the photo path followed by
 * four colon-separated fractions, which crop parses; the tests then build an ImageSticker from the
 * same path string and check the pixels it shows. The photo field carries the path from crop to
 * sticker, so crop must run first.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stickers.ImageSticker;
import stickers.StickerInfo;

/**
 * Native graphics makes bitmaps keep real pixels, so getPixel and Canvas drawing give the colours
 * checked below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCropTest {
    /**
     * Path of the latest photo, set by crop and read by sticker, so sticker must follow a crop.
     */
    private String photo;

    /** A 400 x 200 photo, red on the left half and blue on the right. */
    private String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        int[] blue = new int[200 * 200];
        Arrays.fill(blue, Color.BLUE);
        // With stride 200 this writes a 200 x 200 block starting at x 200, y 0: the right half.
        bitmap.setPixels(blue, 0, 200, 200, 0, 200, 200);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Crops with the given buttons (and a drag of the window's left edge, if dragLeft); the fractions. */
    private float[] crop(int[] buttons, float dragLeft) throws Exception {
        photo = photo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("Image_Path", photo);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int button : buttons) {
            crop.findViewById(button).performClick();
        }
        if (dragLeft != 0) {
            View overlay = crop.findViewById(R.id.CropOverlayView);
            // The drag starts on the window's left edge at its vertical middle, both read from
            // b2.CropEdge.
            float left = b2.CropEdge.LEFT.getCoordinate();
            float middle = (b2.CropEdge.TOP.getCoordinate() + b2.CropEdge.BOTTOM.getCoordinate()) / 2;
            long now = SystemClock.uptimeMillis();
            // Down, move and up at one timestamp move the left edge horizontally by dragLeft
            // pixels.
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, middle, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + dragLeft, middle, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + dragLeft, middle, 0));
        }
        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String result = shadowOf(crop).getResultIntent().getStringExtra("imagePath");
        // The result is the photo path, a colon, then four colon-separated fractions of the photo:
        // left, top, width and height.
        String[] parts = result.substring(photo.length() + 1).split(":");
        assertEquals(photo, result.substring(0, photo.length()));
        float[] fractions = new float[4];
        for (int i = 0; i < 4; i++) {
            fractions[i] = Float.parseFloat(parts[i]);
        }
        return fractions;
    }

    private static void assertFractions(float[] expected, float[] actual) {
        for (int i = 0; i < 4; i++) {
            // Each fraction must match within 0.01.
            assertEquals("fraction " + i, expected[i], actual[i], 0.01f);
        }
    }

    @Test
    public void squareGivesTheCentredSquareAndTheStickerShowsIt() throws Exception {
        float[] square = crop(new int[]{R.id.square}, 0);
        // The centred square of a 400 x 200 photo is 200 px wide starting at x 100: left 100/400 =
        // 0.25, top 0, width 0.5, height 1.
        assertFractions(new float[]{0.25f, 0f, 0.5f, 1f}, square);

        Bitmap shown = sticker(square).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // Sticker x 50 is photo x 150, which is red; sticker x 150 is photo x 250, which is blue.
        assertEquals(Color.RED, shown.getPixel(50, 100));
        assertEquals(Color.BLUE, shown.getPixel(150, 100));
    }

    /** The picture sticker of the photo's crop, in a 160 px square box. */
    private ImageSticker sticker(float[] crop) {
        StickerInfo info = new StickerInfo();
        info.setType("TAG_IMAGE");
        // The same path-and-fractions form that CropActivity returns.
        info.setPath(photo + ":" + crop[0] + ":" + crop[1] + ":" + crop[2] + ":" + crop[3]);
        info.setWidth(160);
        info.setHeight(160);
        return new ImageSticker(RuntimeEnvironment.getApplication(), info);
    }

    @Test
    public void sixteenByNineGivesTheWidestCentredWindowOfThatRatio() throws Exception {
        // 200 px high at 16:9 is 355.6 px of the 400 px width.
        float[] wide = crop(new int[]{R.id.ratio15}, 0);
        assertFractions(new float[]{0.0556f, 0f, 0.8889f, 1f}, wide);
        // the square box shows it at 16:9, 160 x 90 in its middle, with clear rows above and below
        Bitmap box = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        sticker(wide).draw(new Canvas(box));
        // The 90 px band spans rows 35 to 125; x 40 and x 120 fall on photo columns near 111 and
        // 289, either side of the colour border at 200.
        assertEquals(0, box.getPixel(40, 30));
        assertEquals(Color.RED, box.getPixel(40, 40));
        assertEquals(Color.BLUE, box.getPixel(120, 120));
        assertEquals(0, box.getPixel(120, 130));
    }

    @Test
    public void customStartsAsTheWholePhotoAndFollowsADraggedEdge() throws Exception {
        // With no drag, custom covers the whole photo; after the drag only left and width change,
        // left to 0.15625 and width to 1 - 0.15625 = 0.84375.
        assertFractions(new float[]{0f, 0f, 1f, 1f}, crop(new int[]{R.id.cutom}, 0));
        // the photo is shown as wide as the screen (320 px), so a 50 px drag is 50/320 of it.
        assertFractions(new float[]{0.15625f, 0f, 0.84375f, 1f}, crop(new int[]{R.id.cutom}, 50));
    }
}
