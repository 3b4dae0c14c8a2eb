/*
 * Writes one file of each output kind (video, GIF, SVG, PDF, PNG) into the app's folders and opens
 * the share screen on it through open. showsAndShares checks that only that kind's viewer is
 * visible, taps share and checks the MIME type and FileProvider URI of the send intent. It then
 * returns the viewer so the test can inspect what was loaded.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every viewer the screen can show; for each kind exactly one of them must be visible.
     */
    private static final int[] VIEWERS = {R.id.lay_video, R.id.gifView, R.id.svgView, R.id.pdfView, R.id.lay_image};

    /** Opens the share screen as the editors do: SubActivity, action = ShareFragment, its arguments. */
    static SubActivity open(String path, String type) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SubActivity.class).setAction(ShareFragment.class.getName())
                .putExtras(ShareFragment.createArguments(path, type));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View showsAndShares(File file, String type, int viewer, String mime) {
        SubActivity activity = open(file.getPath(), type);
        // The fragment is registered under its class name as tag.
        View screen = activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName()).getView();
        for (int id : VIEWERS) {
            // The kind is the failure message; each viewer must be visible exactly when it is the
            // expected one.
            assertEquals(type, id == viewer, screen.findViewById(id).getVisibility() == View.VISIBLE);
        }
        FolderTest.tap(screen.findViewById(R.id.rLayoutShare));
        // The started intent carries the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mime, send.getType());
        // The stream must be the file's content URI under the authority made of the package name
        // plus ".provider".
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        return screen.findViewById(viewer);
    }

    private static File write(File dir, String name, byte[] bytes) throws Exception {
        // The file comes from FolderTest.file with time 1000, and the given bytes are then written
        // into it.
        File file = FolderTest.file(dir, name, 1000L);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void eachKindShowsItsViewerAndShares() throws Exception {
        FolderTest.alignStorage();
        File documents = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow");
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SlideShow");

        // The video is placed in the folder StorageUtils reports, not under Documents.
        File mp4 = FolderTest.file(StorageUtils.getInstance().getVideoFolder(RuntimeEnvironment.getApplication()), "Video_1.mp4", 1000L);
        VideoView video = showsAndShares(mp4, "VIDEO", R.id.lay_video, "video/*").findViewById(R.id.video_loader);
        // The video viewer is given the file's own path.
        assertEquals(mp4.getPath(), shadowOf(video).getVideoPath());

        // Only a GIF header is written, which is all the viewer choice and sharing checks here
        // need.
        File gif = write(new File(documents, "GIF"), "Slide.gif", "GIF89a".getBytes(StandardCharsets.US_ASCII));
        showsAndShares(gif, "GIF", R.id.gifView, "image/gif");

        // A 20 x 10 red rectangle, which the SVG viewer must show as a PictureDrawable.
        File svg = write(new File(documents, "SVG"), "Slide.svg", ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\">"
                + "<rect width=\"20\" height=\"10\" fill=\"red\"/></svg>").getBytes(StandardCharsets.UTF_8));
        ImageView svgView = (ImageView) showsAndShares(svg, "SVG", R.id.svgView, "image/svg+xml");
        assertTrue(svgView.getDrawable() instanceof PictureDrawable);

        File pdf = new File(new File(documents, "PDF"), "Slide.pdf");
        pdf.getParentFile().mkdirs();
        // A blank one-page PDF, which the PDF viewer must show as a rendered bitmap.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        ImageView pdfView = (ImageView) showsAndShares(pdf, "PDF", R.id.pdfView, "application/pdf");
        assertTrue(pdfView.getDrawable() instanceof BitmapDrawable);

        File png = new File(pictures, "Image_1.png");
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        showsAndShares(png, "PNG", R.id.lay_image, "image/*");
    }
}
