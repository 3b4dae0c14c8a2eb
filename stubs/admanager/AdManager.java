package admanager;

import android.app.Activity;

/**
 * Stand-in for the app-level ad manager (app-open/interstitial ads). prepare and load deliver no
 * ad, so the listener is never called.
 */
public class AdManager {
    public interface Listener {
        void onAdClosed();

        void onBaseReady();
    }

    private final Activity activity;
    private final Listener listener;

    AdManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void prepare() {
    }

    public void load() {
    }
}
