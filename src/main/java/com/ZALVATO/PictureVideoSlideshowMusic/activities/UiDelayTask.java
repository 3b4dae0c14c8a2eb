/*
 * Called through runOnUiThread, so the no-argument Handler binds to the main looper; it then
 * schedules DelayedCompletionTask to run after 500 ms.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.os.Handler;

class UiDelayTask implements Runnable {
    final ProcessCallback callback;

    UiDelayTask(ProcessCallback callback) {
        this.callback = callback;
    }

    public void run() {
        new Handler().postDelayed(new DelayedCompletionTask(this), 500);
    }
}
