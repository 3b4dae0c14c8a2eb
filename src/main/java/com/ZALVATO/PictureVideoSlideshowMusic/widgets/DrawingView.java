/*
 * Free-hand paint and erase layer over an image. Each touch sequence becomes a Stroke, a path with
 * its own paint. The kept strokes are replayed onto an offscreen bitmap the size of the view, and
 * onDraw shows only that bitmap. undo and redo move strokes between two lists, and starting a new
 * stroke empties the redo list.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free drawing over the image. Strokes take the paint colour and brush size current when they
 * start (both shared by every DrawingView); in eraser mode a stroke clears what is under it.
 * Strokes can be undone and redone. Touches are taken only between startDrawing() and stopDrawing().
 */
public class DrawingView extends View {
    /**
     * Static, so a change reaches every DrawingView, and only strokes begun after the change.
     */
    private static int paintColor = Color.BLACK;
    private static int brushSize = 5;

    /**
     * Strokes in drawing order. undo takes the last one.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes, most recent last, so redo brings back the most recently undone stroke first.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    /**
     * An eraser stroke's CLEAR mode clears pixels of this bitmap only, that is, earlier strokes.
     * The bitmap is then drawn over whatever lies beneath the view.
     */
    private Bitmap layer;
    private boolean drawing;
    private boolean brush = true;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPaintColor(int color) {
        paintColor = color;
    }

    public static void setBrushSize(int size) {
        brushSize = size;
    }

    /** Starts taking touches as strokes. */
    public void startDrawing() {
        drawing = true;
    }

    /** Stops drawing: touches pass through to the views below. */
    public void stopDrawing() {
        drawing = false;
    }

    /** true: strokes paint; false: strokes erase. */
    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    public void clearCanvas() {
        strokes.clear();
        undone.clear();
        redraw();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new, empty bitmap is made for each size, and redraw replays the strokes at their old
        // coordinates. A zero width or height leaves no bitmap, so nothing is drawn.
        layer = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        redraw();
    }

    private void redraw() {
        if (layer != null) {
            // The bitmap is wiped and fully replayed on every call, so each touch event costs time
            // in proportion to the number of strokes kept.
            layer.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(layer);
            for (Stroke stroke : strokes) canvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.paint.setStyle(Paint.Style.STROKE);
                current.paint.setStrokeJoin(Paint.Join.ROUND);
                current.paint.setStrokeCap(Paint.Cap.ROUND);
                current.paint.setStrokeWidth(brushSize);
                current.paint.setColor(paintColor);
                // Only the transfer mode differs for the eraser. Width and caps stay the same, so
                // it erases a band the width of the brush.
                if (!brush) current.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                current.path.moveTo(x, y);
                // A path with only moveTo draws nothing. This 0.1 px segment, with round caps,
                // makes a single tap leave a dot of the brush size.
                current.path.lineTo(x + 0.1f, y);
                strokes.add(current);
                // A new stroke starts a new history, so strokes undone before it can no longer be
                // redone.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down, or one after the up, is refused.
                if (current == null) return false;
                // Curving through the previous point to the midpoint smooths the line. Example:
                // from (10, 10) to (20, 30) this adds a curve controlled by (10, 10) that ends at
                // (15, 20).
                current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                // A straight segment joins the up point, closing the last gap left after the
                // midpoint.
                current.path.lineTo(x, y);
                current = null;
                break;
            default:
                // Other actions, such as cancel or extra fingers, are consumed without changing
                // the stroke, the last point or the bitmap.
                return true;
        }
        lastX = x;
        lastY = y;
        redraw();
        return true;
    }
}
