package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

/**
 * Second step of the delayed volume path: runs on the Handler after the delay and uses the paths
 * stored on the originating ExportProgressCallback.
 */
class ExportRetryRunnable implements Runnable {
    // Reference to owner
    final DelayedExportRunnable delayedRunnable;
    // Constructor
    ExportRetryRunnable(DelayedExportRunnable delayed) {
        delayedRunnable = delayed;
    }
    // Apply the volume change to the exported video
    @Override
    public void run() {
        // Caught here because this runs inside the Handler's dispatch on the main thread, where an
        // escaping exception would not be caught by any caller.
        try {
            delayedRunnable.exportCallback.owner.adjustVideoVolume(
                delayedRunnable.exportCallback.videoPath,
                delayedRunnable.exportCallback.audioPath
            );
        } catch(Exception e) {
            // Log the exception
            e.printStackTrace();
        }
    }
}
