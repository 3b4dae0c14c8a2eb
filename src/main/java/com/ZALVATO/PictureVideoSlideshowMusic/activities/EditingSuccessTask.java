package com.ZALVATO.PictureVideoSlideshowMusic.activities;

class EditingSuccessTask implements Runnable {
   final EditingCallback callback;

   EditingSuccessTask(EditingCallback callback) {
      this.callback = callback;
   }

   public void run() {
      // Progress restarts at 0 for the next stage; musicPath is set before createVideoWithAudio()
      // so that call sees this edit's output.
      this.callback.activity.exportProgress = 0.0F;
      this.callback.activity.updateProgress(0);
      NextActivity activity = this.callback.activity;
      activity.musicPath = this.callback.outputPath;
      activity.createVideoWithAudio();
   }
}
