/*
 * Checks both routes to the purchase screen, from the home fragment's button and from the action
 * bar's button shown over settings, and that backing out of it finishes with RESULT_OK while the
 * app still reports no premium.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.HomeFragment;

import helpers.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Test
    public void premiumScreenClosesUnpaid() throws Exception {
        MainActivity activity = StartTest.launch();
        // HomeFragment is looked up by its class name as tag.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        StartTest.tap(home.getView().findViewById(R.id.btn_premium));
        assertPurchaseScreen(shadowOf(activity).getNextStartedActivity());

        // The action bar's premium button, shown over the settings screen.
        StartTest.tap(activity.findViewById(R.id.iv_setting));
        assertTrue(activity.findViewById(R.id.btn_premium).isShown());
        StartTest.tap(activity.findViewById(R.id.btn_premium));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertPurchaseScreen(intent);

        // Built from the intent the action bar sent, so the purchase screen sees the same extras.
        PurchasePremiumActivity premium = Robolectric.buildActivity(PurchasePremiumActivity.class, intent).setup().get();
        premium.onBackPressed();
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
        // Leaving without buying keeps AppUtils.isPremium false even though the result code is OK.
        assertFalse(AppUtils.isPremium(activity));
    }

    private static void assertPurchaseScreen(Intent intent) {
        assertEquals(PurchasePremiumActivity.class.getName(), intent.getComponent().getClassName());
        // Both buttons must send "NoDialog" under fromActivity.
        assertEquals("NoDialog", intent.getStringExtra("fromActivity"));
    }
}
