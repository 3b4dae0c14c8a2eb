/*
 * Reads the parent's current size, asks AppUtils.fitFrame for the fitting size and writes it into
 * the view's layout params.
 */
package helpers;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the template maker's canvas. (Its keyboard calls are ActivityHelper.showKeyboard; the
 * capture is AppUtils.captureView.)
 */
public class KeyboardUtils {

    /**
     * Gives view the largest size of ratio (x:y, e.g. 9:16) that fits in its parent, laid out
     * now, and returns that size. Example: a 1080x1500 parent and 9:16 give 844x1500.
     */
    public static Point fitAspectRatio(View view, Point ratio) {
        // The parent must be a View that is already laid out, and the view must have layout
        // params; before layout the parent reports 0 x 0 and the view becomes 0 x 0.
        View parent = (View) view.getParent();
        Point size = AppUtils.fitFrame((float) ratio.x / ratio.y, new Point(parent.getWidth(), parent.getHeight()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        view.setLayoutParams(params);
        return size;
    }
}
