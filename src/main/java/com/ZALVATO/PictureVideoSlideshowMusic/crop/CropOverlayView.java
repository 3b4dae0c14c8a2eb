/*
 * Draws a dimmed frame around a movable, resizable crop rectangle and turns touches into edits of
 * it. The rectangle lives in the four CropEdge coordinates: getCropWindow reads them and
 * setCropWindow writes them, so every edit reads, changes, writes back and redraws. A touch-down
 * picks a handle with handleAt, each move passes its delta to move or resize, and up or cancel
 * clears the handle. All clamping and the dimmed area are measured against bitmapRect, so
 * setBitmapRect must run before the window is useful.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import b2.CropEdge;

/**
 * The crop window over CropImageView's picture. It stays inside the picture (the bitmap rect)
 * and keeps its ratio while the ratio is fixed; with a free ratio it starts as the whole picture.
 * Dragging inside moves it, dragging an edge or corner resizes it (a fixed ratio resizes it about
 * the opposite side). Its edges are kept in b2.CropEdge.
 * <p>
 * Guidelines (thirds): 0 never, 1 while touched, 2 always.
 */
public class CropOverlayView extends View {
    /**
     * NONE and MOVE are plain states. The edge flags below are ORed together, so a corner handle
     * such as LEFT|TOP is 6.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    // handles are bit sets of the edges they move.
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes scale with screen density. At density 2, touchRadius is 48 px and minSize is 80
     * px.
     */
    private final float touchRadius;
    private final float minSize;
    private final Rect bitmapRect = new Rect();
    private int guidelines = 1;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int handle = NONE;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void initAttributes(int guidelines, boolean fixedAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        this.fixedAspectRatio = fixedAspectRatio;
        // Ratio parts are kept at 1 or more, so the ratio divisions in resetCropWindow and resize
        // never divide by zero.
        this.aspectRatioX = Math.max(1, aspectRatioX);
        this.aspectRatioY = Math.max(1, aspectRatioY);
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** A fixed ratio takes effect at once; a free ratio keeps the window as it is. */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            resetCropWindow();
        }
    }

    public void setAspectRatioX(int x) {
        aspectRatioX = Math.max(1, x);
        if (fixedAspectRatio) {
            resetCropWindow();
        }
    }

    public void setAspectRatioY(int y) {
        aspectRatioY = Math.max(1, y);
        if (fixedAspectRatio) {
            resetCropWindow();
        }
    }

    /** Where the picture is drawn; the window starts over again inside it. */
    public void setBitmapRect(Rect rect) {
        // Only a changed rect resets the window, so repeated layout passes with the same rect keep
        // the user's crop.
        if (!bitmapRect.equals(rect)) {
            bitmapRect.set(rect);
            resetCropWindow();
        }
    }

    /**
     * The whole picture, or with a fixed ratio the largest window of that ratio, centred in it.
     */
    public void resetCropWindow() {
        RectF window = new RectF(bitmapRect);
        if (fixedAspectRatio && !bitmapRect.isEmpty()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Takes whichever side limits the fit. For a 400x300 rect and ratio 1, width is
            // min(400, 300) = 300 and height is 300, centred so that 50 px is left on each side.
            float width = Math.min(bitmapRect.width(), bitmapRect.height() * ratio);
            float height = width / ratio;
            window.set(bitmapRect.exactCenterX() - width / 2, bitmapRect.exactCenterY() - height / 2,
                    bitmapRect.exactCenterX() + width / 2, bitmapRect.exactCenterY() + height / 2);
        }
        setCropWindow(window);
    }

    public RectF getCropWindow() {
        return new RectF(CropEdge.LEFT.getCoordinate(), CropEdge.TOP.getCoordinate(),
                CropEdge.RIGHT.getCoordinate(), CropEdge.BOTTOM.getCoordinate());
    }

    private void setCropWindow(RectF window) {
        CropEdge.LEFT.setCoordinate(window.left);
        CropEdge.TOP.setCoordinate(window.top);
        CropEdge.RIGHT.setCoordinate(window.right);
        CropEdge.BOTTOM.setCoordinate(window.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF window = getCropWindow();
        // Four bands cover the bitmap area outside the window. The strips above and below span the
        // full width; the side strips run only between window.top and window.bottom, so no area is
        // dimmed twice.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, window.top, dimPaint);
        canvas.drawRect(bitmapRect.left, window.bottom, bitmapRect.right, bitmapRect.bottom, dimPaint);
        canvas.drawRect(bitmapRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bitmapRect.right, window.bottom, dimPaint);
        // Mode 1 depends on handle, which is why touch-down and touch-up both call invalidate.
        if (guidelines == 2 || (guidelines == 1 && handle != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
        canvas.drawRect(window, borderPaint);
        float corner = touchRadius / 2;
        for (float x : new float[]{window.left, window.right}) {
            for (float y : new float[]{window.top, window.bottom}) {
                canvas.drawCircle(x, y, corner / 2, guidePaint);
            }
        }
    }

    private int handleAt(float x, float y) {
        RectF window = getCropWindow();
        int found = NONE;
        // A side edge counts only when y lies within touchRadius of the window's vertical span.
        // The left test wins when both sides are in reach, as on a very narrow window. Top and
        // bottom are tested the same way, and a corner sets two flags.
        if (y > window.top - touchRadius && y < window.bottom + touchRadius) {
            if (Math.abs(x - window.left) <= touchRadius) {
                found |= LEFT;
            } else if (Math.abs(x - window.right) <= touchRadius) {
                found |= RIGHT;
            }
        }
        if (x > window.left - touchRadius && x < window.right + touchRadius) {
            if (Math.abs(y - window.top) <= touchRadius) {
                found |= TOP;
            } else if (Math.abs(y - window.bottom) <= touchRadius) {
                found |= BOTTOM;
            }
        }
        // MOVE is chosen only when no edge is near, so a touch just inside an edge resizes instead
        // of moving.
        if (found == NONE && window.contains(x, y)) {
            found = MOVE;
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = handleAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Stops a scrolling parent from taking the gesture once a handle is grabbed. A
                // touch away from the window returns false, so the rest of that gesture goes
                // elsewhere.
                if (handle != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return handle != NONE;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    move(event.getX() - lastX, event.getY() - lastY);
                } else if (handle != NONE) {
                    resize(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated on every move, so each call gets only the step since the last event, not
                // the total drag.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void move(float dx, float dy) {
        RectF window = getCropWindow();
        // The delta is clamped so no edge passes the bitmap. With window.left at 110 and
        // bitmapRect.left at 100, a dx of -30 becomes -10.
        dx = Math.max(bitmapRect.left - window.left, Math.min(bitmapRect.right - window.right, dx));
        dy = Math.max(bitmapRect.top - window.top, Math.min(bitmapRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
        setCropWindow(window);
    }

    private void resize(float dx, float dy) {
        RectF window = getCropWindow();
        if (!fixedAspectRatio) {
            if ((handle & LEFT) != 0) {
                // Each edge is clamped between the bitmap and minSize from its opposite edge. With
                // the right edge at 300 and minSize 80, left can go no further right than 220.
                window.left = Math.max(bitmapRect.left, Math.min(window.right - minSize, window.left + dx));
            }
            if ((handle & RIGHT) != 0) {
                window.right = Math.min(bitmapRect.right, Math.max(window.left + minSize, window.right + dx));
            }
            if ((handle & TOP) != 0) {
                window.top = Math.max(bitmapRect.top, Math.min(window.bottom - minSize, window.top + dy));
            }
            if ((handle & BOTTOM) != 0) {
                window.bottom = Math.min(bitmapRect.bottom, Math.max(window.top + minSize, window.bottom + dy));
            }
            setCropWindow(window);
            return;
        }
        float ratio = (float) aspectRatioX / aspectRatioY;
        // the new width, from the horizontal move if the handle has a side edge.
        float width;
        if ((handle & (LEFT | RIGHT)) != 0) {
            // Dragging a left edge leftward widens the window, so dx is negated for a LEFT handle.
            // A lone top or bottom handle turns its height change into a width through the ratio.
            width = window.width() + ((handle & LEFT) != 0 ? -dx : dx);
        } else {
            width = (window.height() + ((handle & TOP) != 0 ? -dy : dy)) * ratio;
        }
        // the side or corner opposite the handle stays; a lone edge keeps the other axis centred.
        float anchorX = (handle & LEFT) != 0 ? window.right : (handle & RIGHT) != 0 ? window.left : window.centerX();
        float anchorY = (handle & TOP) != 0 ? window.bottom : (handle & BOTTOM) != 0 ? window.top : window.centerY();
        // roomX and roomY are the largest width and height that fit from the anchor. A centred
        // axis can grow only to twice its distance from the nearer bitmap side. For example,
        // centerX 150 in a bitmap from 0 to 400 gives roomX 300.
        float roomX = (handle & LEFT) != 0 ? anchorX - bitmapRect.left : (handle & RIGHT) != 0 ? bitmapRect.right - anchorX
                : 2 * Math.min(anchorX - bitmapRect.left, bitmapRect.right - anchorX);
        float roomY = (handle & TOP) != 0 ? anchorY - bitmapRect.top : (handle & BOTTOM) != 0 ? bitmapRect.bottom - anchorY
                : 2 * Math.min(anchorY - bitmapRect.top, bitmapRect.bottom - anchorY);
        width = Math.min(width, Math.min(roomX, roomY * ratio));
        // Raises the width to minSize unless the room is smaller, in which case the room wins, so
        // the window is never pushed outside the bitmap.
        width = Math.max(width, Math.min(minSize, Math.min(roomX, roomY * ratio)));
        float height = width / ratio;
        float left = (handle & LEFT) != 0 ? anchorX - width : (handle & RIGHT) != 0 ? anchorX : anchorX - width / 2;
        float top = (handle & TOP) != 0 ? anchorY - height : (handle & BOTTOM) != 0 ? anchorY : anchorY - height / 2;
        setCropWindow(new RectF(left, top, left + width, top + height));
    }
}
