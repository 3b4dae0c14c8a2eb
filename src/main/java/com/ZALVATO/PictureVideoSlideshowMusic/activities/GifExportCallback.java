/*
 * Receives VideoHandle events for a GIF export to outputPath and moves each one onto the UI
 * thread. On success, DelayedExportResultTask waits 200 milliseconds and then GifPreviewTask opens
 * sharing for the file. Failure goes to ExportFailureTask, and each progress value goes to
 * ExportProgressTask.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import VideoHandle.OnEditorListener;

class GifExportCallback implements OnEditorListener {
   final NextActivity activity;
   final String outputPath;

   GifExportCallback(NextActivity activity, String outputPath) {
      this.activity = activity;
      this.outputPath = outputPath;
   }

   @Override
   public void onSuccess() {
      this.activity.getActivity().runOnUiThread(new DelayedExportResultTask(this));
   }

   @Override
   public void onFailure() {
      this.activity.getActivity().runOnUiThread(new ExportFailureTask(this));
   }

   @Override
   public void onProgress(float progress) {
      this.activity.getActivity().runOnUiThread(new ExportProgressTask(this, progress));
   }
}
