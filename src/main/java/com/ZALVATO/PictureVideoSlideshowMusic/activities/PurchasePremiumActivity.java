/*
 * Shows the premium purchase screen and, depending on the caller, a follow-up dialog that offers
 * an ad instead. onCreate builds a PremiumScreen with three SKU ids and a preview video, starts
 * it, and places its view in premiumViewContainer. The "fromActivity" extra (source) steers what
 * happens after that: "NoDialog" finishes straight away, while any other value hides the premium
 * view and shows the watch-ad dialog, whose text depends on that value. Every exit uses result
 * code -1 (RESULT_OK), with a "value" extra of "noThanks" or "purchase" except on the "NoDialog"
 * paths. PremiumScreen calls back through onClose() and onPurchasesUpdated().
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import helpers.ActivityHelper;
import helpers.AppUtils;

import premium.PremiumScreen;

public class PurchasePremiumActivity extends Activity implements PremiumScreen.Listener {
   /**
    * Built in onCreate; onBackPressed and onDestroy dereference it, so both rely on onCreate
    * having run.
    */
   private PremiumScreen billingManager = null;
   /**
    * The status dialog currently on screen; the dialog's button handler sets it back to null when
    * it dismisses it.
    */
   private Dialog dialog = null;
   /**
    * Chooses which status dialog the watch-ad button opens: true gives LOADING, false gives
    * FAILED_LOADING or INTERNET.
    */
   private boolean adLoaded = false;
   /**
    * Set true when the LOADING dialog opens; each exit path resets it to false.
    */
   private boolean waitingForAd = false;
   /**
    * Compared against "NoDialog", "Watermark", "Audio" and "Ratio"; it stays "" when the intent
    * has no extras.
    */
   private String source = "";
   private String previewUri = "";

   /**
    * Shows one of three status dialogs. In every state the yes button is hidden, and the remaining
    * button ends the activity with "noThanks"; that button reads OK except in LOADING, where it
    * reads Cancel.
    */
   private void showStatusDialog(PurchasePremiumActivity.DialogState state) {
      this.dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
      this.dialog.setContentView(R.layout.exitalert_dialog);
      this.dialog.setCancelable(false);
      // Starts from the dialog window's own attributes, then widens it to full width with height
      // fitted to content.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.copyFrom(this.dialog.getWindow().getAttributes());
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      TextView headerText = this.dialog.findViewById(R.id.header_text);
      RelativeLayout headerLayout = this.dialog.findViewById(R.id.header_rel);
      TextView messageText = this.dialog.findViewById(R.id.msg);
      Button yesButton = this.dialog.findViewById(R.id.yes);
      Button noButton = this.dialog.findViewById(R.id.no);
      Resources resources = this.getResources();
      noButton.setText(resources.getString(R.string.ok));
      if(state == PurchasePremiumActivity.DialogState.INTERNET) {
         headerText.setText(resources.getString(R.string.no_internet));
         messageText.setText(this.getResources().getString(R.string.check_internet));
         yesButton.setVisibility(View.GONE);
      } else if(state == PurchasePremiumActivity.DialogState.LOADING) {
         headerText.setText(resources.getString(R.string.txt_loading_ad));
         messageText.setText(this.getResources().getString(R.string.txt_loading_ad_des));
         yesButton.setVisibility(View.GONE);
         noButton.setText(resources.getString(R.string.cancel));
      } else if(state == PurchasePremiumActivity.DialogState.FAILED_LOADING) {
         headerText.setText(resources.getString(R.string.txt_failedloading_ad));
         messageText.setText(this.getResources().getString(R.string.txt_failedloading_ad_des));
         yesButton.setVisibility(View.GONE);
      }

      noButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if(PurchasePremiumActivity.this.dialog != null && PurchasePremiumActivity.this.dialog.isShowing()) {
               PurchasePremiumActivity.this.dialog.dismiss();
               PurchasePremiumActivity.this.dialog = null;
            }

            PurchasePremiumActivity.this.waitingForAd = false;
            Intent intent = new Intent();
            intent.putExtra("value", "noThanks");
            // -1 is Activity.RESULT_OK.
            PurchasePremiumActivity.this.setResult(-1, intent);
            PurchasePremiumActivity.this.finish();
         }
      });
      // dimAmount 0.7 works together with FLAG_DIM_BEHIND, which is added after the attributes
      // are applied.
      params.dimAmount = 0.7F;
      // The animation is set directly on the window's live attributes, while params is applied
      // only after show().
      this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
      if(this.dialog != null) {
         if(this.dialog.isShowing()) {
            this.dialog.dismiss();
         }

         this.dialog.show();
      }

      // Size and dim amount from params are applied to the window after show(); FLAG_DIM_BEHIND
      // then turns on the 0.7 dimming.
      this.dialog.getWindow().setAttributes(params);
      this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
   }

   /**
    * PremiumScreen callback for closing the purchase view. "NoDialog" callers get a bare
    * RESULT_OK; any other caller gets the premium view hidden and the watch-ad dialog shown.
    */
   public void onClose() {
      // "NoDialog" callers leave at once; others get the watch-ad dialog with the premium view
      // hidden.
      if(this.source.equals("NoDialog")) {
         this.waitingForAd = false;
         this.setResult(-1);
         this.finish();
      } else {
         this.findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
         this.showWatermarkDialog();
      }
   }

   /**
    * Acts only when AppUtils.isPremium reports true; otherwise the activity stays open. The "from"
    * extra returns the source, so the caller can tell which feature the purchase was for.
    */
   public void onPurchasesUpdated() {
      if(AppUtils.isPremium(this)) {
         boolean noDialog = this.source.equals("NoDialog");
         this.waitingForAd = false;
         if(!noDialog) {
            Intent intent = new Intent();
            intent.putExtra("value", "purchase");
            intent.putExtra("from", this.source);
            this.setResult(-1, intent);
         } else {
            this.setResult(-1);
         }

         this.finish();
      }
   }

   /**
    * Builds the remove_watermark_dialog. Its header and message come from source, and any value
    * other than Watermark, Audio or Ratio falls back to the sticker text. The dialog cannot be
    * cancelled, so the user must choose "no thanks" or watch now.
    */
   public void showWatermarkDialog() {
      final Dialog watermarkDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
      watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      watermarkDialog.setContentView(R.layout.remove_watermark_dialog);
      watermarkDialog.setCancelable(false);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.copyFrom(watermarkDialog.getWindow().getAttributes());
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      TextView headerText = watermarkDialog.findViewById(R.id.headertext);
      TextView messageText = watermarkDialog.findViewById(R.id.remove_watermark_msg);
      Button noThanksButton = watermarkDialog.findViewById(R.id.no_thanks);
      Button watchAdButton = watermarkDialog.findViewById(R.id.watch_ad);
      if(this.source.equals("Watermark")) {
         headerText.setText(this.getResources().getString(R.string.remove_watermark));
         messageText.setText(this.getResources().getString(R.string.remove_watermark_vid_msg));
      } else if(this.source.equals("Audio")) {
         headerText.setText(this.getResources().getString(R.string.useMusic));
         messageText.setText(this.getResources().getString(R.string.remove_music_vid_msg));
      } else if(this.source.equals("Ratio")) {
         headerText.setText(this.getResources().getString(R.string.useRatio));
         messageText.setText(this.getResources().getString(R.string.remove_ratio_vid_msg));
      } else {
         headerText.setText(this.getResources().getString(R.string.useart));
         messageText.setText(this.getResources().getString(R.string.remove_sticker_vid_msg));
      }

      noThanksButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if(watermarkDialog != null && watermarkDialog.isShowing()) {
               watermarkDialog.dismiss();
            }

            PurchasePremiumActivity.this.waitingForAd = false;
            Intent intent = new Intent();
            intent.putExtra("value", "noThanks");
            PurchasePremiumActivity.this.setResult(-1, intent);
            PurchasePremiumActivity.this.finish();
         }
      });
      watchAdButton.setText(this.getResources().getString(R.string.watchnow));
      watchAdButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if(watermarkDialog != null && watermarkDialog.isShowing()) {
               watermarkDialog.dismiss();
            }

            // Example: with no ad loaded and the network up, the user sees FAILED_LOADING; with
            // the network down, INTERNET.
            if(PurchasePremiumActivity.this.adLoaded) {
               PurchasePremiumActivity.this.showStatusDialog(DialogState.LOADING);
               PurchasePremiumActivity.this.waitingForAd = true;
            } else if(ActivityHelper.getInstance().isNetworkAvailable(PurchasePremiumActivity.this)) {
               PurchasePremiumActivity.this.showStatusDialog(DialogState.FAILED_LOADING);
            } else {
               PurchasePremiumActivity.this.showStatusDialog(DialogState.INTERNET);
            }

         }
      });
      params.dimAmount = 0.7F;
      watermarkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
      if(watermarkDialog.isShowing()) {
         watermarkDialog.dismiss();
      }

      watermarkDialog.show();
      // As in showStatusDialog, width, height and dim settings are applied after show().
      watermarkDialog.getWindow().setAttributes(params);
      watermarkDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
   }

   /**
    * Back has three outcomes. "NoDialog" finishes with a bare RESULT_OK. A visible premium view is
    * paused and swapped for the watch-ad dialog without finishing. Otherwise the activity finishes
    * with "noThanks".
    */
   public void onBackPressed() {
      if(this.source.equals("NoDialog")) {
         this.waitingForAd = false;
         this.setResult(-1);
      } else if(this.findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
         this.billingManager.pause();
         this.findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
         this.showWatermarkDialog();
         return;
      } else {
         this.waitingForAd = false;
         Intent intent = new Intent();
         intent.putExtra("value", "noThanks");
         this.setResult(-1, intent);
      }

      this.finish();
   }

   /**
    * Portrait is forced only below API 26. The PremiumScreen is built and started, and its view
    * attached, before source is read from the intent.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_purchase_premium);
      if(Build.VERSION.SDK_INT < 26) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }

      // Preview video is the raw resource named slideshow inside this app's package.
      this.previewUri = "android.resource://" + this.getPackageName() + "/raw/slideshow";
      this.billingManager = premium.PremiumScreenBuilder.with(this, this).monthlySku(this.getResources().getString(R.string.monthly_subs)).yearlySku(this.getResources().getString(R.string.yearly_subs)).oneTimeSku(this.getResources().getString(R.string.onetime_sku)).videoUri(this.previewUri).build();
      this.billingManager.start();
      ((RelativeLayout)this.findViewById(R.id.premiumViewContainer)).addView(this.billingManager.getView());
      // Without extras, source keeps its "" default, so onClose and back take the non-"NoDialog"
      // paths.
      if(this.getIntent().getExtras() != null) {
         this.source = this.getIntent().getStringExtra("fromActivity");
      }

   }

   /**
    * The PremiumScreen is shut down before the activity's own teardown.
    */
   protected void onDestroy() {
      this.billingManager.onDestroy();
      super.onDestroy();
   }

   /**
    * Selects the header, message and button label used by showStatusDialog.
    */
   public static enum DialogState {
      INTERNET,
      LOADING,
      FAILED_LOADING;
   }
}
