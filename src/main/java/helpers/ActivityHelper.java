package helpers;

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
}
