/*
 * Runs on the UI thread when an edit fails: it shows the editing-failed toast, then calls
 * showFailure(). If getActivity() has become null, it does nothing.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.widget.Toast;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

class EditingFailureTask implements Runnable {
    final EditingCallback callback;

    EditingFailureTask(EditingCallback editingCallback) {
        this.callback = editingCallback;
    }

    @Override
    public void run() {
        if (this.callback.activity.getActivity() == null) {
            return;
        }
        Toast.makeText(this.callback.activity.getActivity(), this.callback.activity.getActivity().getResources().getString(R.string.editing_failed), Toast.LENGTH_SHORT).show();
        this.callback.activity.showFailure();
    }
}
