/*
 * Draws a picture inside a sticker box, loading it once in the constructor and keeping a private
 * copy of its StickerInfo. The opacity, tint and hue setters write into that copy and rebuild a
 * single Paint through updatePaint, so drawContent only applies the paint, an optional tilt and a
 * fit-to-box matrix. getInfo merges the copy with the live position, size and rotation held by
 * StickerItem.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import helpers.ImageHelper;

/**
 * A picture sticker: a photo file, the part of a photo that CropActivity chose, or a drawable of
 * the sticker gallery (see StickerInfo.getPath). Its opacity, tint colour, hue turn and tilt
 * about the vertical axis (rotateY) change how it is drawn.
 */
public class ImageSticker extends StickerItem {
    /** Pictures are decoded to at most this many pixels a side. */
    private static final int MAX_SIDE = 1024;

    /**
     * Position, size and rotation in this copy keep their starting values, because StickerItem
     * holds the live ones.
     */
    private final StickerInfo info;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float rotateY;

    public ImageSticker(Context context, StickerInfo stickerInfo) {
        // Copied so that later changes to the caller's StickerInfo do not reach this sticker.
        info = stickerInfo.copy();
        bitmap = loadBitmap(context, info.getPath());
        setPosX(info.getPosX());
        setPosY(info.getPosY());
        setWidth(info.getWidth());
        setHeight(info.getHeight());
        setRotation(info.getRotation());
        // Builds the paint from the copied opacity, tint and hue, so the first draw already shows
        // them.
        updatePaint();
    }

    /** The picture shown, null when the path named nothing that could be read. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A copy of the sticker's state as it is now. */
    public StickerInfo getInfo() {
        StickerInfo now = info.copy();
        now.setPosX(getPosX());
        now.setPosY(getPosY());
        now.setWidth(getWidth());
        now.setHeight(getHeight());
        now.setRotation(getRotation());
        return now;
    }

    public int getOpacity() {
        return info.getOpacity();
    }

    public void setOpacity(int opacity) {
        // Clamped to the paint's alpha range: 300 becomes 255 and -5 becomes 0.
        info.setOpacity(Math.max(0, Math.min(255, opacity)));
        updatePaint();
    }

    /** The tint colour; 0 is none. */
    public int getColor() {
        return info.getColorValue();
    }

    public void setColor(int color) {
        info.setColorValue(color);
        updatePaint();
    }

    public int getHue() {
        return info.getHueValue();
    }

    /** Turns the picture's hues by this many degrees. */
    public void setHue(int hue) {
        info.setHueValue(hue);
        updatePaint();
    }

    public float getRotateY() {
        return rotateY;
    }

    /** Tilts the picture about its vertical centre line by this many degrees. */
    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    private void updatePaint() {
        paint.setAlpha(info.getOpacity());
        // A new ColorMatrix starts as the identity, so a hue turn on its own applies to the
        // picture's own colours.
        ColorMatrix matrix = new ColorMatrix();
        int color = info.getColorValue();
        if (color != 0) {
            // the tint keeps each pixel's alpha and takes the colour's red, green and blue.
            matrix.set(new float[]{
                    0, 0, 0, 0, Color.red(color),
                    0, 0, 0, 0, Color.green(color),
                    0, 0, 0, 0, Color.blue(color),
                    0, 0, 0, 1, 0});
        }
        // The check uses the remainder, so 360 or 720 add no filter while -30 still does;
        // postConcat applies the hue turn after the tint.
        if (info.getHueValue() % 360 != 0) {
            matrix.postConcat(hueMatrix(info.getHueValue()));
        }
        // With neither tint nor hue, the filter is removed and the picture draws in its own
        // colours, with only alpha applied.
        paint.setColorFilter(color != 0 || info.getHueValue() % 360 != 0 ? new ColorMatrixColorFilter(matrix) : null);
    }

    /** Turns hues about the grey axis, keeping luminance. */
    private static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees cos is 1 and sin is 0, so the first row becomes 1, 0, 0 and the whole
        // matrix reduces to the identity.
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float r = 0.213f;
        float g = 0.715f;
        float b = 0.072f;
        return new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0});
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // A picture that failed to load leaves the box empty instead of failing the draw.
        if (bitmap == null) {
            return;
        }
        canvas.save();
        if (rotateY != 0) {
            // The camera tilts about the origin, so the pre-translate moves the box centre there
            // and the post-translate moves it back, keeping the centre line in place.
            Camera camera = new Camera();
            camera.rotateY(rotateY);
            android.graphics.Matrix tilt = new android.graphics.Matrix();
            camera.getMatrix(tilt);
            tilt.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            tilt.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.concat(tilt);
        }
        // the picture keeps its own ratio, fitted and centred in the box
        android.graphics.Matrix fit = new android.graphics.Matrix();
        // Example: a 200 x 100 picture in a 100 x 100 box is scaled by 0.5 to 100 x 50 and moved
        // down by 25.
        fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), android.graphics.Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, fit, paint);
        canvas.restore();
    }

    /**
     * Reads a sticker's picture: "file", "file:left:top:width:height" (the crop, in fractions of
     * the picture) or a drawable name.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        String file = path;
        float[] crop = null;
        String[] parts = path.split(":");
        // Only five or more parts can hold a crop; a path with fewer colons is taken whole.
        if (parts.length >= 5) {
            try {
                crop = new float[4];
                for (int i = 0; i < 4; i++) {
                    crop[i] = Float.parseFloat(parts[parts.length - 4 + i]);
                }
                // Walking back over four colons keeps any colons in the file part: for
                // "a:b.png:0.1:0.2:0.5:0.5" the file is "a:b.png".
                int cut = path.length();
                for (int i = 0; i < 4; i++) {
                    cut = path.lastIndexOf(':', cut - 1);
                }
                file = path.substring(0, cut);
            } catch (NumberFormatException e) {
                crop = null;
            }
        }
        Bitmap bitmap = null;
        // An existing file wins; otherwise the string is looked up as a drawable name, and an
        // unknown name leaves the bitmap null.
        if (new File(file).isFile()) {
            try {
                bitmap = ImageHelper.decodeBitmap(Uri.fromFile(new File(file)), context, MAX_SIDE);
            } catch (IOException e) {
                return null;
            }
        } else {
            int id = context.getResources().getIdentifier(file, "drawable", context.getPackageName());
            if (id != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }
        if (bitmap == null || crop == null) {
            return bitmap;
        }
        // Crop fractions become pixels and are clamped to stay inside the picture: on a
        // 1000-pixel-wide picture, left 0.9 and width 0.5 give x 900 and width 100, not 500.
        int left = clamp(Math.round(crop[0] * bitmap.getWidth()), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(crop[1] * bitmap.getHeight()), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(crop[2] * bitmap.getWidth()), 1, bitmap.getWidth() - left);
        int height = clamp(Math.round(crop[3] * bitmap.getHeight()), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
