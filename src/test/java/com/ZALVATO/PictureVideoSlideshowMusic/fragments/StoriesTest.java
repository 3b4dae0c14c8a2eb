/*
 * Opens the stories screen from a preview card and checks its timing with Robolectric's
 * choreographer paused, so animation frames arrive only when play feeds the main looper 16 ms
 * steps. It covers a timed move to the next card, skip and reverse, a press held long enough to
 * pause the card, and the activity finishing after the last card. shown plays two frames before it
 * reads the tag of the card on screen, so the layout built for the latest change is the one it
 * sees.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Test
    public void storiesAdvanceSkipReversePauseAndClose() throws Exception {
        // Stories run on animation frames; they come only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // A card on the preview screen opens its category's stories.
        FramePreviewActivity preview = Robolectric.buildActivity(FramePreviewActivity.class, new Intent().putStringArrayListExtra("SELECTED_IMAGES", null)).setup().get();
        // The intent this starts is checked below: 1 comes back as positionTemplate and the type
        // extra is "Animated".
        preview.openStories(1, 2);
        Intent opened = shadowOf(preview).getNextStartedActivity();
        assertEquals(StoriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("positionTemplate", -1));
        assertEquals("Animated", opened.getStringExtra("type"));

        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, opened).setup().get();
        assertEquals(0, shown(stories));
        // play(3100) runs 194 steps of 16 ms, 3104 ms in all, enough for card 0 to give way to
        // card 1.
        play(3100);
        assertEquals(1, shown(stories));

        View skip = stories.findViewById(R.id.skip);
        View reverse = stories.findViewById(R.id.reverse);
        // skip moves forward one card and reverse back one, with no clock time passing between
        // them.
        skip.performClick();
        assertEquals(2, shown(stories));
        reverse.performClick();
        assertEquals(1, shown(stories));

        // Held for 4 s, the story stays; let go, it runs on.
        long down = SystemClock.uptimeMillis();
        // The down time comes from uptime so that the later up event can share it as its downTime
        // and carry a later eventTime.
        skip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 4000 ms of frames pass with the finger down, more than the 3100 that moved card 0 on,
        // yet card 1 stays.
        play(4000);
        assertEquals(1, shown(stories));
        // The screen measures the hold on the wall clock: over 500 ms is a hold, not a tap.
        Thread.sleep(600);
        // The release goes to the skip view; had it counted as a tap, card 2 would show at once
        // and 3100 ms later card 3 or the end, so seeing card 2 proves it was taken as a hold.
        skip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        play(3100);
        assertEquals(2, shown(stories));
        assertFalse(stories.isFinishing());

        // Card 2 is the last here, so one more timed step finishes the activity instead of showing
        // card 3.
        play(3100);
        assertTrue(stories.isFinishing());
    }

    /** The frame index of the card on screen, once two frames (layout passes) have built it. */
    static int shown(StoriesActivity stories) {
        // Two 16 ms frames let the screen lay out the latest card before it is read.
        play(32);
        ViewGroup layout = stories.findViewById(R.id.layout);
        // The first child's tag holds the card's index as an Integer; any other tag type makes
        // this cast throw.
        return (Integer) layout.getChildAt(0).getTag();
    }

    static void play(int ms) {
        // Steps round ms up to a whole number of 16 ms frames: 32 gives 2 steps, 3100 gives 194.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
