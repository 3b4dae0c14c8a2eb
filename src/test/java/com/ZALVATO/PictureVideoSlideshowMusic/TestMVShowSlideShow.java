package com.ZALVATO.PictureVideoSlideshowMusic;

import butterknife.internal.ButterKnifeClicks;

/**
 * The application as the tests start it (robolectric.properties): binder clicks enabled anew.
 */
public class TestMVShowSlideShow extends MVShowSlideShow {
    @Override
    public void onCreate() {
        ButterKnifeClicks.enable();
        super.onCreate();
    }
}
