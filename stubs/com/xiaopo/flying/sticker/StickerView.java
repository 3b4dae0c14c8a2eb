package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.StickerItem;

/**
 * Stand-in for the sticker canvas the app calls: a modified, minified form of wuapnjie's
 * StickerView (com.xiaopo.flying:sticker), which is not served here and whose published API
 * differs. It holds the app's own stickers (stickers.StickerItem).
 * <p>
 * Touch: a sticker under the finger becomes the current one and follows the finger; the handle
 * at the current sticker's bottom-right corner scales and turns it about its centre, as does a
 * second finger; the handle at its top-left corner deletes it. A tap on no sticker clears the
 * selection; two taps on one sticker within DOUBLE_TAP_MS are a double tap.
 */
public class StickerView extends FrameLayout {
    /** Radius of the corner handles, in pixels. */
    private static final float HANDLE = 24f;
    private static final long DOUBLE_TAP_MS = 300;
    /** A duplicate placed with placeDuplicate(.., true) is moved this far right and down from the original. */
    public static final float DUPLICATE_OFFSET = 20f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_ROTATE = 2;
    private static final int PINCH = 3;
    private static final int DELETE = 4;

    /** The listener of sticker operations (set with setOnStickerOperationListener). */
    public interface OnStickerOperationListener {
        /** A sticker was added. */
        void onStickerAdded(StickerItem sticker);

        /** A sticker was dragged and let go. */
        void onStickerDragFinished(StickerItem sticker);

        /** A tap touched no sticker; nothing is selected now. */
        void onSelectionCleared();

        /** A finger went down on a sticker, which is now the current one. */
        void onStickerTouchedDown(StickerItem sticker);

        /** A sticker was tapped twice (text stickers open their text for editing). */
        void onStickerDoubleTapped(StickerItem sticker);

        /** A sticker was deleted with its handle. */
        void onStickerDeleted(StickerItem sticker);

        /** A sticker was tapped. */
        void onStickerClicked(StickerItem sticker);

        /** A sticker was scaled or turned and let go. */
        void onStickerZoomFinished(StickerItem sticker);

        /** Not sent by this stand-in; no screen shows what it reports (their handlers are empty). */
        void i(StickerItem sticker);

        /** Not sent by this stand-in; no screen shows what it reports (their handlers are empty). */
        void j(StickerItem sticker);

        /** A sticker was changed and redrawn (updateSticker). */
        void onStickerUpdated(StickerItem sticker);

        /** A gesture on a sticker ended; it is the current sticker (show its tools). */
        void onStickerSelected(StickerItem sticker);

        /** The selection handles were shown (true) or hidden (false) with setShowHandles. */
        void onHandlesShown(boolean shown);
    }

    private final List<StickerItem> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerItem current;
    private OnStickerOperationListener listener;
    private boolean showHandles = true;

    private int mode = NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private float startDistance;
    private float startAngle;
    private int startWidth;
    private int startHeight;
    private float startRotation;
    private PointF startCentre;
    private StickerItem lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    /** Sets the listener of sticker operations. */
    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public StickerItem getCurrentSticker() {
        return current;
    }

    /** The stickers, bottom first. */
    public List<StickerItem> getStickers() {
        return new ArrayList<>(stickers);
    }

    /** Adds a sticker; position 1 centres it in the view, any other keeps its own position. */
    public void addSticker(StickerItem sticker, int position) {
        // The published StickerView reads position as Sticker.Position flags (1 is CENTER; the
        // others put the sticker at the top, left, right or bottom edge) and also scales the
        // sticker to fit half the view; here any value but 1 leaves the sticker's position and
        // size as they are.
        if (position == 1) {
            // The view's size is read at once, so before layout, when getWidth() and getHeight()
            // are 0, a 100 by 60 sticker lands at (-50, -30); the published view posts the
            // addition until it is laid out.
            sticker.setPosX((getWidth() - sticker.getWidth()) / 2f);
            sticker.setPosY((getHeight() - sticker.getHeight()) / 2f);
        }
        add(sticker);
    }

    /** Adds a sticker with its centre at point, this size and rotation. */
    public void addSticker(StickerItem sticker, PointF point, int width, int height, float rotation) {
        sticker.setWidth(width);
        sticker.setHeight(height);
        sticker.setRotation(rotation);
        sticker.setPosX(point.x - width / 2f);
        sticker.setPosY(point.y - height / 2f);
        add(sticker);
    }

