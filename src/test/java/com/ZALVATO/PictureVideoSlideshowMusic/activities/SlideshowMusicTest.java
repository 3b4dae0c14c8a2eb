/*
 * Drives the slideshow editor's music list through Robolectric: tap synthesises a finger tap on a
 * RecyclerView row, and the single test walks the list's rows against an editor prepared by
 * SlideshowEditorTest.open. Each step reads the editor's musicSourcePath, audioVolume and
 * loopMusic fields, or the host's shadow to see which screen was started for a result. The steps
 * must run in the order written, because the chooser's result is delivered to the intent taken
 * just before it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Music: a bundled track plays, a premium one asks to buy, one from the device comes back from
 * the music chooser with its volume and loop, and delete takes it off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi")
public class SlideshowMusicTest {
    /** A finger's tap on the list's item at position. */
    static void tap(RecyclerView list, int position) {
        // Scrolling first and then idling the main looper lets the layout manager lay the row out;
        // without the idle, findViewByPosition can return null for a row that was off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the list, so this is the row's centre in the list's
        // coordinates; a row at left 100 and width 80 gives x = 140.
        float x = item.getLeft() + item.getWidth() / 2.0F;
        float y = item.getTop() + item.getHeight() / 2.0F;
        long time = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart, with no move in between, so the list reads
        // them as a tap and not as a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bundledPremiumDeviceAndDelete() throws Exception {
        // The host is a SubActivity; its shadow records every activity started for a result, and
        // the later steps read those records.
        NextActivity editor = SlideshowEditorTest.open(3, true);
        SubActivity host = (SubActivity) editor.getActivity();
        // Deleting first starts from no track, so each later assertion shows what its own tap did
        // and not a track set by default.
        editor.cv_delete_music.performClick();
        assertNull(editor.musicSourcePath);

        // Row 2 is a bundled track: its path must end in audio1.mp3, point to a non-empty file,
        // and be the shadow media player's data source.
        tap(editor.rv_audio, 2);
        assertTrue(editor.musicSourcePath.endsWith("audio1.mp3"));
        assertTrue(new File(editor.musicSourcePath).length() > 0);
        assertEquals(DataSource.toDataSource(editor.musicSourcePath), shadowOf(editor.mediaPlayer).getDataSource());
        // the preview restarts with the track; Robolectric runs the whole animation at once, so
        // the track is found paused again at its end.
        SlideshowEditorTest.waitFor(() -> shadowOf(editor.mediaPlayer).getState() == ShadowMediaPlayer.State.PAUSED);

        // Row 3 only starts the purchase screen; nothing is bought here, and only the started
        // component is checked.
        tap(editor.rv_audio, 3);
        assertEquals(PurchasePremiumActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Row 0 opens the music chooser; receiveResult hands the result back against that same
        // intent, so the editor's result handling runs as if the chooser had returned.
        tap(editor.rv_audio, 0);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(RingdroidSelectActivity.class.getName(), chooser.getComponent().getClassName());
        // Swapping .jpg for .mp3 in a photo path gives a device path, and the assertion below
        // shows the editor stores it unchanged.
        String song = SlideshowEditorTest.photos(1).get(0).replace(".jpg", ".mp3");
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(song)))
                .putExtra("volume", 0.5F).putExtra("loop", false));
        assertEquals(song, editor.musicSourcePath);
        // The delta is zero because the 0.5 float extra is expected to arrive exactly as sent.
        assertEquals(0.5F, editor.audioVolume, 0.0F);
        assertFalse(editor.loopMusic);

        // The delete control takes clicks once a track is set, and a click clears the path again.
        assertTrue(editor.cv_delete_music.isClickable());
        editor.cv_delete_music.performClick();
        assertNull(editor.musicSourcePath);
    }
}
