/*
 * An Animation subclass whose transformation step is empty, so playing it changes nothing on
 * screen while its timing, repeats and listener callbacks still run.
 */
package helpers;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that leaves its view as it is. The slideshow preview uses it as a timer: each
 * repeat shows the next frame.
 */
public class FrameScaleAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    /**
     * the offsets are kept, but the view is not moved or scaled.
     */
    public FrameScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    /**
     * Nothing is written to t, so the view's matrix and alpha stay at their identity values on
     * every frame.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    }
}
