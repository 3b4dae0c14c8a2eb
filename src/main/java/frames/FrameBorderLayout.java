/*
 * Wraps a photo slot's children and paints a border drawable over them on each draw pass, sized to
 * the view's current bounds.
 */
package frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A template's photo slot (the template maker's SHAPE entries): a FrameLayout whose border
 * drawable is drawn over its children, stretched to the slot, so the photo shows inside the
 * border. The border is not the foreground, which the template maker clears on a touch.
 */
public class FrameBorderLayout extends FrameLayout {
    private Drawable border;

    public FrameBorderLayout(Context context) {
        super(context);
    }

    /**
     * The border drawable by resource id; 0 (a name the app lacks) draws none.
     */
    public void setDrawable(int resId) {
        // A new id replaces the previous border, and invalidate redraws with it.
        border = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border lands on top of them.
        super.dispatchDraw(canvas);
        if (border != null) {
            // Bounds are set on every draw so the border follows size changes.
            border.setBounds(0, 0, getWidth(), getHeight());
            border.draw(canvas);
        }
    }
}
