/*
 * Exports template 2 in every format from the export bottom sheet on a 360 x 640 dp screen, with
 * ShadowPdfDocument and ShadowPrintManager in place of the platform classes. Saving with one of
 * two slots filled must give the insertImage toast and no sheet. With both filled, the test leaves
 * a touched photo and a selected sticker on the canvas, then checks each file's folder, name,
 * size, leading bytes or markup, and that SubActivity receives it as ShareFragment. export drains
 * earlier started activities, then polls, idling 250 ms of looper time per round, until the share
 * start appears.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ShadowPrintManager;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stickers.StickerItem;

/**
 * Saving with an empty slot is refused; with every slot filled, each format of the export
 * sheet writes its file where the code says (GIF and MP4 through the real ffmpeg) and opens the
 * share screen with it, or hands it to printing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowPdfDocument.class, ShadowPrintManager.class})
public class TemplateMakerExportTest {
    // Set at the start of the test; download and export both use it.
    private TemplateMaker maker;

    /** Chooses format in the export sheet and downloads. */
    private void download(int format, boolean flatten) {
        TemplateImageMakerActivity activity = maker.activity;
        maker.click(R.id.mSave);
        // The sheet is found by its tag; if it was never added this lookup gives null and the test
        // fails here.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild").getView();
        sheet.findViewById(format).performClick();
        if (flatten) {
            // Flatten is toggled only when asked for; only the PDF export does so.
            sheet.findViewById(R.id.export_flatten).performClick();
        }
        sheet.findViewById(R.id.export_download).performClick();
    }

    /** Chooses format in the export sheet, downloads, and returns the file the share screen got. */
    private File export(int format, String type, boolean flatten) {
        TemplateImageMakerActivity activity = maker.activity;
        // The empty loop drains the queue, so the next started activity is the one this export
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (the picker) are not the share screen.
        }
        download(format, flatten);
        Intent[] share = new Intent[1];
        // Each round runs 250 ms of looper time before checking, and the one-slot array lets the
        // lambda hand the intent back out.
        TemplateMaker.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return (share[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(SubActivity.class.getName(), share[0].getComponent().getClassName());
        // The share screen is named by its fragment class in the intent's action.
        assertEquals(ShareFragment.class.getName(), share[0].getAction());
        assertEquals(type, share[0].getStringExtra("type"));
        // result_path holds the path of the written file, which must not be empty.
        File file = new File(share[0].getStringExtra("result_path"));
        assertTrue(file.length() > 0);
        return file;
    }

    private static android.graphics.Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // decodeByteArray returns null for bytes it cannot read, so the size checks then fail with
        // a null pointer.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String head(File file, int length) throws Exception {
        // ISO_8859_1 maps each byte to one char, so the first length bytes compare as text; a file
        // shorter than length throws.
        return new String(Files.readAllBytes(file.toPath()), 0, length, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void savesEveryFormatOnceAllSlotsHavePhotos() throws Exception {
        maker = new TemplateMaker(2);
        maker.fillSlot(0, 0xFF2050C0);
        maker.click(R.id.mSave);
        // With slot 1 still empty, saving is refused with this toast.
        assertEquals(maker.activity.getString(R.string.insertImage), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any export sheet is added.
        assertNull(maker.activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild"));
        maker.fillSlot(1, 0xFFC05020);
        // The canvas size is read once here; every export's dimensions are compared with it.
        int width = maker.activity.mSetUpView.getWidth();
        int height = maker.activity.mSetUpView.getHeight();
        // The template fits the canvas (302 x 536 here, not 360 x 640): the lower slot ends inside it.
        FrameLayout slot = maker.slot(1);
        assertTrue(slot.getX() + slot.getWidth() <= width && slot.getY() + slot.getHeight() <= height);
        // Editing marks: a touched photo's black cross bar, a selected sticker's white handles.
        TemplateMaker.touch(maker.photoIn(1), MotionEvent.ACTION_DOWN);
        // Sticker 2 is chosen; toCanvas maps its local centre to canvas coordinates so the touch
        // selects it.
        StickerItem sticker = maker.activity.stickerView.getStickers().get(2);
        PointF centre = sticker.toCanvas(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        TemplateMaker.touch(maker.activity.stickerView, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        shadowOf(Looper.getMainLooper()).idle();
        // The handle sits at the sticker's local corner (0, 0), mapped the same way.
        PointF handle = sticker.toCanvas(0, 0);

        // Pictures go to a SlideShow folder in the public Pictures directory; documents go under
        // SlideShow in Documents.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SlideShow");
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File jpg = export(R.id.format_jpg, "JPG", false);
        assertEquals(pictures, jpg.getParentFile());
        assertTrue(jpg.getName().matches("Image_\\d+\\.jpg"));
        // The JPG keeps the canvas's width.
        assertEquals(width, decode(jpg).getWidth());
        // The first export has no marks: light blue background where the handle was, a white slot under the bar.
        assertTrue(Color.red(decode(jpg).getPixel((int) handle.x, (int) handle.y)) < 200);
        assertTrue(Color.red(decode(jpg).getPixel((int) slot.getX() + 10, (int) slot.getY() + 10)) > 100);
        File png = export(R.id.format_png, "PNG", false);
        assertEquals(pictures, png.getParentFile());
        // The PNG keeps the canvas's height.
        assertEquals(height, decode(png).getHeight());
        // The first export to Documents makes its SlideShow folder too.
        File pdf = export(R.id.format_pdfstandard, "PDF", true);
        assertEquals(new File(documents, "SlideShow/PDF"), pdf.getParentFile());
        // A PDF file starts with the bytes "%PDF", here written by PdfBox through
        // ShadowPdfDocument.
        assertEquals("%PDF", head(pdf, 4));
        File gif = export(R.id.format_gif, "GIF", false);
        assertEquals(new File(documents, "SlideShow/GIF"), gif.getParentFile());
        // GIF files start with "GIF8", the shared start of GIF87a and GIF89a.
        assertEquals("GIF8", head(gif, 4));
        File mp4 = export(R.id.format_mp4, "VIDEO", false);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlideShow"), mp4.getParentFile());
        // In an MP4 the first four bytes give the first box's size and the next four its type,
        // "ftyp".
        assertEquals("ftyp", head(mp4, 8).substring(4));
        File svg = export(R.id.format_svg, "SVG", false);
        assertEquals(new File(documents, "SlideShow/SVG"), svg.getParentFile());
        // The SVG keeps the capture's shape (its height was the width).
        assertTrue(head(svg, 400).contains("width=\"" + width + "\" height=\"" + height + "\""));
        // The capture is embedded as a base64 JPEG, and "/9j/" is how the JPEG start bytes FF D8
        // FF encode in base64.
        assertTrue(head(svg, 400).contains("xlink:href=\"data:image/jpeg;base64,/9j/"));
        // Print: a PDF that is gone by the time the job writes fails the write, which says so.
        ShadowPrintManager.adapter = null;
        download(R.id.format_pdfprint, false);
        TemplateMaker.waitUntil(() -> ShadowPrintManager.adapter != null);
        // Every PDF in the folder is deleted before the job writes; the folder exists because the
        // PDF export made it.
        for (File file : new File(documents, "SlideShow/PDF").listFiles()) {
            assertTrue(file.delete());
        }
        // Writing the job to a cache file reports "failed", since its PDF is gone.
        assertEquals("failed", ShadowPrintManager.write(new File(maker.activity.getCacheDir(), "printed.pdf")));
    }
}