    private void add(StickerItem sticker) {
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /** Redraws a sticker after a change. */
    public void updateSticker(StickerItem sticker) {
        invalidate();
        if (listener != null && sticker != null) {
            listener.onStickerUpdated(sticker);
        }
    }

    /** Redraws a sticker; with select it also becomes the current one (listener onStickerSelected). */
    public void redrawSticker(StickerItem sticker, boolean select) {
        if (select && stickers.contains(sticker)) {
            current = sticker;
            if (listener != null) {
                listener.onStickerSelected(sticker);
            }
        }
        invalidate();
    }

    /** Makes a sticker the current one; null clears the selection. */
    public void selectSticker(StickerItem sticker) {
        current = sticker != null && stickers.contains(sticker) ? sticker : null;
        invalidate();
    }

    /** Shows or hides the current sticker's border and handles. */
    public void setShowHandles(boolean show) {
        showHandles = show;
        invalidate();
        if (listener != null) {
            listener.onHandlesShown(show);
        }
    }

    /** Removes every sticker. */
    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /**
     * Places the current sticker (a fresh duplicate) with its top-left corner at (x, y) and this
     * size; with offset it goes DUPLICATE_OFFSET right and down, so both copies show.
     */
    public void placeDuplicate(float x, float y, int width, int height, boolean offset) {
        if (current == null) {
            return;
        }
        float shift = offset ? DUPLICATE_OFFSET : 0f;
        current.setPosX(x + shift);
        current.setPosY(y + shift);
        current.setWidth(width);
        current.setHeight(height);
        invalidate();
    }

    /** Removes a sticker (listener onStickerDeleted). */
    public boolean remove(StickerItem sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (current == sticker) {
            current = null;
        }
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && showHandles) {
            PointF[] corners = {current.toCanvas(0, 0), current.toCanvas(current.getWidth(), 0),
                    current.toCanvas(current.getWidth(), current.getHeight()), current.toCanvas(0, current.getHeight())};
            for (int i = 0; i < 4; i++) {
                PointF next = corners[(i + 1) % 4];
                canvas.drawLine(corners[i].x, corners[i].y, next.x, next.y, borderPaint);
            }
            // Only the delete (top-left) and zoom (bottom-right) handles exist, whereas the
            // published view's default icons also put a flip handle at the top-right corner.
            canvas.drawCircle(corners[0].x, corners[0].y, HANDLE, handlePaint);
            canvas.drawCircle(corners[2].x, corners[2].y, HANDLE, handlePaint);
        }
    }

    private static boolean near(PointF point, float x, float y) {
        return Math.hypot(point.x - x, point.y - y) <= HANDLE * 1.5f;
    }

    private StickerItem stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void startTransform(float distance, float angle) {
        startDistance = Math.max(distance, 1f);
        startAngle = angle;
        startWidth = current.getWidth();
        startHeight = current.getHeight();
        startRotation = current.getRotation();
        startCentre = current.toCanvas(current.getWidth() / 2f, current.getHeight() / 2f);
    }

    private void transform(float distance, float angle) {
        float scale = Math.max(distance, 1f) / startDistance;
        int width = Math.max(1, Math.round(startWidth * scale));
        int height = Math.max(1, Math.round(startHeight * scale));
        current.setWidth(width);
        current.setHeight(height);
        current.setRotation(startRotation + angle - startAngle);
        current.setPosX(startCentre.x - width / 2f);
        current.setPosY(startCentre.y - height / 2f);
        invalidate();
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                mode = NONE;
                if (current != null && showHandles && near(current.toCanvas(0, 0), x, y)) {
                    mode = DELETE;
                } else if (current != null && showHandles && near(current.toCanvas(current.getWidth(), current.getHeight()), x, y)) {
                    mode = ZOOM_ROTATE;
                    PointF centre = current.toCanvas(current.getWidth() / 2f, current.getHeight() / 2f);
                    startTransform((float) Math.hypot(x - centre.x, y - centre.y), angle(centre.x, centre.y, x, y));
                } else {
                    current = stickerAt(x, y);
                    if (current == null) {
                        // A touch on no sticker: report it and pass it on to the views below.
                        if (listener != null) {
                            listener.onSelectionCleared();
                        }
                        invalidate();
                        return false;
                    }
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerTouchedDown(current);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && event.getPointerCount() == 2) {
                    mode = PINCH;
                    moved = true;
                    startTransform((float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > 8) {
                    moved = true;
                }
                if (mode == DRAG && current != null) {
                    current.setPosX(current.getPosX() + x - lastX);
                    current.setPosY(current.getPosY() + y - lastY);
                    invalidate();
                } else if (mode == ZOOM_ROTATE && current != null) {
                    transform((float) Math.hypot(x - startCentre.x, y - startCentre.y), angle(startCentre.x, startCentre.y, x, y));
                } else if (mode == PINCH && current != null && event.getPointerCount() >= 2) {
                    transform((float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                finishGesture(x, y, event.getEventTime());
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void finishGesture(float x, float y, long time) {
        StickerItem sticker = current;
        if (mode == DELETE) {
            // The sticker goes only if the finger lifts within HANDLE * 1.5 (36 px) of the
            // top-left corner, so sliding off the handle keeps it; the published delete icon
            // removes the sticker on lift with no such check.
            if (near(sticker.toCanvas(0, 0), x, y)) {
                remove(sticker);
            }
            return;
        }
        if (sticker == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (mode == ZOOM_ROTATE || mode == PINCH) {
            listener.onStickerZoomFinished(sticker);
        } else if (moved) {
            listener.onStickerDragFinished(sticker);
        } else {
            listener.onStickerClicked(sticker);
            if (sticker == lastTapped && time - lastTapTime <= DOUBLE_TAP_MS) {
                lastTapped = null;
                listener.onStickerDoubleTapped(sticker);
            } else {
                lastTapped = sticker;
                lastTapTime = time;
            }
        }
        listener.onStickerSelected(sticker);
    }
}
