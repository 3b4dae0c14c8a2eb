package com.ZALVATO.PictureVideoSlideshowMusic.activities;

class EditingSuccessTask implements Runnable {
   final EditingCallback callback;

   EditingSuccessTask(EditingCallback callback) {
      this.callback = callback;
   }

   public void run() {
      // Progress restarts at 0 for the next stage; pathAudioUpdated is set before mergeAudio()
      // so that call sees this edit's output.
      this.callback.activity.exportProgress = 0.0F;
      this.callback.activity.updateProgress(0);
      NextActivity activity = this.callback.activity;
      activity.pathAudioUpdated = this.callback.outputPath;
      activity.mergeAudio();
   }
}
