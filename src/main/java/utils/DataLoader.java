package utils;

import android.content.Context;

import com.ZALVATO.PictureVideoSlideshowMusic.MVShowSlideShow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the app's data and names the files it writes.
 */
public class DataLoader {
    // Start: load runs when the app starts and each time home shows, on a worker thread.

    /** The application context, kept by load. */
    static volatile Context appContext;

    /**
     * Keeps the application context, in which the app's files are named. Safe to call again and
     * from any thread; a null context (a screen already gone) is ignored.
     */
    public static void load(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    // Image editor: the work folder and its file names.

    private static int fileCount;

    /** The folder for work copies (app-specific storage, "work"); made when missing. */
    public static File getOutputDir() {
        File base = MVShowSlideShow.getAppContext().getExternalFilesDir(null);
        File dir = new File(base != null ? base : MVShowSlideShow.getAppContext().getFilesDir(), "work");
        dir.mkdirs();
        return dir;
    }

    /** A new PNG file name, unique within this run of the app. */
    public static synchronized String newFileName() {
        return "IMG_" + System.currentTimeMillis() + "_" + (++fileCount) + ".png";
    }

    /** Copies source to target (replacing it); with deleteSource the source is removed afterwards. */
    public static void copyFile(File source, File target, boolean deleteSource) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        if (deleteSource) {
            source.delete();
        }
    }

    // Frame video editor: time-stamped names and emptying the frame folder.

    /** The current time as yyyyMMdd_HHmmss_SSS, for output names that do not collide. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Deletes the files directly inside the folder at path; the folder itself stays. */
    public static void clearDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    // Slideshow editor: names of its music copy and its video files.

    /** The base name of the copy of the chosen bundled track. */
    public static String getAudioFileName() {
        return "audio";
    }

    /**
     * Put between the video folder and "Slide.mp4"/"Slide1.mp4": "/." makes the work videos
     * hidden files, but they stay in the video folder, and the folder screen, which lists hidden
     * files too, shows them beside the copies shared at the end.
     */
    public static String getFilePrefix() {
        return "/.";
    }
}
