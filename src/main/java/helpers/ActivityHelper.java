/*
 * Groups screen-level helpers behind one lazily made instance that has no state of its own: image
 * picking through an Intent with extras, network and screen checks, FileProvider sharing, banner
 * loading, a launch counter in the default preferences and soft keyboard control. The static share
 * methods go through getInstance. release only clears the static reference.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.ZALVATO.PictureVideoSlideshowMusic.MVShowSlideShow;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Helpers that act on screens: the image picker, the keyboard, sharing, screen ratios.
 */
public class ActivityHelper {
    private static ActivityHelper instance;

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    // Start screens: the image picker, the network check, the screen ratio.

    /**
     * Shows the interstitial (premium users skip it), then opens the image picker for up to max
     * images. The picker answers activity with requestCode, RESULT_OK and the extra "result": an
     * ArrayList<String> of the picked images' Uris (no extra when none was picked).
     */
    public void pickImages(Activity activity, int max, int requestCode) {
        pickImages(activity, max, 0, requestCode);
    }

    /**
     * As above; the picker also asks for at least min images before Done answers with them.
     */
    public void pickImages(Activity activity, int max, int min, int requestCode) {
        // The interstitial call comes before the picker starts, for every caller that is not
        // premium.
        if (!AppUtils.isPremium(activity)) {
            InterstitialAd.getInstance(activity).show();
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX, max);
        intent.putExtra(ImagePickerActivity.EXTRA_MIN, min);
        // The answer arrives in activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The screen's long side over its short side (1.78 for 1920x1080).
     */
    public float getScreenRatio() {
        // System resources give the whole display's size, and taking max over min makes the ratio
        // the same in portrait and landscape.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Drops this helper; the next getInstance builds a fresh one.
     */
    public void release() {
        // References already held keep working; only the next getInstance is affected.
        instance = null;
    }

    // Sharing (the share screen): an ACTION_SEND of a saved file, through the app's FileProvider.

    public void shareFile(Context context, String path, String mimeType) {
        // The authority is the package name plus .provider, which must match the FileProvider
        // declared for the app, and the file must lie in a path that provider shares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content Uri, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser's default title.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The three static share helpers differ only in the MIME type they pass.
     */
    public static void sharePdf(Context context, String path) {
        getInstance().shareFile(context, path, "application/pdf");
    }

    public static void shareGif(Context context, String path) {
        getInstance().shareFile(context, path, "image/gif");
    }

    public static void shareSvg(Context context, String path) {
        getInstance().shareFile(context, path, "image/svg+xml");
    }

    // Sticker gallery: its banner.

    /** Loads a banner into adView (the ads stand-in delivers none). */
    public void loadBanner(Activity activity, AdView adView) {
        // AdView needs its size before loadAd is called.
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Template screens: the launch count.

    /** How many times the app has been launched, kept in the default preferences. */
    public static final String KEY_LAUNCH_COUNT = "launchCount";

    public long getLaunchCount() {
        Context context = MVShowSlideShow.getAppContext();
        // With no application context yet, the count reads as 0.
        if (context == null) {
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAUNCH_COUNT, 0);
    }

    /** Counts one more launch of the app (the Application's start). */
    public void countLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the stored count, adds one and writes it back with apply, which saves in the
        // background; the first launch stores 1.
        prefs.edit().putLong(KEY_LAUNCH_COUNT, prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    // Image editor: the keyboard for a text field.

    /** Focuses view and shows the soft keyboard for it. */
    public void showKeyboard(Context context, View view) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the soft keyboard shown for view; a null context or view is ignored. */
    public void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to be hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
