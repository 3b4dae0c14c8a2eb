package zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image slot whose picture can be pinched to zoom (1x to 4x) and dragged with one finger,
 * once setZoomable(true). A tap still reaches the click listener.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private boolean zoomable = false;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                Matrix matrix = startMatrix();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * The matrix the picture is drawn with now; the scale type becomes MATRIX so that it is kept.
     */
    private Matrix startMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f) {
                Matrix matrix = startMatrix();
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        super.onTouchEvent(event);
        return true;
    }
}
