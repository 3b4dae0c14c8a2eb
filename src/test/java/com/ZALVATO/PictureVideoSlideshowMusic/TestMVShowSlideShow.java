/*
 * Test application that turns ButterKnife's debounced clicks back on before the app's own startup
 * runs.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application as the tests start it (robolectric.properties). ButterKnife takes no click until
 * its main-thread re-enable has run, and Robolectric drops that message when a test ends right after
 * a click: each test's application turns binder clicks back on.
 */
public class TestMVShowSlideShow extends MVShowSlideShow {
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the static flag is already true when the application and
        // every activity built after it bind their clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }
}
