/*
 * Runs one template editor with three photo slots through filling, emptying and filtering. Each
 * slot is filled with a solid colour and checked at one pixel. The middle slot is then emptied
 * through its cross bar, and the first slot's photo gets the filter in row 1 of the list, which
 * must leave a grey pixel. Every step works on the same TemplateMaker and its activity, so each
 * step starts from the state the one before it left.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each slot is filled from the picker; a photo is removed; a photo is filtered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h744dp")
public class TemplateMakerSlotTest {
    @Test
    public void fillRemoveAndFilter() throws Exception {
        TemplateMaker maker = new TemplateMaker(3);
        int[] colors = {Color.rgb(40, 90, 200), Color.rgb(200, 60, 40), Color.rgb(60, 160, 60)};
        for (int i = 0; i < 3; i++) {
            maker.fillSlot(i, colors[i]);
            // Pixel (5, 5) lies inside the fill. A slot showing its own colour there proves that
            // the colour reached that slot and not a neighbour.
            assertEquals(colors[i], TemplateMaker.shown(maker.photoIn(i)).getPixel(5, 5));
        }

        // A touch on a photo shows its slot's cross bar; the bar empties the slot.
        TemplateMaker.touch(maker.photoIn(1), MotionEvent.ACTION_DOWN);
        TemplateMaker.touch(maker.photoIn(1), MotionEvent.ACTION_UP);
        // Child 2 of the slot is taken as the bar, so a change in the order of the slot's children
        // would make this pick a different view.
        View bar = maker.slot(1).getChildAt(2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TemplateMaker.touch(bar, MotionEvent.ACTION_DOWN);
        assertNull(maker.photoIn(1));
        // Slot 0 keeps its photo, which shows that the bar emptied only its own slot.
        assertNotNull(maker.photoIn(0));

        // A touch on a photo opens the filter list; filter 1 (Mono) turns its pixels grey.
        TemplateMaker.touch(maker.photoIn(0), MotionEvent.ACTION_DOWN);
        TemplateMaker.touch(maker.photoIn(0), MotionEvent.ACTION_UP);
        // Idling the main looper runs the posted work first, so the filter list has rows before
        // findViewHolderForAdapterPosition looks one up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, maker.activity.mFilterLayout.getVisibility());
        // Making its rows leaves the list's own focus as it was.
        assertTrue(maker.activity.mRecycleViewFilter.isFocusableInTouchMode());
        maker.activity.mRecycleViewFilter.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap filtered = TemplateMaker.shown(maker.photoIn(0));
        int pixel = filtered.getPixel(5, 5);
        assertNotEquals(colors[0], pixel);
        // Grey is checked as red, green and blue within 2 of each other, to allow for rounding:
        // (88, 89, 87) passes, while (88, 91, 87) fails on red against green.
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
    }
}
