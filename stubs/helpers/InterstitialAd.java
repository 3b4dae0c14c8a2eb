package helpers;

import android.app.Activity;

/**
 * Stand-in for the app's interstitial ad wrapper (over Google Mobile Ads). No ad is ever loaded,
 * so show does nothing.
 */
public class InterstitialAd {
    private static InterstitialAd instance;

    public static synchronized InterstitialAd getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAd();
        }
        return instance;
    }

    public void show() {
    }

    public void destroy() {
    }
}
