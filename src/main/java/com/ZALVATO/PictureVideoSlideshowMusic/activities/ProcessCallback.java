/*
 * Receives the outcome of a video editing job for ImageVideoActivity. On success with a music
 * volume of exactly 1.0, the output goes straight to finishExport. Otherwise a UiDelayTask is
 * posted that, after a delay, runs the activity's next step with the output and audio paths. On
 * failure the fallback path is exported instead.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.util.Log;

import VideoHandle.OnEditorListener;

class ProcessCallback implements OnEditorListener {
    final ImageVideoActivity activity;
    final String outputPath;
    final String audioPath;
    final String fallbackPath;

    ProcessCallback(ImageVideoActivity activity, String outputPath, String audioPath, String fallbackPath) {
        this.activity = activity;
        this.outputPath = outputPath;
        this.audioPath = audioPath;
        this.fallbackPath = fallbackPath;
    }

    @Override
    public void onSuccess() {
        try {
            Log.e("process3", "success");
            if (this.activity.musicVolume == 1.0f) {
                this.activity.finishExport(this.outputPath, "VIDEO");
            } else {
                this.activity.runOnUiThread(new UiDelayTask(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onProgress(float progress) {
        int percent = Math.round(progress * 100.0F);
        Log.e("progress1", "" + percent);
        if (percent > 0 && percent <= 100) {
            // Map this stage's progress onto the overall progress value
            int overall = this.activity.stageThreeProgress * percent / 100 + this.activity.baseProgress;
            // The update is dropped unless it is above the base, within the sum of the three
            // stages, and below 100.
            if (overall > this.activity.baseProgress && overall <= this.activity.stageOneProgress + this.activity.stageTwoProgress + this.activity.stageThreeProgress && overall < 100) {
                this.activity.updateProgress(overall);
            }

        }
    }

    @Override
    public void onFailure() {
        try {
            Log.e("process3", "fail");
            // Any exception from finishExport is silently ignored.
            this.activity.finishExport(this.fallbackPath, "VIDEO");
        } catch (Exception ex) {
        }

    }
}
