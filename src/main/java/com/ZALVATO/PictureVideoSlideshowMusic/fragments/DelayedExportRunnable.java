/*
 * Delays the volume step after a successful export: run posts an ExportRetryRunnable that fires
 * 500 ms later, handing it this object so it can reach the callback's paths.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.os.Handler;

class DelayedExportRunnable implements Runnable {
    // Reference to export callback
    final ExportProgressCallback exportCallback;

    // Constructor
    DelayedExportRunnable(ExportProgressCallback callback) {
        exportCallback = callback;
    }

    // Runs delayed export after 500ms
    @Override
    public void run() {
        // new Handler() binds to the calling thread's Looper; this works because onSuccess hands
        // this runnable to runOnUiThread, so it runs on the main thread.
        new Handler().postDelayed(
            new ExportRetryRunnable(DelayedExportRunnable.this),
            500L
        );
    }
}
