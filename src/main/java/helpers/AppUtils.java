package helpers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide helpers: the premium flag, files and bitmaps, screen sizes.
 */
public class AppUtils {
    /** The premium flag, kept by the billing service; nothing in the app sets it. */
    public static final String KEY_PREMIUM = "isPremium";

    private static AppUtils instance;

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static boolean isPremium(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREMIUM, false);
    }
}
