/*
 * Runs on the UI thread and folds one raw GIF-export progress value into NextActivity.gifProgress,
 * then shows it as a percentage. The adjustment adds 0.1 below 0.9 and 0.01 from 0.9 up, and caps
 * the result at 0.99.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

class ExportProgressTask implements Runnable {
    final GifExportCallback callback;
    /**
     * Raw value from the editor, captured when the event arrived and read later on the UI thread.
     */
    final float progress;

    ExportProgressTask(GifExportCallback callback, float progress) {
        this.callback = callback;
        this.progress = progress;
    }

    public void run() {
        // A value that casts to Integer.MAX_VALUE (at or above 2^31, or +infinity) is not stored;
        // the previous gifProgress is advanced instead.
        if ((int) (this.progress * 100.0F) == Integer.MAX_VALUE) {
            if (this.callback.activity.gifProgress >= 0.9F && callback.activity.gifProgress < 1.0F) {
                this.callback.activity.gifProgress += 0.01F;
            } else if (this.callback.activity.gifProgress < 0.9F) {
                this.callback.activity.gifProgress += 0.1F;
            }

            if (this.callback.activity.gifProgress >= 1.0F) {
                callback.activity.gifProgress = 0.99F;
            }
        } else {
            // Example: 0.3 becomes 0.4 and shows 40; 0.92 becomes 0.93; 1.0 is capped to 0.99.
            callback.activity.gifProgress = this.progress;
            if (this.callback.activity.gifProgress >= 0.9F && callback.activity.gifProgress < 1.0F) {
                this.callback.activity.gifProgress += 0.01F;
            } else if (this.callback.activity.gifProgress < 0.9F) {
                this.callback.activity.gifProgress += 0.1F;
            }

            if (this.callback.activity.gifProgress >= 1.0F) {
                callback.activity.gifProgress = 0.99F;
            }
        }

        // Truncating cast, so 0.999 shows as 99.
        this.callback.activity.updateProgress((int) (this.callback.activity.gifProgress * 100.0F));
    }
}
