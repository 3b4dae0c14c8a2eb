/*
 * Runs on the main thread after the half-second delay that UiDelayTask schedules, and moves the
 * export on to the activity's next step using the callback's output and audio paths.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.util.Log;

class DelayedCompletionTask implements Runnable {
    final UiDelayTask task;

    DelayedCompletionTask(UiDelayTask task) {
        this.task = task;
    }

    public void run() {
        // The step is skipped if the activity is destroyed or finishing; any exception it throws
        // is logged and swallowed.
        if (!this.task.callback.activity.isDestroyed() && !this.task.callback.activity.isFinishing()) {
            try {
                Log.e("to", "run");
                ProcessCallback callback = this.task.callback;
                callback.activity.runNextStep(callback.outputPath, callback.audioPath);
            } catch (Exception ex) {
                Log.e("ex", "" + ex.getMessage());
                ex.printStackTrace();
            }
        }

    }
}
