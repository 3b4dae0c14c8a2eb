/*
 * Draws a horizontal track with a fill running from startPoint to the thumb, and turns touches
 * into values. xOf maps a value to a pixel and valueAt maps a pixel back, both using the same min,
 * max and thumb-sized inset at each end. Touches and setProgress both go through clamp, so
 * progress always stays within min and max. On release, the value change is reported to the
 * listener before onSeekBarValueSet.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over a range of floats (0 to 100 until setRange) whose filled part runs from a start
 * point to the thumb. The listener hears every change, from the user or from setProgress
 * (onOnSeekBarValueChange), and the value where the user lets go (onSeekBarValueSet).
 */
public class StartPointSeekBar extends View {
    public interface SeekBarListener {
        void onSeekBarValueSet(StartPointSeekBar seekBar, float value);

        void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (8 dp); the track is inset by this much at both ends so the whole
     * thumb stays inside the view.
     */
    private final float thumbRadius;
    private float min = 0f;
    private float max = 100f;
    private float startPoint = 0f;
    private float progress = 0f;
    private SeekBarListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        fillPaint.setColor(Color.DKGRAY);
        fillPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        fillPaint.setColor(color);
        invalidate();
    }

    /** The range, and the point the fill starts from (kept within the range). */
    public void setRange(float min, float max, float startPoint) {
        this.min = min;
        // A max below min is raised to min, giving an empty range that xOf draws at the left inset
        // and that valueAt always answers with min.
        this.max = Math.max(max, min);
        this.startPoint = clamp(startPoint);
        // Progress is clamped into the new range without calling the listener.
        progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Reports to the listener on every call, even when the clamped value is unchanged, so values
     * set from code also trigger onOnSeekBarValueChange.
     */
    public void setProgress(float value) {
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onOnSeekBarValueChange(this, progress);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float xOf(float value) {
        float span = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Example: width 200 px, no padding and radius 8 give span 184; with range 0 to 100, value
        // 50 sits at 8 + 92 = 100.
        return getPaddingLeft() + thumbRadius + (max == min ? 0 : (value - min) / (max - min) * span);
    }

    private float valueAt(float x) {
        float span = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // A view no wider than the thumb (span 0 or less) answers min; otherwise x = 100 in the
        // example above maps back to 50, and touches beyond the insets clamp to the ends.
        return span <= 0 ? min : clamp(min + (x - getPaddingLeft() - thumbRadius) / span * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb's diameter plus vertical padding; width follows the parent's spec.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(min), y, xOf(max), y, trackPaint);
        // progress may lie left of startPoint, in which case the fill runs leftward from the start
        // point.
        canvas.drawLine(xOf(startPoint), y, xOf(progress), y, fillPaint);
        canvas.drawCircle(xOf(progress), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the user presses the
                    // bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setProgress(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(valueAt(event.getX()));
                if (listener != null) {
                    listener.onSeekBarValueSet(this, progress);
                }
                return true;
            // Other actions, a cancel included, are consumed without a value change or
            // onSeekBarValueSet.
            default:
                return true;
        }
    }
}
