/*
 * Application subclass run before any activity: it empties Glide's memory cache, empties its disk
 * cache on a new thread, publishes the application context statically and fills the static
 * sharedList with sticker categories for StickerCategoryFragment.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import android.content.Context;

import application.BaseApplication;

import com.bumptech.glide.Glide;

import data.StickerRepository;

import java.util.ArrayList;

public class MVShowSlideShow extends BaseApplication {
    public static Context appContext;
    public static ArrayList sharedList;

    Runnable clearGlideTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(MVShowSlideShow.this).clearDiskCache();
        }
    };


    private void loadData() {
        MVShowSlideShow.sharedList = StickerRepository.getInstance().getCategories();
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Glide.get(this).clearMemory();
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread and may
        // still be running when onCreate returns.
        new Thread(this.clearGlideTask).start();

        appContext = getApplicationContext();

        loadData();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
}
