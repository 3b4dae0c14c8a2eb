/*
 * A lazily created single instance that returns the display metrics of whatever context it is
 * given, read fresh on every call.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, for grids that size their cells from it.
 */
public class ScreenUtils {
    private static ScreenUtils instance;

    /**
     * Synchronized, so two threads calling this first at the same time cannot create two
     * instances.
     */
    public static synchronized ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
