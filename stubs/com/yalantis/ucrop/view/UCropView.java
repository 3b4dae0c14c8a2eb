/*
 * Unlike uCrop's UCropView, which is a FrameLayout holding a gesture crop image view and an
 * overlay view, this is one View. It draws the fitted bitmap, the dimmed surround and the thirds
 * grid itself, and takes only one-finger corner and move drags, with no pinch zoom or rotation.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for uCrop's crop view: shows the image fitted in the view (inside its padding) with a
 * crop rectangle over it.
 * Dragging a corner resizes the rectangle, dragging inside it moves it; it stays inside the image.
 */
public class UCropView extends View {
    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /** The crop rectangle in bitmap pixels. */
    private final RectF crop = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float touchSlop;
    private float scale = 1f, left, top;
    private int dragging = NONE;
    private float lastX, lastY;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x8C000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The crop rectangle in bitmap pixels. */
    public Rect getCropRect() {
        Rect r = new Rect();
        crop.round(r);
        return r;
    }

    /** Sets the crop rectangle in bitmap pixels; it is clipped to the image. */
    public void setCropRect(Rect rect) {
        crop.set(rect);
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    private void fit() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        left = getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f;
        top = getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        fit();
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF r = toView(crop);
        canvas.drawRect(image.left, image.top, image.right, r.top, dimPaint);
        canvas.drawRect(image.left, r.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, image.right, r.bottom, dimPaint);
        canvas.drawRect(r, linePaint);
        for (int i = 1; i < 3; i++) {
            float x = r.left + r.width() * i / 3f, y = r.top + r.height() * i / 3f;
            canvas.drawLine(x, r.top, x, r.bottom, linePaint);
            canvas.drawLine(r.left, y, r.right, y, linePaint);
        }
    }

    private RectF toView(RectF b) {
        return new RectF(left + b.left * scale, top + b.top * scale, left + b.right * scale, top + b.bottom * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) return false;
        fit();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pick(x, y);
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) return false;
                drag((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
        }
        return false;
    }

    /** 0..3: the corner (top-left, top-right, bottom-right, bottom-left) under the finger; MOVE inside. */
    private int pick(float x, float y) {
        RectF r = toView(crop);
        float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) return i;
        }
        return r.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float min = Math.max(1f, 2 * touchSlop / scale);
        if (dragging == MOVE) {
            dx = Math.max(-crop.left, Math.min(w - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(h - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if (dragging == 0 || dragging == 3) crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
        if (dragging == 1 || dragging == 2) crop.right = Math.min(w, Math.max(crop.left + min, crop.right + dx));
        if (dragging == 0 || dragging == 1) crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
        if (dragging == 2 || dragging == 3) crop.bottom = Math.min(h, Math.max(crop.top + min, crop.bottom + dy));
    }
}
