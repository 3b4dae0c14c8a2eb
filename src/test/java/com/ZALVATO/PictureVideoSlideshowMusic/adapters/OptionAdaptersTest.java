/*
 * Mounts each option adapter in a horizontal RecyclerView inside a bare Activity and checks what a
 * row shows and what a tap sends to the listener. show replaces the activity's content with the
 * new list and idles the main looper so rows exist; row then reads a bound holder's view. Every
 * listener writes into the shared chosen slot, so each assertion reads the latest tap.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import templates.TemplateCategory;

/**
 * The three option lists (colours, thumbnails, live frame previews): rows are made and bound, and
 * a tap on a row tells the listener and marks the row.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionAdaptersTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A one-element array lets the listener lambdas store the chosen item, since a lambda cannot
     * assign a captured local.
     */
    private final Object[] chosen = new Object[1];

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Until the looper runs a layout pass, findViewHolderForAdapterPosition returns null and
        // row would fail.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private View row(RecyclerView list, int position) {
        // Throws NullPointerException for a position that has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsAreBoundAndATapIsReported() {
        // Two colours with 0 as the first selection; a tap on row 1's cont reports Color.BLUE.
        RecyclerView colors = show(new ColorsListAdapter(new int[]{Color.RED, Color.BLUE}, 0, item -> chosen[0] = item));
        tap(row(colors, 1).findViewById(R.id.cont));
        assertEquals(Color.BLUE, chosen[0]);
        // The ring moves to the tapped colour.
        assertNull(row(colors, 0).findViewById(R.id.viewColorSelector).getBackground());
        assertNotNull(row(colors, 1).findViewById(R.id.viewColorSelector).getBackground());

        RecyclerView thumbnails = show(new CollageOptionItemAdapterbk(activity,
                Arrays.asList(R.drawable.template_photo, R.drawable.template_border), item -> chosen[0] = item));
        // The thumbnail adapter reports the tapped position, 1, and not the drawable id at that
        // position.
        tap(row(thumbnails, 1));
        assertEquals(1, chosen[0]);
        assertFalse(row(thumbnails, 0).isSelected());
        assertTrue(row(thumbnails, 1).isSelected());

        // The frame rows build a live CustomFrameLayout for each frame of the first category, and
        // the number of its imageViews shows the frame's photo slots were made.
        RecyclerView frames = show(new CollageOptionItemAdapter(TemplateCategory.CATEGORIES[0].getFrames(), item -> chosen[0] = item));
        // "Love" frame 1 has two photo slots.
        assertEquals(2, ((CustomFrameLayout) row(frames, 1).findViewById(R.id.record_layout)).imageViews.size());
        tap(row(frames, 1));
        assertEquals(1, chosen[0]);
        assertTrue(row(frames, 1).isSelected());
    }
}
