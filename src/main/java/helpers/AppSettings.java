/*
 * Holds only one lazily made instance, created on the first getInstance call and returned after
 * that.
 */
package helpers;

/**
 * App settings.
 */
public class AppSettings {
    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
