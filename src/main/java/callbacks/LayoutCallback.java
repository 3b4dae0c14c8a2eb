package callbacks;

import android.view.View;

/**
 * Told by CustomFrameLayout when a built frame is ready and when its views are touched.
 */
public interface LayoutCallback {
    /** An image or Ken Burns slot was tapped. */
    void onImageClick(View view);

    /** A text view was touched. */
    void onTextTouch(View view);

    /** The frame's views are built and laid out. */
    void onBuilt();
}
