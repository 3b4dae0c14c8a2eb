/*
 * Computes the centred, fit-inside rectangle that a bitmap occupies in a view, from the bitmap's
 * and the view's sizes.
 */
package b2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Where the crop view draws its bitmap: scaled down to fit the view (never up), and centred, as
 * CropImageView measures itself and its ImageView draws (centerInside).
 */
public class CropMath {
    public static Rect getBitmapRect(Bitmap bitmap, View view) {
        return getBitmapRectForSize(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect getBitmapRectForSize(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // A bitmap with a zero or negative side gives an empty Rect, which also avoids dividing by
        // zero below.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return new Rect();
        }
        // Scale capped at 1: a 2000 × 1000 bitmap in a 1000 × 1000 view gets 0.5, giving Rect(0,
        // 250, 1000, 750), while a 400 × 300 bitmap keeps scale 1 and is centred at Rect(300, 350,
        // 700, 650).
        double scale = Math.min(1.0, Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight));
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
