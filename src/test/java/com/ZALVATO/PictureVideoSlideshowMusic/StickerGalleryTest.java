/*
 * Drives the sticker gallery under Robolectric. Each test starts the activity and runs the main
 * looper so its RecyclerViews lay out. It then clicks rows and checks either the result the
 * gallery finishes with or the activity it starts for a result. The list helper must be called
 * again after any click that rebuilds a list, since new rows exist only once the looper has run.
 * The tests cover taking a free sticker from a category's full list, a premium sticker sending an
 * unpaid user to purchase, and a purchase from the top bar returning no sticker.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerGalleryTest {
    /**
     * Idles the main looper first so posted adapter updates and layout passes have run; without it
     * getChildAt can return null or rows from before the last click. The same recyclerView id
     * holds the categories at first and a category's stickers after View all.
     */
    private static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void viewAllShowsTheCategoryAndATapReturnsTheStickerName() {
        StickerGalleryActivity gallery = Robolectric.setupActivity(StickerGalleryActivity.class);
        RecyclerView categories = list(gallery);
        // The category list has two rows, and the second, index 1, is Party.
        assertEquals(2, categories.getAdapter().getItemCount());
        View party = categories.getChildAt(1);
        assertEquals("Party", ((TextView) party.findViewById(R.id.tvColorifyCatTitle)).getText().toString());

        // View all reuses the same recyclerView for that category's stickers and puts the category
        // name in the title, so list is called again to see the new rows.
        party.findViewById(R.id.tvViewAll).performClick();
        RecyclerView stickers = list(gallery);
        assertEquals("Party", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, stickers.getAdapter().getItemCount());
        // The sticker at position 1 comes back as sticker_party_2, so positions count from 0 while
        // the names count from 1.
        stickers.getChildAt(1).findViewById(R.id.ivImage).performClick();

        // A free sticker ends the gallery with RESULT_OK and puts the name in the stickerName
        // extra.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("sticker_party_2", shadowOf(gallery).getResultIntent().getStringExtra("stickerName"));
    }

    /**
     * The 800 x 600 dp screen gives the first category's row enough width to lay out its fifth
     * sticker, index 4, which carries the ivPro badge.
     */
    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void aPremiumStickerOpensThePurchaseScreenAndAnUnpaidUserGetsNothing() {
        StickerGalleryActivity gallery = Robolectric.setupActivity(StickerGalleryActivity.class);
        RecyclerView row = list(gallery).getChildAt(0).findViewById(R.id.rvColorifyCat);
        assertEquals(View.VISIBLE, row.getChildAt(4).findViewById(R.id.ivPro).getVisibility());
        row.getChildAt(4).findViewById(R.id.cont).performClick();

        // A premium sticker starts PurchasePremiumActivity for a result instead of finishing the
        // gallery.
        ShadowActivity.IntentForResult purchase = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        // A cancelled purchase leaves the gallery open, so an unpaid user gets no sticker.
        shadowOf(gallery).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void aPurchaseFromTheTopBarReturnsNoSticker() {
        StickerGalleryActivity gallery = Robolectric.setupActivity(StickerGalleryActivity.class);
        list(gallery);
        // The top bar's premium button also starts the purchase screen for a result.
        gallery.findViewById(R.id.btn_premium).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(gallery).getNextStartedActivityForResult();
        // The isPremium flag is committed to the default shared preferences before the result is
        // delivered, as after a completed purchase.
        PreferenceManager.getDefaultSharedPreferences(gallery).edit().putBoolean("isPremium", true).commit();
        shadowOf(gallery).receiveResult(purchase.intent, Activity.RESULT_OK, null);

        // Even a successful purchase from the top bar returns no sticker: the gallery stays open
        // and has no result intent.
        assertFalse(gallery.isFinishing());
        assertNull(shadowOf(gallery).getResultIntent());
    }
}
