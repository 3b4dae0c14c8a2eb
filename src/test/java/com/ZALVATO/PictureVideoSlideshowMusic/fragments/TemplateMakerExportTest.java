package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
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

/**
 * Job 5: saving with an empty slot is refused; with every slot filled, each format of the export
 * sheet writes its file where the code says (GIF and MP4 through the real ffmpeg) and opens the
 * share screen with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h744dp", shadows = ShadowPdfDocument.class)
public class TemplateMakerExportTest {
    private TemplateMaker maker;

    /** Chooses format in the export sheet, downloads, and returns the file the share screen got. */
    private File export(int format, String type, boolean flatten) {
        TemplateImageMakerActivity activity = maker.activity;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (the picker) are not the share screen.
        }
        maker.click(R.id.mSave);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild").getView();
        sheet.findViewById(format).performClick();
        if (flatten) {
            sheet.findViewById(R.id.export_flatten).performClick();
        }
        sheet.findViewById(R.id.export_download).performClick();
        Intent[] share = new Intent[1];
        TemplateMaker.waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return (share[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(SubActivity.class.getName(), share[0].getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), share[0].getAction());
        assertEquals(type, share[0].getStringExtra("type"));
        File file = new File(share[0].getStringExtra("result_path"));
        assertTrue(file.length() > 0);
        return file;
    }

    private static android.graphics.Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String head(File file, int length) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), 0, length, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void savesEveryFormatOnceAllSlotsHavePhotos() throws Exception {
        maker = new TemplateMaker(2);
        maker.fillSlot(0, 0xFF2050C0);
        maker.click(R.id.mSave);
        assertEquals(maker.activity.getString(R.string.insertImage), ShadowToast.getTextOfLatestToast());
        assertNull(maker.activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild"));
        maker.fillSlot(1, 0xFFC05020);
        int width = maker.activity.mSetUpView.getWidth();
        int height = maker.activity.mSetUpView.getHeight();

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SlideShow");
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File jpg = export(R.id.format_jpg, "JPG", false);
        assertEquals(pictures, jpg.getParentFile());
        assertTrue(jpg.getName().matches("Image_\\d+\\.jpg"));
        assertEquals(width, decode(jpg).getWidth());
        File png = export(R.id.format_png, "PNG", false);
        assertEquals(pictures, png.getParentFile());
        assertEquals(height, decode(png).getHeight());
        File gif = export(R.id.format_gif, "GIF", false);
        assertEquals(new File(documents, "SlideShow/GIF"), gif.getParentFile());
        assertEquals("GIF8", head(gif, 4));
        File mp4 = export(R.id.format_mp4, "VIDEO", false);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlideShow"), mp4.getParentFile());
        assertEquals("ftyp", head(mp4, 8).substring(4));
        File svg = export(R.id.format_svg, "SVG", false);
        assertEquals(new File(documents, "SlideShow/SVG"), svg.getParentFile());
        // The SVG keeps the capture's shape (its height was the width).
        assertTrue(head(svg, 400).contains("width=\"" + width + "\" height=\"" + height + "\""));
        File pdf = export(R.id.format_pdfstandard, "PDF", true);
        assertEquals(new File(documents, "SlideShow/PDF"), pdf.getParentFile());
        assertEquals("%PDF", head(pdf, 4));
    }
}
