/*
 * Static and singleton helpers shared by the start screens, image editor, slideshow and template
 * maker: they copy picked content into cache files, decode, scale, capture and write bitmaps, name
 * export files and run small preparation steps before exports. Decoding goes through loadBitmap,
 * which caps size by sampling, and resizeToFile builds on it. Every bitmap write goes through
 * saveBitmap, which picks PNG or JPEG from the path's ending, so resizeToFile, saveDrawable and
 * saveTempImage get their format from the name they make. Failures come back as "", null, false or
 * the input path after a printed stack trace; encodeImagesToBase64 alone throws. The singleton
 * holds no state, so calls need no order.
 */
package helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import utils.DataLoader;

import com.ZALVATO.PictureVideoSlideshowMusic.MVShowSlideShow;
import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide helpers: the premium flag, files and bitmaps, screen sizes.
 */
public class AppUtils {
    /** The premium flag, kept by the billing service; nothing in the app sets it. */
    public static final String KEY_PREMIUM = "isPremium";

    /**
     * The only shared object; it carries no other fields, so the instance methods behave the same
     * whichever caller got it.
     */
    private static AppUtils instance;

    /**
     * synchronized so that two threads asking at once can't each build an instance; after the
     * first call the same object comes back.
     */
    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Reads the app's default shared preferences; a device that has never stored the flag counts
     * as not premium.
     */
    public static boolean isPremium(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREMIUM, false);
    }

    // Start screens: picked images to files, the screen size.

    /**
     * Copies what uri points at into a new folder in the app's cache folder, named as the gallery
     * names the image (its display name) with extension in place of its own, so a sort by name
     * follows the gallery's names. Returns the file's path, or "" when the copy fails.
     */
    public String saveUriAsFile(Context context, Uri uri, String extension) {
        // The stream closes when this try ends, after the copy loop, whatever the outcome; any
        // exception in the body, including one from the cursor query in displayName, falls to the
        // catch and gives "".
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // createTempFile reserves a name no other file in the cache folder has; deleting it
            // and making a folder of that name gives each call its own folder, so two picks with
            // the same display name don't overwrite each other.
            File dir = File.createTempFile("image", "", context.getCacheDir());
            dir.delete();
            dir.mkdir();
            // Example: a gallery image named IMG_1.jpeg with extension ".jpg" becomes
            // <cache>/image<digits>/IMG_1.jpg; extension must carry its own dot, since it is
            // appended as it is.
            File file = new File(dir, displayName(context, uri) + extension);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, which stops the loop; the 8 KB buffer
                // keeps memory use flat however large the image.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The image's display name (its name in the gallery), else uri's last segment, without its extension. */
    private static String displayName(Context context, Uri uri) {
        // The fallback stays when the query gives no row or a null name; "image" covers a uri with
        // no path segment at all.
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
        // Asks the provider for the single DISPLAY_NAME column; try-with-resources closes the
        // cursor, and a null cursor simply keeps the fallback.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // Strips only the last extension, and only when the dot isn't the first character:
        // "a.b.png" gives "a.b", ".nomedia" stays whole, "IMG_1" stays as it is.
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    // Image editor: fitting, loading, capturing and saving bitmaps.

    /** The largest width x height (as x, y) of the given aspect ratio (width / height) inside frame. */
    public static Point fitFrame(float aspectRatio, Point frame) {
        // frame.x is divided as a float, so nothing is rounded before the comparison. Example:
        // ratio 1 in a 1080 x 1920 frame needs 1080 ≤ 1920, so the result is 1080 x 1080; a frame
        // wider than the ratio fails the test and fills its height instead.
        if (frame.x / aspectRatio <= frame.y) {
            return new Point(frame.x, Math.round(frame.x / aspectRatio));
        }
        return new Point(Math.round(frame.y * aspectRatio), frame.y);
    }

    /** Decodes an image file, reduced by powers of two to at most 2048 pixels a side; null if it can't. */
    public Bitmap loadBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the header: no pixels are allocated, but outWidth and
            // outHeight are filled in.
            options.inJustDecodeBounds = true;
            // The file is opened twice because the first decode uses up its stream.
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side divided by it is at most 2048.
            // Example: 5000 x 3000 tries 1 (5000), 2 (2500), then 4 (1250), so the bitmap comes
            // out about 1250 x 750. A file that isn't an image leaves outWidth and outHeight at
            // -1, the loop never runs, and the second decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = new FileInputStream(path)) {
                // Returning inside the try still closes the stream; a file the decoder can't read
                // gives null here rather than an exception.
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The view as drawn, in a bitmap of its size. */
    public Bitmap captureView(View view) {
        // createBitmap rejects a zero width or height, so a view not yet laid out gets a 1 x 1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // draw paints the view and its children as they are now onto the bitmap; ARGB_8888 keeps
        // transparent areas transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes bitmap to path: PNG when the path ends in ".png", JPEG otherwise. Returns false on failure. */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        // The test ignores case, so "A.PNG" is PNG too; any other ending, such as ".webp", is
        // written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 95 applies to JPEG; PNG is lossless and ignores it. compress's own false
            // also reaches the caller, and the stream is closed either way.
            return bitmap.compress(format, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Slideshow editor

    /**
     * the canvas ratios offered by CanvasRatioActivity, as "w:h"; the first four are free.
     */
    public static ArrayList<String> getCanvasRatios() {
        // A new list on each call, so a caller can change its copy without affecting any other.
        return new ArrayList<>(Arrays.asList("9:16", "1:1", "4:5", "16:9", "3:4", "4:3", "2:3", "3:2", "5:4"));
    }

    // Frame video editor: resized copies of photos, drawables as files, covering sizes,
    // the media scan.

    /**
     * Writes the photo at path, scaled down to fit maxWidth x maxHeight, as a JPEG in the work
     * folder (index goes into the name) and returns the copy's path; the original path when the
     * photo can't be read.
     */
    public String resizeToFile(String path, int maxWidth, int maxHeight, int index) {
        // Loaded through loadBitmap, so the photo is already at most 2048 pixels a side before the
        // scaling below.
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return path;
        }
        // The scale is capped at 1, so small photos are never enlarged. Example: a 4000 x 3000
        // photo loads as 2000 x 1500; in a 1080 x 1920 box the scale is min(0.54, 1.28) = 0.54,
        // giving 1080 x 810.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, ...) keeps an extreme aspect ratio from rounding a side to 0, which
            // createScaledBitmap would reject.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Time and index together name the file, so photos handled in the same millisecond still
        // get separate files when their indexes differ.
        String out = new File(DataLoader.getOutputDir(), "photo_" + System.currentTimeMillis() + "_" + index + ".jpg").getPath();
        // A failed write falls back to the original path, just as an unreadable photo does above.
        return saveBitmap(bitmap, out) ? out : path;
    }

    /** Draws drawable at size (x by y) into a new PNG in the work folder and returns its path. */
    public String saveDrawable(Drawable drawable, Point size) {
        // Sizes below 1 are raised to 1 for createBitmap; setBounds then stretches the drawable
        // over the whole bitmap, whatever its own intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.x), Math.max(1, size.y), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // The format follows whatever ending DataLoader.newFileName gives, because saveBitmap
        // decides by the name.
        String out = new File(DataLoader.getOutputDir(), DataLoader.newFileName()).getPath();
        saveBitmap(bitmap, out);
        return out;
    }

    /** The smallest width x height (as x, y) of the given aspect ratio that covers frame. */
    public static Point fillFrame(float aspectRatio, Point frame) {
        // Mirror of fitFrame with the comparison reversed: it keeps the full width when that
        // already reaches the frame's height, else the full height. Example: ratio 1 in a 1080 x
        // 1920 frame needs 1080 ≥ 1920, which fails, so the result is 1920 x 1920 and overhangs
        // the width.
        if (frame.x / aspectRatio >= frame.y) {
            return new Point(frame.x, Math.round(frame.x / aspectRatio));
        }
        return new Point(Math.round(frame.y * aspectRatio), frame.y);
    }

    /** Tells the media store about the file at path, so galleries list it. */
    public static void scanFile(Context context, String path) {
        // The scan runs asynchronously after this returns, and with no listener the caller is
        // never told when it ends; the null MIME types let the scanner judge the type from the
        // file's extension.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    // Stickers and crop.

    /** The bitmap scaled, up or down, to the largest size that fits maxWidth x maxHeight. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller of the two ratios keeps the whole bitmap inside the box with its shape
        // unchanged. Example: 200 x 100 into 500 x 500 gives min(2.5, 5) = 2.5, so 500 x 250; a
        // bitmap larger than the box gets a ratio under 1 and shrinks the same way.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // Filtering smooths the result; createScaledBitmap may hand back the source bitmap itself
        // when the size already matches.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // Slideshow editor: its exports' files, watermark and scaling.

    /**
     * empties the app's Pictures/.tempGifImages, where the GIF, PDF and SVG exports capture their
     * frames, so that no frame of an earlier export is picked up.
     */
    public static void prepareFrameExport(Context context) {
        // listFiles gives null when the folder doesn't exist or can't be read, hence the check
        // before the loop.
        File[] files = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".tempGifImages").listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the folder's direct entries are removed, one at a time; the folder itself
                // stays for the next export.
                file.delete();
            }
        }
    }

    /**
     * readies PdfBox (its fonts and glyph lists come from the app's assets) before a PDF is
     * written or read.
     */
    public static void prepareDocumentExport(Context context) {
        // Always given the application context, whatever context the caller passes in.
        PDFBoxResourceLoader.init(context.getApplicationContext());
    }

    /**
     * each file's bytes in Base64 on one line, in the order given.
     */
    public static String[] encodeImagesToBase64(List<String> paths) throws IOException {
        // Entry i of the result always matches paths entry i; an empty list gives an empty array.
        String[] encoded = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            // Each file is read whole into memory before encoding; the first file that can't be
            // opened or read throws IOException out of the method, and no partial array is
            // returned.
            try (InputStream in = new FileInputStream(paths.get(i))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // NO_WRAP leaves out the line breaks Base64 would otherwise insert every 76
                // characters, which keeps each entry on one line.
                encoded[i] = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        }
        return encoded;
    }

    /**
     * the app's name on a translucent band, a quarter of width wide (times scale), for the
     * corner of a free user's export.
     */
    public static Bitmap createWatermark(Context context, int width, float scale) {
        // Example: a 1080-pixel-wide export at scale 1 gives a 270 x 67 band (270 / 4 in integer
        // division), text 33.5 pixels high, centred at x = 135.
        int markWidth = Math.max(1, Math.round(width * 0.25F * scale));
        // Math.max keeps both sides at least 1, so createBitmap accepts even a tiny or zero width.
        int markHeight = Math.max(1, markWidth / 4);
        Bitmap bitmap = Bitmap.createBitmap(markWidth, markHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The band's fill is drawn before the text so the text lands on top of it.
        canvas.drawColor(Color.argb(96, 0, 0, 0));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(markHeight * 0.5F);
        // x is the band's middle because the paint aligns text on its centre; y is the text's
        // baseline.
        canvas.drawText(context.getString(R.string.app_name), markWidth / 2.0F, markHeight * 0.68F, paint);
        return bitmap;
    }

    /**
     * a new file, named by the time, in Movies/SlideShow, where the folder screen lists the
     * slideshow's videos.
     */
    public File createOutputFile(Context context, String extension) {
        // mkdirs makes the folder and any missing parents and does nothing if they exist; the file
        // itself is not created here.
        File dir = StorageUtils.getInstance().getVideoFolder(context);
        dir.mkdirs();
        // Names follow the clock in milliseconds, so later files sort after earlier ones.
        return new File(dir, "Video_" + System.currentTimeMillis() + extension);
    }

    /**
     * a new file name, by the time, in the app's cache folder, ending in extension; the file is
     * not made.
     */
    public File createTempFile(String extension) {
        // nanoTime makes two names within one millisecond unlikely to clash; extension must
        // include its dot, as in ".png".
        return new File(MVShowSlideShow.getAppContext().getCacheDir(), "temp_" + System.nanoTime() + extension);
    }

    // Template maker: the capture handed to ffmpeg.

    /**
     * Writes bitmap as a PNG (transparency kept) to a new file in the app's cache folder and
     * returns its path, or "" when it can't.
     */
    public static String saveTempImage(Context context, Bitmap bitmap) {
        // The ".png" ending makes saveBitmap choose PNG, which is what keeps the alpha channel.
        File file = getInstance().createTempFile(".png");
        // getInstance is needed because createTempFile and saveBitmap are instance methods; on a
        // failed write the path is dropped and "" returned.
        return getInstance().saveBitmap(bitmap, file.getPath()) ? file.getPath() : "";
    }
}
