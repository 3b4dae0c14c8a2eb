/*
 * Turns the shared exportProgress fraction into a whole percentage and passes it to
 * updateProgress(), for example 0.6 becomes 60.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

class EditingProgressTask implements Runnable {
    final EditingCallback callback;

    EditingProgressTask(EditingCallback editingCallback) {
        this.callback = editingCallback;
    }

    @Override
    public void run() {
        this.callback.activity.updateProgress((int) (this.callback.activity.exportProgress * 100.0f));
    }
}
