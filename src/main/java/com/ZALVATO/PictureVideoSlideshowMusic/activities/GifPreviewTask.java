/*
 * Second step of a successful GIF export: it always hides the loading view, then opens the share
 * flow for the output path, labelled "GIF", only while getActivity() is non-null.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

class GifPreviewTask implements Runnable {
   final DelayedExportResultTask task;

   GifPreviewTask(DelayedExportResultTask task) {
      this.task = task;
   }

   public void run() {
      this.task.callback.activity.hideLoading();
      if (this.task.callback.activity.getActivity() != null) {
         this.task.callback.activity.openShare(this.task.callback.outputPath, "GIF");
      }
   }
}
