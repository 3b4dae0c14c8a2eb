/*
 * Runs on the UI thread after a GIF export fails: it calls showFailure() first, then shows a short
 * toast with the somethig_worng string from the activity's resources.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.widget.Toast;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

class ExportFailureTask implements Runnable {
   final GifExportCallback callback;

   ExportFailureTask(GifExportCallback callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.activity.showFailure();
      Toast.makeText(this.callback.activity.getActivity(),
              this.callback.activity.getActivity().getResources().getString(R.string.somethig_worng),
              Toast.LENGTH_SHORT).show();
   }
}
