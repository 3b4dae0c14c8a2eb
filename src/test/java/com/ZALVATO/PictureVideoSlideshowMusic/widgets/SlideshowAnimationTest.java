/*
 * Plays three one-colour JPEG photos through ImageAnimFrameLayout with a one-second duration.
 * Every AnimRecordListener call is recorded in calls as a letter or word, so one string shows the
 * order of the calls after 3.3 seconds. The test then checks that two children remain, the shown
 * one at rest with a bitmap, and that release leaves the layout empty. The play helper drives the
 * main looper in vsync steps, because the paused choreographer gives frames only as the clock
 * moves.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import animations.FrameAnimation;
import listeners.AnimRecordListener;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SlideshowAnimationTest {
    /**
     * Each listener call adds one token: "start", p, t, T, "end" plus the duration, or "repeat".
     */
    final StringBuilder calls = new StringBuilder();

    @Test
    public void playsThePhotosInTurnAndLoops() throws Exception {
        // The slideshow never stops, so frames come only as play() moves the clock on.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(new ImageView(activity));
        ImageAnimFrameLayout layout = new ImageAnimFrameLayout(activity, null);
        parent.addView(layout);
        // Fixing the content at 400x400 gives the layout a non-zero size to animate in.
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 400));
        ArrayList<String> photos = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            File file = new File(activity.getCacheDir(), "photo" + photos.size() + ".jpg");
            // Each photo is a 60x40 bitmap saved as a JPEG in the cache directory, because
            // setImageList takes file paths.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getPath());
        }
        layout.setAnimRecordListener(new AnimRecordListener() {
            public void onTransitionStart() { calls.append('t'); }
            public void onAnimationEnd(int duration) { calls.append("end" + duration); }
            public void onTransitionEnd() { calls.append('T'); }
            public void onAnimationStart() { calls.append("start"); }
            public void onProgressTick() { calls.append('p'); }
            public void onRepeat() { calls.append("repeat"); }
        });
        layout.setImageList(photos);
        layout.setCurrentDuration(1000);
        layout.setCurrentAnimation(FrameAnimation.AnimationType.ANIM_1);

        // Three photos at 1000 ms each make 3000 ms, and the extra 300 ms reaches into the second
        // pass.
        play(3300);
        // The trace is start, then p t T for each of the three photos, end3000 for the full 3 x
        // 1000 ms run, repeat, then p t T for the first photo of the next pass.
        assertEquals("startptTptTptTend3000repeatptT", calls.toString());
        // After four transitions, only two children are left in the layout.
        assertEquals(2, layout.getChildCount());
        View shown = layout.getChildAt(1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // A translation X of 0, within 0.01, means the shown slide is at its resting place.
        assertEquals(0f, shown.getTranslationX(), 0.01f);
        assertNotNull(((BitmapDrawable) ((ImageView) ((ViewGroup) shown).getChildAt(0)).getDrawable()).getBitmap());

        layout.release();
        // Another 3000 ms after release lets any pending step run, and none of them may add a
        // child back.
        play(3000);
        assertEquals(0, layout.getChildCount());
    }

    /** Runs the main looper for ms milliseconds, a vsync (16 ms) at a time. */
    static void play(int ms) {
        // The loop runs while t < ms, so play(3300) takes 207 steps, 3312 ms of clock, and
        // play(3000) takes 188 steps, 3008 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
