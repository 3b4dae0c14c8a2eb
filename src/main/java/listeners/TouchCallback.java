/*
 * A single callback that receives the view that was just touched.
 */
package listeners;

import android.view.View;

/**
 * Told when a view handled by a MoveTouchListener is first touched.
 */
public interface TouchCallback {
    void onTouch(View view);
}
