/*
 * Posts a GifPreviewTask on a new Handler to run 200 milliseconds later, so the GIF export's
 * success result is handled after a short delay.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.os.Handler;

class DelayedExportResultTask implements Runnable {
   final GifExportCallback callback;

   DelayedExportResultTask(GifExportCallback callback) {
      this.callback = callback;
   }

   public void run() {
      (new Handler()).postDelayed(new GifPreviewTask(this), 200L);
   }
}
