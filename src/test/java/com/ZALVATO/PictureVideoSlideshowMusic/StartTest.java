/*
 * Holds the launch and tap helpers the other tests share, and checks the home screen the launcher
 * opens: its buttons, the privacy option, the frame strip and the hidden action bar. Both helpers
 * idle the main looper after acting, so posted work has run before anything is checked.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import templates.FrameAnimation;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Starts the manifest's launcher activity, as the device's launcher does. */
    @SuppressWarnings("unchecked")
    static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest's launch intent, and the cast below throws
        // if it is not a MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) activity;
    }

    /** Taps a view; ButterKnife's debouncing takes the next tap only after the main looper ran. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheHomeScreen() throws Exception {
        MainActivity activity = launch();
        // HomeFragment is looked up by its class name as tag.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        assertTrue(home.isVisible());
        for (int id : new int[]{R.id.iv_anim, R.id.iv_static, R.id.iv_saga, R.id.prev, R.id.iv_folder,
                R.id.iv_tutorial, R.id.iv_setting, R.id.iv_privacy_policy, R.id.btn_premium}) {
            assertTrue(home.getView().findViewById(id).isShown());
        }
        // Consent reports privacy options as required, so home offers them.
        assertTrue(home.getView().findViewById(R.id.tvPrivacyOption).isShown());
        RecyclerView strip = home.getView().findViewById(R.id.rvAutoScroll);
        // One strip item per frame of a fresh FrameAnimation, with at least one laid out as a
        // child.
        assertEquals(new FrameAnimation().getFrames().size(), strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 0);
        // The shared action bar stays hidden while home is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.present_action_bar).getVisibility());
        // The strip moves one item a tick: only onResume starts its scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // scrollPosition is private, so reflection reads it; after 1200 ms of looper time it must
        // be 1.
        Field position = HomeFragment.class.getDeclaredField("scrollPosition");
        position.setAccessible(true);
        assertEquals(1, position.getInt(home));
    }
}
