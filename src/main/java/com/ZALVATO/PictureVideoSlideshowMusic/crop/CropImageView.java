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

/**
 * An image with a CropOverlayView on top. The crop window coordinates from CropEdge are in view
 * space and get mapped back to bitmap pixels.
 */
public class CropImageView extends FrameLayout {
    /**
     * Shared empty rectangle given to the overlay whenever there is no bitmap.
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
     * Applies a MeasureSpec mode. EXACTLY (1073741824) takes the spec size. AT_MOST
     * (Integer.MIN_VALUE) caps the desired size. Any other mode keeps the desired size.
     */
    private static int resolveSize(int i, int i2, int i3) {
        if (i == 1073741824) {
            return i2;
        }
        return i != Integer.MIN_VALUE ? i3 : Math.min(i2, i3);
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.crop_image_view_sticker, this, true);
        this.imageView = (ImageView) inflate.findViewById(R.id.ImageView_image);
        // imageResource is still 0 here, so no bitmap is set. overlayView is not yet assigned at
        // this point, which is why setImageBitmap checks it for null.
        setImageResource(this.imageResource);
        CropOverlayView cropOverlayView = (CropOverlayView) inflate.findViewById(R.id.CropOverlayView);
        this.overlayView = cropOverlayView;
        cropOverlayView.initAttributes(this.guidelines, this.fixedAspectRatio, this.aspectRatioX, this.aspectRatioY);
    }

    /**
     * Requires a bitmap. It swaps in a rotated copy, and setImageBitmap then resets the crop
     * window.
     */
    public void rotateImage(int i) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) i);
        Bitmap bitmap = this.bitmap;
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
        setImageBitmap(this.bitmap);
        // Kept modulo 360, e.g. 270 + 180 gives 90.
        int i2 = (this.degreesRotated + i) % 360;
        this.degreesRotated = i2;
    }

    public void setAspectRatio(int i, int i2) {
        this.aspectRatioX = i;
        this.overlayView.setAspectRatioX(i);
        this.aspectRatioY = i2;
        this.overlayView.setAspectRatioY(i2);
    }

    /**
     * Maps the crop window to bitmap pixels and clamps it to the bitmap bounds. Example: a
     * 2000-wide bitmap shown 500 wide gives a scale of 4. A window left of 150 over an image left
     * of 50 then maps to (150 - 50) * 4 = 400.
     */
    public RectF getActualCropRect() {
        Rect bitmapRect = CropMath.getBitmapRect(this.bitmap, this.imageView);
        float width = ((float) this.bitmap.getWidth()) / ((float) bitmapRect.width());
        float height = ((float) this.bitmap.getHeight()) / ((float) bitmapRect.height());
        float left = CropEdge.LEFT.getCoordinate() - ((float) bitmapRect.left);
        float top = CropEdge.TOP.getCoordinate() - ((float) bitmapRect.top);
        float cropWidth = CropEdge.getWidth();
        float cropHeight = CropEdge.getHeight();
        float f = left * width;
        float f2 = top * height;
        return new RectF(Math.max(0.0f, f), Math.max(0.0f, f2), Math.min((float) this.bitmap.getWidth(), (cropWidth * width) + f), Math.min((float) this.bitmap.getHeight(), (cropHeight * height) + f2));
    }

    public Bitmap getCroppedImage() {
        Rect bitmapRect = CropMath.getBitmapRect(this.bitmap, this.imageView);
        float width = ((float) this.bitmap.getWidth()) / ((float) bitmapRect.width());
        float height = ((float) this.bitmap.getHeight()) / ((float) bitmapRect.height());
        // Uses the same view-to-bitmap mapping as getActualCropRect, truncated to int.
        return Bitmap.createBitmap(this.bitmap, (int) ((CropEdge.LEFT.getCoordinate() - ((float) bitmapRect.left)) * width), (int) ((CropEdge.TOP.getCoordinate() - ((float) bitmapRect.top)) * height), (int) (CropEdge.getWidth() * width), (int) (CropEdge.getHeight() * height));
    }

    public int getImageResource() {
        return this.imageResource;
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Once onMeasure has produced a size, the layout params are pinned to it.
        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = this.measuredWidth;
            layoutParams.height = this.measuredHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int mode = View.MeasureSpec.getMode(i);
        int size = View.MeasureSpec.getSize(i);
        int mode2 = View.MeasureSpec.getMode(i2);
        int size2 = View.MeasureSpec.getSize(i2);
        if (this.bitmap != null) {
            super.onMeasure(i, i2);
            // A height of 0 falls back to the bitmap's own height.
            if (size2 == 0) {
                size2 = this.bitmap.getHeight();
            }
            // Scale factors needed to fit the bitmap into the available space; infinite when it already fits
            double widthRatio = size < this.bitmap.getWidth() ? ((double) size) / ((double) this.bitmap.getWidth()) : Double.POSITIVE_INFINITY;
            double heightRatio = size2 < this.bitmap.getHeight() ? ((double) size2) / ((double) this.bitmap.getHeight()) : Double.POSITIVE_INFINITY;
            int width;
            int height;
            if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
                width = this.bitmap.getWidth();
                height = this.bitmap.getHeight();
            } else if (widthRatio <= heightRatio) {
                height = (int) (((double) this.bitmap.getHeight()) * widthRatio);
                width = size;
            } else {
                width = (int) (((double) this.bitmap.getWidth()) * heightRatio);
                height = size2;
            }
            int resolveSize = resolveSize(mode, size, width);
            int resolveSize2 = resolveSize(mode2, size2, height);
            this.measuredWidth = resolveSize;
            this.measuredHeight = resolveSize2;
            // The overlay gets the image rectangle for the final measured size, so the crop window
            // stays over the image.
            this.overlayView.setBitmapRect(CropMath.getBitmapRectForSize(this.bitmap.getWidth(), this.bitmap.getHeight(), this.measuredWidth, this.measuredHeight));
            setMeasuredDimension(this.measuredWidth, this.measuredHeight);
            return;
        }
        this.overlayView.setBitmapRect(EMPTY_RECT);
        setMeasuredDimension(size, size2);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            if (this.bitmap != null) {
                // Rotation is restored only if a bitmap is already set.
                int i = bundle.getInt("DEGREES_ROTATED");
                this.degreesRotated = i;
                rotateImage(i);
                // Set again because rotateImage added i to the value set just above. This keeps
                // the saved angle instead of doubling it.
                this.degreesRotated = i;
            }
            // onSaveInstanceState nested the parent's state under "instanceState".
            parcelable = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("DEGREES_ROTATED", this.degreesRotated);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null) {
            // Recomputes the image rectangle for this view's new size.
            this.overlayView.setBitmapRect(CropMath.getBitmapRect(bitmap2, this));
        } else {
            this.overlayView.setBitmapRect(EMPTY_RECT);
        }
    }

    public void setFixedAspectRatio(boolean z) {
        this.overlayView.setFixedAspectRatio(z);
    }

    public void setGuidelines(int i) {
        this.overlayView.setGuidelines(i);
    }

    public void setImageBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        this.imageView.setImageBitmap(bitmap2);
        CropOverlayView cropOverlayView = this.overlayView;
        // overlayView is null only while init runs. Otherwise the crop window resets for the new
        // image.
        if (cropOverlayView != null) {
            cropOverlayView.resetCropWindow();
        }
    }

    public void setImageResource(int i) {
        // 0 means no resource and leaves the current bitmap unchanged.
        if (i != 0) {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), i));
        }
    }
}
