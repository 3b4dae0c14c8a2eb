/*
 * Exercises the editor's sticker layer on a StickerView. One test types a text sticker, then
 * styles, nudges, turns, zooms, duplicates and deletes it through the text panel; the other brings
 * an image sticker back from the sticker gallery and changes its look through the sticker panel.
 * Panel controls are found by content description through control, and seek bars are set through
 * slide, so the tests depend on those labels and not on view ids. Each step reads the sticker's
 * getters right after the click, so the panel must apply every change synchronously.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stickers.ImageSticker;
import stickers.StickerItem2;
import stickers.StickerModel;

/** The slideshow editor's stickers: a text sticker and a gallery sticker, edited through their panels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi")
public class SlideshowStickerTest {
    /** The panel control whose content description is label. */
    private static View control(View panel, String label) {
        // findViewsWithText matches content descriptions that contain the label, ignoring case, so
        // the loop below keeps only an exact match.
        ArrayList<View> found = new ArrayList<>();
        panel.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            // Exact comparison, so that a search for "Colour 1" would not return a "Colour 10"
            // control if the panel had one.
            if (label.contentEquals(view.getContentDescription())) {
                return view;
            }
        }
        // A missing label fails the test with the label named, instead of returning null into a
        // cast or a click.
        throw new AssertionError("no control " + label);
    }

    /**
     * The cast fails if the labelled control is not a StartPointSeekBar; values are floats and may
     * be negative, as with -3 for Shadow Y.
     */
    private static void slide(View panel, String label, float value) {
        ((StartPointSeekBar) control(panel, label)).setProgress(value);
    }

    @Test
    public void textStickerStyledMovedTurnedZoomedDuplicatedDeleted() throws Exception {
        NextActivity editor = SlideshowEditorTest.open(3, true);
        StickerView stickers = editor.getView().findViewById(R.id.stickerHolderView);
        // Opening the text tab shows viewText; typing and pressing done creates one sticker, makes
        // it current and hides the editor again.
        editor.textTab.performClick();
        assertEquals(View.VISIBLE, editor.viewText.getVisibility());
        editor.textSelected.setText("Hello");
        editor.getView().findViewById(R.id.iv_text_done).performClick();
        StickerItem2 text = (StickerItem2) stickers.getCurrentSticker();
        assertEquals(1, stickers.getStickers().size());
        assertEquals("Hello", text.getText());
        assertEquals(200, text.getWidth());
        assertEquals(View.GONE, editor.viewText.getVisibility());

        // lay_frame is the text sticker's panel, and every control below is looked up inside it.
        View panel = editor.lay_frame;
        control(panel, "DejaVuSerif").performClick();
        assertEquals("fonts/DejaVuSerif.ttf", text.getFontName());
        control(panel, "Colour 3").performClick();
        assertEquals(0xFFE53935, text.getTextColor());
        // The colour is checked again after the opacity changes, which shows opacity is kept apart
        // from the colour's own alpha.
        slide(panel, "Opacity", 128);
        assertEquals(128, text.getOpacity());
        assertEquals(0xFFE53935, text.getTextColor());
        control(panel, "Shadow 8").performClick();
        slide(panel, "Shadow X", 4);
        slide(panel, "Shadow Y", -3);
        slide(panel, "Shadow blur", 6);
        control(panel, "Align right").performClick();
        // Letter spacing 20 reads back from the model as 0.2, so the bar's value is divided by
        // 100; line spacing 10 is stored as is.
        slide(panel, "Letter spacing", 20);
        slide(panel, "Line spacing", 10);
        StickerModel model = text.getModel();
        assertEquals(0xFF1E88E5, model.getShadowColor());
        assertEquals(4, model.getShadowX());
        assertEquals(-3, model.getShadowY());
        assertEquals(6, model.getShadowRadius());
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.getAlignment());
        assertEquals(0.2f, model.getLetterSpacing(), 0.001f);
        assertEquals(10f, model.getLineSpacing(), 0.001f);

        // Trace from the saved position: Move left puts posX at x - 2 and leaves posY; Rotate
        // right adds 2 degrees; Zoom in grows the width from 200 to 205 and moves posX on to x -
        // 4.
        float x = text.getPosX();
        float y = text.getPosY();
        control(panel, "Move left").performClick();
        assertEquals(x - 2, text.getPosX(), 0.001f);
        assertEquals(y, text.getPosY(), 0.001f);
        control(panel, "Rotate right").performClick();
        assertEquals(2f, text.getRotation(), 0.001f);
        control(panel, "Zoom in").performClick();
        assertEquals(205, text.getWidth());
        assertEquals(x - 4, text.getPosX(), 0.001f);

        // The duplicate becomes the current sticker, sits 20 right and 20 down from the original,
        // and carries its width, opacity and alignment.
        control(panel, "Duplicate").performClick();
        assertEquals(2, stickers.getStickers().size());
        StickerItem2 copy = (StickerItem2) stickers.getCurrentSticker();
        assertNotSame(text, copy);
        assertEquals(text.getPosX() + 20, copy.getPosX(), 0.001f);
        assertEquals(text.getPosY() + 20, copy.getPosY(), 0.001f);
        assertEquals(205, copy.getWidth());
        assertEquals(128, copy.getOpacity());
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, copy.getAlignment());

        // the delete handle on the copy's top-left corner
        float[] corner = {copy.toCanvas(0, 0).x, copy.toCanvas(0, 0).y};
        // toCanvas maps the copy's own origin through its transform, so the touch lands on the
        // corner even after the move, turn and zoom.
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at one point with no move between them is a tap on the handle; it removes
        // only the copy, hides the panel and shows recycler_images again.
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corner[0], corner[1], 0));
        assertEquals(1, stickers.getStickers().size());
        assertEquals(text, stickers.getStickers().get(0));
        assertEquals(View.GONE, editor.lay_frame.getVisibility());
        assertEquals(View.VISIBLE, editor.recycler_images.getVisibility());
    }

    @Test
    @Config(shadows = ShadowGraphicsCamera.class)
    public void galleryStickerAddedThenOpacityColourHueTilt() throws Exception {
        NextActivity editor = SlideshowEditorTest.open(3, true);
        SubActivity host = (SubActivity) editor.getActivity();
        StickerView stickers = editor.getView().findViewById(R.id.stickerHolderView);
        editor.stickerTab.performClick();
        assertEquals(View.VISIBLE, editor.catSticker.getVisibility());

        // no sticker comes back (left the gallery, or an unpaid user's premium pick): nothing is added.
        editor.lay_sticker.performClick();
        // The started intent is taken before receiveResult, because the result is matched to that
        // intent.
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(StickerGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers.getStickers().size());

        editor.lay_sticker.performClick();
        gallery = shadowOf(host).getNextStartedActivityForResult();
        // The gallery answers with a sticker name in the "stickerName" extra; the sticker added is
        // 120 wide and centred across the view, so in a 400 px wide view posX is (400 - 120) / 2 =
        // 140.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "sticker_love_1"));
        assertEquals(1, stickers.getStickers().size());
        ImageSticker sticker = (ImageSticker) stickers.getCurrentSticker();
        assertEquals("sticker_love_1", sticker.getInfo().getPath());
        assertNotNull(sticker.getBitmap());
        assertEquals(120, sticker.getWidth());
        assertEquals((stickers.getWidth() - 120) / 2f, sticker.getPosX(), 0.001f);
        assertEquals(255, sticker.getOpacity());
        View panel = editor.lay_sticker_drawable;
        assertEquals(View.VISIBLE, panel.getVisibility());

        // sbStickerOpacity is set directly and then the labelled Opacity bar; both reach the same
        // sticker, and the last write wins.
        editor.sbStickerOpacity.setProgress(100);
        assertEquals(100, sticker.getOpacity());
        slide(panel, "Opacity", 180);
        assertEquals(180, sticker.getOpacity());
        control(panel, "Colour 6").performClick();
        assertEquals(0xFF43A047, sticker.getColor());
        slide(panel, "Hue", 90);
        assertEquals(90, sticker.getHue());
        slide(panel, "Tilt Y", -20);
        assertEquals(-20f, sticker.getRotateY(), 0.001f);

        // a tilt about the horizontal axis keeps the centre and foreshortens the height.
        slide(panel, "Tilt X", 30);
        // (60, 60) is the centre of the 120 px sticker and must map to itself, while the
        // top-centre (60, 0) must land strictly between 0 and 60, that is, nearer the centre.
        Matrix matrix = sticker.getMatrix();
        float[] points = {60, 60, 60, 0};
        matrix.mapPoints(points);
        assertEquals(60f, points[0], 0.01f);
        assertEquals(60f, points[1], 0.01f);
        assertTrue(points[3] > 0 && points[3] < 60);
    }
}
