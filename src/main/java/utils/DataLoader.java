package utils;

import android.content.Context;

/**
 * Loads the app's data and names the files it writes.
 */
public class DataLoader {
    // Start (F): load runs when the app starts and each time home shows, on a worker thread.

    /** The application context, kept by load. */
    static volatile Context appContext;

    /**
     * Keeps the application context, in which the app's files are named. Safe to call again and
     * from any thread; a null context (a screen already gone) is ignored.
     */
    public static void load(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
