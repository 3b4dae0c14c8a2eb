/*
 * Paints by stamping bitmaps. Each touch sequence becomes a Stroke holding one brush bitmap and
 * the points where that bitmap is drawn. Touches are taken only when drawing is on and the active
 * index names an entry of the brush list. onDraw draws every stamp of every stroke. undo drops a
 * whole stroke, and there is no redo.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Graffiti with bitmap brushes: while drawing is on, a finger stroke stamps the active brush along
 * its path. Strokes can be undone one by one or cleared.
 */
public class GraffitiView extends View {
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * A raw list, whose entries are cast to Bitmap when a stroke starts.
     */
    private List brushes = new ArrayList();
    private int activeBrush;
    private boolean draw;
    private Stroke current;

    private static class Stroke {
        /**
         * Fixed when the stroke starts, so later changes to the active brush or the list leave
         * existing strokes as drawn.
         */
        final Bitmap brush;
        final List<float[]> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    public GraffitiView(Context context) {
        super(context);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The brush stamps (Bitmaps), in brush index order. */
    public void setBrushList(List brushes) {
        this.brushes = brushes;
    }

    public void setActiveBrush(int index) {
        activeBrush = index;
    }

    /** true: touches stamp the brush; false: touches pass through to the views below. */
    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearAll() {
        strokes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (float[] p : stroke.points) {
                // Each stamp is centred on its point by offsetting half the bitmap's width and
                // height.
                canvas.drawBitmap(stroke.brush, p[0] - stroke.brush.getWidth() / 2f, p[1] - stroke.brush.getHeight() / 2f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A negative or too large index, or an empty list, refuses the touch so it passes to the
        // views below.
        if (!draw || activeBrush < 0 || activeBrush >= brushes.size()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke((Bitmap) brushes.get(activeBrush));
                current.points.add(new float[]{x, y});
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                // Stamps are spaced by about two thirds of the brush width along the path.
                float[] last = current.points.get(current.points.size() - 1);
                float spacing = Math.max(1f, current.brush.getWidth() * 2 / 3f);
                float distance = (float) Math.hypot(x - last[0], y - last[1]);
                // Distance is measured from the last stamp, not the last touch, so leftover
                // distance carries into the next move. Example: a 30 px brush gives a spacing of
                // 20. A move 50 px from the last stamp adds stamps 20 and 40 px along, and the
                // remaining 10 px counts toward the next move. A zero distance runs no iterations,
                // so t never divides by zero.
                for (int i = 1; i <= (int) (distance / spacing); i++) {
                    float t = i * spacing / distance;
                    current.points.add(new float[]{last[0] + (x - last[0]) * t, last[1] + (y - last[1]) * t});
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the stroke, so later moves without a new down are refused.
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
