/*
 * Checks that back on MainActivity's home screen asks for confirmation. Cancel hides the dialog
 * and keeps the activity running. A second back shows the same dialog again, and its yes button
 * finishes the activity.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void backOnHomeAsksBeforeExiting() throws Exception {
        MainActivity activity = StartTest.launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The same Dialog object is shown again, so the reference taken earlier still works.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        // Runs the main looper over 200 ms of virtual time, so work the yes button posts with a
        // short delay has run before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
