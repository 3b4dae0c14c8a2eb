/*
 * Checks that CanvasRatioActivity's ratio list treats rows two ways for a user who has not paid: a
 * free row finishes the screen with its ratio as the result, and a premium row starts the purchase
 * screen and keeps the list open. The list is measured and laid out by hand so that the row
 * holders exist to click.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The canvas screen returns a free ratio at once and sends a free user to the premium screen for
 * the others.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasRatioTest {
    @Test
    public void freeRatioReturnsPremiumRatioAsksToBuy() {
        CanvasRatioActivity activity = Robolectric.buildActivity(CanvasRatioActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        // measure(0, 0) is UNSPECIFIED in both directions; the layout then gives fixed 1080 by
        // 1920 bounds, enough to bind rows 1 and 5.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // Row 5 is a premium ratio: the purchase screen starts and the activity is not finishing.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent purchase = shadow.getNextStartedActivity();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // Row 1 is a free ratio: the activity finishes with RESULT_OK and "1:1" under
        // "canvasRatio".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1:1", shadow.getResultIntent().getStringExtra("canvasRatio"));
    }
}
