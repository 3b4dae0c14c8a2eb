package admanager;

import android.app.Activity;

/**
 * Stand-in for the builder of the app-level ad manager.
 */
public class AdManagerBuilder {
    private final Activity activity;
    private final AdManager.Listener listener;

    private AdManagerBuilder(Activity activity, AdManager.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static AdManagerBuilder with(Activity activity, AdManager.Listener listener) {
        return new AdManagerBuilder(activity, listener);
    }

    public AdManager build() {
        return new AdManager(activity, listener);
    }
}
