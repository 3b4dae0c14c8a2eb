package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;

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

    // Start screens (F): the image picker, the network check, the screen ratio.

    /**
     * Shows the interstitial (premium users skip it), then opens the image picker for up to max
     * images. The picker answers activity with requestCode, RESULT_OK and the extra "result": an
     * ArrayList<String> of the picked images' Uris (no extra when none was picked).
     */
    public void pickImages(Activity activity, int max, int requestCode) {
        if (!AppUtils.isPremium(activity)) {
            InterstitialAd.getInstance(activity).show();
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The screen's long side over its short side (1.78 for 1920x1080).
     */
    public float getScreenRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Drops this helper; the next getInstance builds a fresh one.
     */
    public void release() {
        instance = null;
    }
}
