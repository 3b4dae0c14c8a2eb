/*
 * A FrameLayout that shows a bitmap in an ImageView, draws a CropOverlayView over it and turns the
 * crop window into bitmap pixels. onMeasure fits the bitmap into the space offered while keeping
 * its aspect ratio, then gives the overlay the on-screen bitmap rect; onSizeChanged refreshes that
 * rect. getCroppedImage and getActualCropRect read the crop window from the static CropEdge
 * coordinates and scale it from view pixels to bitmap pixels. Rotation changes the bitmap itself,
 * and the running angle in degreesRotated is saved and restored with the view state.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import b2.CropEdge;
import b2.CropMath;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class CropImageView extends FrameLayout {
    /**
     * Handed to the overlay whenever there is no bitmap, so it has no area to place a crop window
     * in.
     */
    private static final Rect EMPTY_RECT = new Rect();
    private Bitmap bitmap;
    private int degreesRotated = 0;
    private int guidelines = 1;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int imageResource = 0;
    private ImageView imageView;
    private CropOverlayView overlayView;
    private int measuredWidth;
    private int measuredHeight;

    public CropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Applies a MeasureSpec mode. EXACTLY takes the spec size. AT_MOST caps the desired size. Any
     * other mode keeps the desired size.
     */
    private static int resolveSize(int measureSpecMode, int measureSpecSize, int desiredSize) {
        if (measureSpecMode == View.MeasureSpec.EXACTLY) {
            return measureSpecSize;
        }
        // For example, a desired 640 with AT_MOST 500 gives 500, and the same desired size with
        // UNSPECIFIED gives 640.
        return measureSpecMode != View.MeasureSpec.AT_MOST ? desiredSize : Math.min(measureSpecSize, desiredSize);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.crop_image_view_sticker, this, true);
        this.imageView = root.findViewById(R.id.ImageView_image);
        // imageView must be found first, since setImageBitmap writes to it. overlayView is still
        // null here, which is why setImageBitmap checks it.
        setImageResource(this.imageResource);
        this.overlayView = root.findViewById(R.id.CropOverlayView);
        this.overlayView.initAttributes(this.guidelines, this.fixedAspectRatio, this.aspectRatioX, this.aspectRatioY);
    }

    /**
     * Needs a bitmap already set. The angle is kept modulo 360, so 270 followed by 180 stores 90.
     */
    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
        // Going through setImageBitmap also resets the overlay's crop window for the rotated
        // bitmap.
        setImageBitmap(this.bitmap);
        this.degreesRotated = (this.degreesRotated + degrees) % 360;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.overlayView.setAspectRatioX(aspectRatioX);
        this.aspectRatioY = aspectRatioY;
        this.overlayView.setAspectRatioY(aspectRatioY);
    }

    public RectF getActualCropRect() {
        Rect bitmapRect = CropMath.getBitmapRect(this.bitmap, this.imageView);
        // Bitmap pixels per view pixel. A 2000 px wide bitmap shown 500 px wide gives 4, so a crop
        // edge 100 px right of the shown image maps to bitmap x 400.
        float scaleX = ((float) this.bitmap.getWidth()) / ((float) bitmapRect.width());
        float scaleY = ((float) this.bitmap.getHeight()) / ((float) bitmapRect.height());
        float left = CropEdge.LEFT.getCoordinate() - ((float) bitmapRect.left);
        float top = CropEdge.TOP.getCoordinate() - ((float) bitmapRect.top);
        float cropWidth = CropEdge.getWidth();
        float cropHeight = CropEdge.getHeight();
        float bitmapLeft = left * scaleX;
        float bitmapTop = top * scaleY;
        // The edges are clamped to the bitmap bounds, so a window spilling past the shown image
        // still gives a rect inside the bitmap.
        return new RectF(Math.max(0.0f, bitmapLeft), Math.max(0.0f, bitmapTop), Math.min((float) this.bitmap.getWidth(), (cropWidth * scaleX) + bitmapLeft), Math.min((float) this.bitmap.getHeight(), (cropHeight * scaleY) + bitmapTop));
    }

    public Bitmap getCroppedImage() {
        Rect bitmapRect = CropMath.getBitmapRect(this.bitmap, this.imageView);
        float scaleX = ((float) this.bitmap.getWidth()) / ((float) bitmapRect.width());
        float scaleY = ((float) this.bitmap.getHeight()) / ((float) bitmapRect.height());
        // The values are truncated to int and not clamped, so the crop window must lie inside the
        // shown bitmap; otherwise Bitmap.createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(this.bitmap, (int) ((CropEdge.LEFT.getCoordinate() - ((float) bitmapRect.left)) * scaleX), (int) ((CropEdge.TOP.getCoordinate() - ((float) bitmapRect.top)) * scaleY), (int) (CropEdge.getWidth() * scaleX), (int) (CropEdge.getHeight() * scaleY));
    }

    public int getImageResource() {
        return this.imageResource;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After a measure with a bitmap, the layout params are pinned to the measured size; this
        // needs the view to have layout params already.
        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = this.measuredWidth;
            layoutParams.height = this.measuredHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.bitmap != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A height spec of 0 falls back to the bitmap's own height, which makes heightRatio
            // infinite below.
            if (heightSize == 0) {
                heightSize = this.bitmap.getHeight();
            }
            // Scale factors needed to fit the bitmap into the available space; infinite when it already fits
            double widthRatio = widthSize < this.bitmap.getWidth() ? ((double) widthSize) / ((double) this.bitmap.getWidth()) : Double.POSITIVE_INFINITY;
            double heightRatio = heightSize < this.bitmap.getHeight() ? ((double) heightSize) / ((double) this.bitmap.getHeight()) : Double.POSITIVE_INFINITY;
            int width;
            int height;
            if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
                width = this.bitmap.getWidth();
                height = this.bitmap.getHeight();
            } else if (widthRatio <= heightRatio) {
                height = (int) (((double) this.bitmap.getHeight()) * widthRatio);
                width = widthSize;
            } else {
                width = (int) (((double) this.bitmap.getWidth()) * heightRatio);
                height = heightSize;
            }
            // An EXACTLY spec overrides the fitted size, such as 400x400 for the example above;
            // getBitmapRectForSize then places the bitmap inside that box for the overlay.
            this.measuredWidth = resolveSize(widthMode, widthSize, width);
            this.measuredHeight = resolveSize(heightMode, heightSize, height);
            this.overlayView.setBitmapRect(CropMath.getBitmapRectForSize(this.bitmap.getWidth(), this.bitmap.getHeight(), this.measuredWidth, this.measuredHeight));
            setMeasuredDimension(this.measuredWidth, this.measuredHeight);
            return;
        }
        // Without a bitmap, the view takes the spec sizes unchanged and the overlay gets an empty
        // rect.
        this.overlayView.setBitmapRect(EMPTY_RECT);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes to super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            if (this.bitmap != null) {
                int degrees = bundle.getInt("DEGREES_ROTATED");
                this.degreesRotated = degrees;
                rotateImage(degrees);
                // Set again because rotateImage added degrees to the value set just above. This
                // keeps the saved angle instead of doubling it.
                this.degreesRotated = degrees;
            }
            // Unwraps the parent state saved under "instanceState" by onSaveInstanceState, which
            // super needs rather than the wrapper.
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("DEGREES_ROTATED", this.degreesRotated);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.bitmap != null) {
            // Here the rect is worked out against this whole view, while the crop getters measure
            // against imageView.
            this.overlayView.setBitmapRect(CropMath.getBitmapRect(this.bitmap, this));
        } else {
            this.overlayView.setBitmapRect(EMPTY_RECT);
        }
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.overlayView.setFixedAspectRatio(fixedAspectRatio);
    }

    public void setGuidelines(int guidelines) {
        this.overlayView.setGuidelines(guidelines);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageView.setImageBitmap(bitmap);
        // The overlay is null only during the setImageResource call in init; every later bitmap
        // resets the crop window.
        if (this.overlayView != null) {
            this.overlayView.resetCropWindow();
        }
    }

    public void setImageResource(int resId) {
        // A resource id of 0 means no image, so the current bitmap is kept.
        if (resId != 0) {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }
}
