/*
 * Runs on a 360 x 744 dp screen with native graphics, opening template 1's background panel and
 * then backing out step by step, checking after each step whether the activity is finishing.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Back closes the open panel, then asks to leave; yes leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h744dp")
public class TemplateMakerBackTest {
    @Test
    public void backClosesPanelThenAsks() {
        TemplateMaker maker = new TemplateMaker(1);
        TemplateImageMakerActivity activity = maker.activity;
        maker.click(R.id.mBackground);
        assertEquals(View.VISIBLE, activity.mBgLayout.getVisibility());
        // Called directly; with the background panel visible it only hides the panel and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.mBgLayout.getVisibility());
        assertFalse(activity.isFinishing());

        maker.click(R.id.mBack);
        // A further idle runs anything the click posted before the exit dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.exitDialog.isShowing());
        assertFalse(activity.isFinishing());
        // Until yes is pressed the activity keeps running; the tap on yes finishes it.
        activity.exitDialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
