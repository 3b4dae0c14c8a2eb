/*
 * Receives VideoHandle editor events for an edit whose result goes to outputPath, and hands each
 * one to the UI thread as an EditingSuccessTask, EditingFailureTask or EditingProgressTask. Each
 * handler first checks NextActivity.getActivity() and drops the event when it is null. Progress is
 * stored in the shared field NextActivity.exportProgress, which EditingProgressTask then reads to
 * draw the bar.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.text.Html;

import java.util.Objects;

import VideoHandle.OnEditorListener;

class EditingCallback implements OnEditorListener {
   final NextActivity activity;
   final String outputPath;

   EditingCallback(NextActivity activity, String outputPath) {
      this.activity = activity;
      this.outputPath = outputPath;
   }

   @Override
   public void onSuccess() {
      // Events are dropped once getActivity() returns null.
      if (this.activity.getActivity() == null) {
         return;
      }

      this.activity.getActivity().runOnUiThread(new EditingSuccessTask(this));
   }

   @Override
   public void onFailure() {
      if (this.activity.getActivity() == null) {
         return;
      }

      this.activity.getActivity().runOnUiThread(new EditingFailureTask(this));
   }

   @Override
   public void onProgress(float progress) {
      if (this.activity.getActivity() == null) {
         return;
      }

      // A float at or above 2^31 (including +infinity) casts to Integer.MAX_VALUE, so an unusable
      // value only nudges the stored progress forward instead of replacing it.
      if ((int) (progress * 100f) == Integer.MAX_VALUE) {
         if (this.activity.exportProgress >= 0.9f && this.activity.exportProgress < 1f) {
            this.activity.exportProgress += 0.01f;
         } else if (this.activity.exportProgress < 0.9f) {
            this.activity.exportProgress += 0.1f;
         }

         if (this.activity.exportProgress >= 1.0f) {
            this.activity.exportProgress = 0.99f;
         }
      } else {
         // Example: 0.5 becomes 0.6, 0.95 becomes 0.96, and 1.0 matches neither branch, so it is
         // clamped below to 0.99.
         this.activity.exportProgress = progress;
         if (this.activity.exportProgress >= 0.9f && this.activity.exportProgress < 1f) {
            this.activity.exportProgress += 0.01f;
         } else if (this.activity.exportProgress < 0.9f) {
            this.activity.exportProgress += 0.1f;
         }

         // The clamp keeps the shown value at or below 99% until the success task resets it.
         if (this.activity.exportProgress >= 1.0f) {
            this.activity.exportProgress = 0.99f;
         }
      }

      Objects.toString(Html.fromHtml("<b>" + (int) (this.activity.exportProgress * 100f) + "%</b> "));
      this.activity.getActivity().runOnUiThread(new EditingProgressTask(this));
   }
}
