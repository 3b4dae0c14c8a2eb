/*
 * Opens FramePreviewActivity with and without selected photos and checks that it lists every
 * TemplateCategory with one card per frame, plus the four Classico rows. open waits on the main
 * looper until the rows filled by a background task are in place, polling the fourth Classico
 * list's adapter. assertListed compares titles and row child counts with
 * TemplateCategory.CATEGORIES, which it expects to hold exactly three entries, one for each title
 * and row id.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import templates.TemplateCategory;

@RunWith(RobolectricTestRunner.class)
public class FramePreviewTest {

    @Test
    public void listsEveryCategoryWithItsCardsAndTheClassicoGroups() throws Exception {
        // The two paths need not exist; the assertions only read them back from selectedImages.
        FramePreviewActivity withPhotos = open(new ArrayList<>(Arrays.asList("/photos/a.jpg", "/photos/b.jpg")));
        assertListed(withPhotos);
        assertEquals(2, withPhotos.selectedImages.size());
        // The user has not paid: the banner asked for shows.
        assertEquals(View.VISIBLE, withPhotos.findViewById(R.id.adView).getVisibility());
        // The database's groups: "Classico 01" has the categories Birthday and Wedding.
        RecyclerView classico1 = withPhotos.findViewById(R.id.mRecycleViewClassico1);
        assertEquals(View.VISIBLE, classico1.getVisibility());
        assertEquals(2, classico1.getAdapter().getItemCount());
        assertEquals("Classico 02 Post", ((TextView) withPhotos.findViewById(R.id.txt2_new)).getText().toString().trim());
        // Classico rows 2 to 4 each hold two items, like the first.
        for (int id : new int[]{R.id.mRecycleViewClassico2, R.id.mRecycleViewClassico3, R.id.mRecycleViewClassico4}) {
            assertEquals(2, ((RecyclerView) withPhotos.findViewById(id)).getAdapter().getItemCount());
        }

        // Home's "prev" opens the screen with no photos.
        assertListed(open(null));
    }

    private static FramePreviewActivity open(ArrayList<String> photos) throws Exception {
        // With null the extra is still put, under "SELECTED_IMAGES" with no list, which is the
        // case the second open covers.
        Intent intent = new Intent().putStringArrayListExtra("SELECTED_IMAGES", photos);
        FramePreviewActivity activity = Robolectric.buildActivity(FramePreviewActivity.class, intent).setup().get();
        // Rows fill on layout passes; the Classico rows come from a background task.
        for (int i = 0; i < 100 && ((RecyclerView) activity.findViewById(R.id.mRecycleViewClassico4)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void assertListed(FramePreviewActivity activity) {
        int[] titles = {R.id.txt1, R.id.txt2, R.id.txt3};
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.layout_3};
        assertEquals(3, TemplateCategory.CATEGORIES.length);
        // Category i is paired with titles[i] and rows[i], so the length check above keeps the
        // index inside both arrays.
        for (int i = 0; i < TemplateCategory.CATEGORIES.length; i++) {
            assertEquals(TemplateCategory.CATEGORIES[i].getName(), ((TextView) activity.findViewById(titles[i])).getText().toString());
            LinearLayout row = activity.findViewById(rows[i]);
            assertEquals(TemplateCategory.CATEGORIES[i].getFrames().size(), row.getChildCount());
        }
        // Each card holds its frame's preview once laid out.
        ViewGroup card = (ViewGroup) ((ViewGroup) ((LinearLayout) activity.findViewById(R.id.layout_1)).getChildAt(0)).getChildAt(0);
        assertEquals(1, card.getChildCount());
    }
}
