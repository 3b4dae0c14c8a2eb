/*
 * Drives ImageEditFragment inside MainActivity in Robolectric's native graphics mode, so bitmaps
 * really decode and draw. Each test writes a 400x300 PNG of one colour and opens MainActivity on
 * it through SELECTED_IMAGES. It then taps tools and list items, drags touch sequences and presses
 * done. Done must return RESULT_OK with the file's Uri and rewrite the file, and helpers compare
 * pixel colours in the saved or captured bitmaps. The crop tests run UCropActivity by hand and
 * pass its result back, and the last test checks the order in which back presses act.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ImageEditFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import stickers.ImageSticker;
import stickers.StickerItem2;
import utils.DataLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {
    private static final int GREY = Color.rgb(128, 128, 128);

    /**
     * Kept so the crop tests can pause and resume the editor around the crop screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The editor fragment's view; tap and tapItem look up their ids here, while done takes iv_done
     * from the activity.
     */
    private View root;

    /** A 400x300 photo of one colour, and MainActivity opened on it as the frame video editor opens it. */
    private File open(int colour) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is given as a single String extra, not as a list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SELECTED_IMAGES", file.getPath());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Lets work posted during setup finish before the editor's view is taken.
        idle();
        root = editor().getView();
        return file;
    }

    private ImageEditFragment editor() {
        return (ImageEditFragment) activity.getSupportFragmentManager().findFragmentByTag(ImageEditFragment.class.getName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; ButterKnife's debouncing takes the next tap only after the main looper ran. */
    private void tap(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private void tapItem(int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Scrolls first because only a laid-out position has a view holder; without that, a far
        // position would give null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Done in the action bar; returns the saved image. */
    private Bitmap done(File file) throws Exception {
        activity.findViewById(R.id.iv_done).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.parse(file.getPath()), shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeStream(new FileInputStream(file));
    }

    /**
     * Sends DOWN, ten evenly spaced MOVEs and UP, 1 ms apart, in the view's own coordinates. For
     * example, x going from 20 to 200 advances by 18 at each step.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /**
     * Counts opaque pixels, those with alpha above 200, whose red, green and blue differences from
     * color add up to less than 40. Colours shifted slightly by scaling or blending still count,
     * and a 400x300 image gives at most 120000.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color)) + Math.abs(Color.blue(c) - Color.blue(color)) < 40 && Color.alpha(c) > 200) n++;
            }
        }
        return n;
    }

    private static Bitmap capture(View view) {
        // Uses the view's current size, so the view must already be laid out with a nonzero width
        // and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void doneWritesTheImageAndReturnsItsUri() throws Exception {
        File file = open(GREY);
        // A zero time first proves that done rewrote the file, because any later write gives a
        // positive time.
        assertTrue(file.setLastModified(0));
        Bitmap saved = done(file);
        assertTrue(file.lastModified() > 0);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // With no edits, the centre keeps the exact grey and the image keeps its 400x300 size.
        assertEquals(GREY, saved.getPixel(200, 150));
    }

    @Test
    public void aColourFilterChangesTheSavedPixels() throws Exception {
        File file = open(Color.rgb(200, 60, 40));
        tap(R.id.filter);
        tapItem(R.id.rv_list, 1); // Mono
        int pixel = done(file).getPixel(200, 150);
        // Equal channels mean the saved pixel is grey, and a red value other than 200 shows that
        // the filtered image was saved, not the original.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertNotEquals(200, Color.red(pixel));
    }

    @Test
    public void imageAndTextStickersAppearInTheSavedImage() throws Exception {
        File file = open(GREY);
        StickerView stickerView = root.findViewById(R.id.stickerView);
        tap(R.id.sticker);
        tapItem(R.id.rv_list, 0); // a red disc
        assertTrue(stickerView.getCurrentSticker() instanceof ImageSticker);
        tap(R.id.texSticker);
        StickerItem2 text = (StickerItem2) stickerView.getCurrentSticker();
        tap(R.id.tv_font);
        tapItem(R.id.rv_font, 0);
        tap(R.id.tv_text_color);
        tapItem(R.id.rv_color, 8); // green
        tap(R.id.tv_shadow_color);
        tapItem(R.id.rv_shadow_color, 6); // blue
        tap(R.id.tv_opacity);
        ((StartPointSeekBar) root.findViewById(R.id.sb_text_opacity)).setProgress(220);
        tap(R.id.tv_alignment);
        tap(R.id.btn_left_align);
        int[] colours = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.color_list);
        // Alpha is masked off with 0xFFFFFF, so only the red, green and blue of colour 8 must
        // match.
        assertEquals(colours[8] & 0xFFFFFF, text.getTextColor() & 0xFFFFFF);
        assertEquals(colours[6], text.getModel().getShadowColor());
        assertEquals(220, text.getOpacity());
        // Left alignment is held as ALIGN_NORMAL.
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getAlignment());
        assertNotEquals(android.graphics.Typeface.DEFAULT, text.getTypeface());
        // The disc and the text are centred; the disc shows above the text box.
        View layer = root.findViewById(R.id.fl_sub);
        // Converts layer pixels to saved-image pixels. For example, an 800-wide layer gives 0.5,
        // because the saved image is 400 wide.
        float scale = 400f / layer.getWidth();
        Bitmap saved = done(file);
        assertTrue(count(saved, colours[8]) > 0);
        // Samples the centre column 8 layer pixels above the top of the centred text box, scaled
        // into the image. That point must be red, from the disc.
        int above = saved.getPixel(200, Math.round((layer.getHeight() / 2f - text.getHeight() / 2f - 8) * scale));
        assertTrue(Color.red(above) > 180 && Color.green(above) < 120);
    }

    @Test
    public void graffitiAndFreeDrawing() throws Exception {
        open(GREY);
        View graffiti = root.findViewById(R.id.graffitiView);
        tap(R.id.graffiti);
        tapItem(R.id.rv_list, 1); // star
        drag(graffiti, 20, 20, 200, 20);
        // Any pixel in the colour that item draws shows that the drag placed stars. Undo removes
        // that stroke, and clear all removes the second one.
        assertTrue(count(capture(graffiti), Color.rgb(255, 193, 7)) > 0);
        tap(R.id.iv_draw_undo);
        assertEquals(0, count(capture(graffiti), Color.rgb(255, 193, 7)));
        drag(graffiti, 20, 20, 200, 20);
        tap(R.id.iv_clear_all);
        assertEquals(0, count(capture(graffiti), Color.rgb(255, 193, 7)));

        View drawing = root.findViewById(R.id.mFreeDrawView);
        int blue = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.color_list)[6];
        // list_back leaves the graffiti item list before the draw tool is chosen.
        tap(R.id.list_back);
        tap(R.id.draw);
        tap(R.id.cv_draw_color);
        tapItem(R.id.rv_draw_color, 6);
        tap(R.id.cv_brush_size);
        ((StartPointSeekBar) root.findViewById(R.id.sb_brush_size)).setProgress(30);
        drag(drawing, 20, 60, 200, 60);
        Bitmap line = capture(drawing);
        // With brush size 30, a pixel 12 px below the line at y=60 must be blue and one 20 px
        // below must not, which bounds the stroke's thickness.
        assertTrue(line.getPixel(100, 60 + 12) == blue && line.getPixel(100, 60 + 20) != blue);
        tap(R.id.cv_eraser);
        // The eraser crosses the blue line vertically at x=100, so (100,60) becomes fully
        // transparent. Undo brings the blue back, and redo erases it again.
        drag(drawing, 100, 20, 100, 100);
        assertEquals(0, Color.alpha(capture(drawing).getPixel(100, 60)));
        tap(R.id.iv_draw_undo);
        assertEquals(blue, capture(drawing).getPixel(100, 60));
        tap(R.id.iv_draw_redo);
        assertEquals(0, Color.alpha(capture(drawing).getPixel(100, 60)));
    }

    @Test
    public void doneAfterACropSavesTheCroppedCopy() throws Exception {
        File file = open(GREY);
        tap(R.id.crop);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32, crop.requestCode);
        // The editor is paused while the crop screen runs and resumed only after receiveResult, so
        // the crop result arrives before onResume.
        controller.pause();
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((UCropView) cropScreen.findViewById(R.id.ucrop)).setCropRect(new Rect(0, 0, 200, 300));
        cropScreen.findViewById(R.id.ucrop_done).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        controller.resume();
        // Runs 600 ms of looper time so delayed work after the result has run before done is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        activity.findViewById(R.id.iv_done).performClick();
        idle();
        Uri result = shadowOf(activity).getResultIntent().getData();
        // After a crop, done returns a separate cropped copy, and the original file stays 400
        // wide.
        assertNotEquals(file.getPath(), result.getPath());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(result.getPath()));
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(400, BitmapFactory.decodeStream(new FileInputStream(file)).getWidth());
    }

    @Test
    public void aCropWhoseCopyFailsKeepsThePhoto() throws Exception {
        File file = open(GREY);
        // The work folder the copy goes to is a file, so the copy cannot be written.
        File work = DataLoader.getOutputDir();
        // Empties the work folder, since a folder with files in it cannot be deleted, and then
        // replaces it with a plain file of the same name.
        for (File old : work.listFiles()) {
            old.delete();
        }
        assertTrue(work.delete() && work.createNewFile());
        tap(R.id.crop);
        // No crop screen starts when the copy fails, and after a pause and resume the photo still
        // saves as unchanged grey.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        controller.pause();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(GREY, done(file).getPixel(200, 150));
    }

    @Test
    public void backClosesPanelsThenTwiceWithinTwoSecondsLeaves() throws Exception {
        open(GREY);
        tap(R.id.filter);
        // With a tool panel open, the first back only closes it: the main tools show again and the
        // options list hides.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, root.findViewById(R.id.containerMainTools).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.containerOptionsList).getVisibility());
        // This back starts a two-second window. After 2100 ms that window has lapsed, so the next
        // back only opens a new one, and the back after it, inside the window, finishes the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
