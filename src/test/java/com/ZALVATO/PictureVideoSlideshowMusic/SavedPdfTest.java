/*
 * Checks the saved-PDF list end to end: two blank PDFs with different modification times are
 * written to the public Documents SlideShow/PDF folder, the list is opened in SubActivity, and the
 * test checks their order, a drawn thumbnail, opening the share screen and deleting a file.
 * FolderTest supplies the storage setup, taps and polling.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.mycreationfragments.MySavedPDFFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.DynamicPdfView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedPdfTest {
    /**
     * Saves a blank one-page document and then sets its modification time in milliseconds; the
     * times used below put Slide_2 first in the list.
     */
    private static File pdf(File dir, String name, long time) throws Exception {
        File file = new File(dir, name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        file.setLastModified(time);
        return file;
    }

    /**
     * Measures and lays out the grid at 1080 x 1920 so the row's view holder is bound; before a
     * layout pass findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsSavedPdfsOpensOneAndDeletesOne() throws Exception {
        FolderTest.alignStorage();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/PDF");
        dir.mkdirs();
        File older = pdf(dir, "Slide_1.pdf", 1000000L);
        File newer = pdf(dir, "Slide_2.pdf", 2000000L);

        // Nothing in the app opens this screen; it runs in SubActivity with its class name as the action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(MySavedPDFFragment.class.getName());
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.mRecycleView);
        FolderTest.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Polls until the first row's thumbnail has been drawn into its DynamicPdfView.
        FolderTest.waitFor(() -> ((DynamicPdfView) row(grid, 0).findViewById(R.id.pdfview)).getDrawable() != null);

        FolderTest.tap(row(grid, 0).findViewById(R.id.cont));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareFragment.class.getName(), share.getAction());
        // Row 0 is the newer file, because it has the later modification time.
        assertEquals(newer.getPath(), share.getStringExtra("result_path"));
        // The share screen is given the file's path and the type PDF.
        assertEquals("PDF", share.getStringExtra("type"));

        FolderTest.tap(row(grid, 1).findViewById(R.id.lay_delete));
        // The tapped row's file is gone from disk right after the tap, while the item count is
        // polled until the list drops to one.
        assertFalse(older.exists());
        assertTrue(newer.exists());
        FolderTest.waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }
}
