/*
 * Pictures are read through open, which treats a Uri with no scheme or the file scheme as a path
 * on disk and anything else as content for the ContentResolver. decodeBitmap uses it twice, once
 * for the size and once for the sampled pixels, and getRealPath uses it to copy the bytes into the
 * cache. getPath instead asks the media store for a file path.
 */
package helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures: reading them scaled down, finding the file behind a Uri, and dp sizes.
 */
public class ImageHelper {
    /**
     * Example: at density 2.0, 16 dp gives 32 px; the result is a float, so callers round as they
     * need.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static InputStream open(Uri uri, Context context) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null; turning that into an IOException gives callers a single
        // failure type.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /**
     * Reads a picture (a content or file Uri, or a plain path given as a Uri) halved as often as
     * needed to make neither side larger than maxSide.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri, context)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // A maxSide of 0 or less skips the reduction and decodes at full size. Example: 4000 x
        // 3000 with maxSide 1000 tries 1, 2 and 4 (4000 / 4 = 1000), stopping at 4 for 1000 x 750.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri, context)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // The decoder returns null rather than throwing for data it can't read, so that becomes an
        // IOException naming the Uri.
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        return bitmap;
    }

    /** The file behind a file Uri, or a content Uri the media store knows; null otherwise. */
    public static String getPath(Uri uri, Context context) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // No row, a null DATA value or a file that can't be read all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                String path = cursor.getString(0);
                return new File(path).canRead() ? path : null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Copies what a Uri holds into the cache folder and gives that file's path; null on failure. */
    public static String getRealPath(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = open(uri, context); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
