/*
 * Checks that starting the application makes it the static app context and fills the shared list
 * with two sticker categories, the first of which names a real drawable.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sticker.StickerCategory;

@RunWith(RobolectricTestRunner.class)
public class MVShowSlideShowTest {
    @Test
    public void startLoadsTheStickerCatalogue() {
        MVShowSlideShow app = (MVShowSlideShow) RuntimeEnvironment.getApplication();
        assertSame(app, MVShowSlideShow.getAppContext());
        assertEquals(2, MVShowSlideShow.sharedList.size());
        StickerCategory first = (StickerCategory) MVShowSlideShow.sharedList.get(0);
        // getIdentifier looks the stored name up among the package's drawables, so the first
        // sticker's name must match that resource's entry name.
        int id = app.getResources().getIdentifier(first.stickers.get(0), "drawable", app.getPackageName());
        assertEquals(R.drawable.sticker_love_1, id);
    }
}
