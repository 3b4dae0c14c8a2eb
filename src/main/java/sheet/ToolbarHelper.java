/*
 * Keeps a reference to the activity given to init, replacing any earlier one.
 */
package sheet;

import android.app.Activity;

/**
 * Holds the screen that the export sheet belongs to.
 */
public class ToolbarHelper {
    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }
}
