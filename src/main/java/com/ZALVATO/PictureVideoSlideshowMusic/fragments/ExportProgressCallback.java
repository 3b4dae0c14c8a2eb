package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.util.Log;

import VideoHandle.OnEditorListener;

/**
 * Callback for the third processing stage. Progress is mapped into the activity's overall bar. On
 * completion the video is exported directly or after a volume adjustment, and on failure
 * fallbackPath is exported instead.
 */
class ExportProgressCallback implements OnEditorListener {
    // Reference to owner activity
    final FrameVideoActivity owner;
    // Paths
    final String videoPath;
    final String audioPath;
    final String fallbackPath;

    // Constructor
    ExportProgressCallback(
            FrameVideoActivity owner,
            String videoPath,
            String audioPath,
            String fallbackPath)  {
        // Set activity context
        this.owner = owner;
        // Set video path
        this.videoPath = videoPath;
        // Set audio path
        this.audioPath = audioPath;
        // Set fallback output path
        this.fallbackPath = fallbackPath;
    }

    // Called when export progress is updated
    @Override
    public void onProgress(float progress) {
        // Convert progress to integer
        int progressInt = Math.round(progress * 100.0F);
        // Update progress if within limits
        if (progressInt > 0 && progressInt <= 100) {
            // progress is treated as a fraction from 0 to 1. For example, 0.426 rounds to 43, and
            // results of 0 or above 100 are dropped.
            // Scale this step's progress into its share of the overall progress
            int stepRange = owner.progressPartThree;
            // Integer math truncates. With progressPartThree 30 and progressOffset 60, an input of
            // 50 gives 50 * 30 / 100 = 15, so overall is 75.
            int scaled = progressInt * stepRange / 100;
            int offset = owner.progressOffset;
            int overall = scaled + offset;
            // Overall must move past the offset, stay within the sum of the three parts, and stay
            // below 100. This callback therefore never reports 100.
            if (overall > offset && overall <= owner.progressPartOne + owner.progressPartTwo + stepRange && overall < 100) {
                owner.updateProgress(overall);
            }
        }
    }

    // Called when export completes
    @Override
    public void onSuccess() {
        try {
            // Check volume level
            if (owner.volumeLevel == 1.0f) {
                owner.exportVideo(videoPath, "VIDEO");
            } else {
                // Apply the volume on the UI thread after a delay
                owner.runOnUiThread(
                        new DelayedExportRunnable(this)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called when export fails
    @Override
    public void onFailure() {
        try {
            Log.e("process3", "fail");
            // The fallback output is exported instead; if that export throws, the failure is
            // shown.
            owner.exportVideo( fallbackPath, "VIDEO");
        } catch (Exception e) {
            owner.showRenderError();
        }
    }
}
