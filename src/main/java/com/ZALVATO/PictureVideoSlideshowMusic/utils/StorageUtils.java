/*
 * A lazily created singleton of storage helpers. It builds three video folders, each a fixed
 * folder name under a different storage root. It also deletes a file, drops a file's MediaStore
 * rows and requests a media scan. The folder methods only build a File and never create the folder
 * on disk.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.io.File;

/**
 * The folders the editors save videos to, and the deletes of the folder screen.
 */
public class StorageUtils {
    private static StorageUtils instance;

    public static synchronized StorageUtils getInstance() {
        if (instance == null) {
            instance = new StorageUtils();
        }
        return instance;
    }

    /** Movies/SlideShow: the slideshow editor's and the template image maker's videos. */
    public File getVideoFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                context.getString(R.string.storage_folderName));
    }

    /** <external storage>/<app name>: the frame video editor's videos. */
    public File getSecondVideoFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    /** The app's own Movies/SlideShow, which needs no storage permission. */
    public File getThirdVideoFolder(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                context.getString(R.string.storage_folderName));
    }

    public boolean deleteFile(String path) {
        // Returns false when the file is missing or cannot be deleted. MediaStore rows are left to
        // removeFromMediaStore.
        return new File(path).delete();
    }

    /** Drops the file's MediaStore rows, so galleries stop listing it; returns how many went. */
    public int removeFromMediaStore(ContentResolver resolver, File file) {
        try {
            // Rows are matched on the DATA column against the absolute path, across the whole
            // external files table, not only videos.
            return resolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (SecurityException e) {
            // No row of this app's for the file (never indexed, or another app's): nothing to drop.
            return 0;
        }
    }

    /** Indexes the file before it is shared, so the receiving app and galleries find it. */
    public static void prepareShare(Context context, String path) {
        // The application context is passed so the scan does not hold on to the caller's context.
        // No callback is given, so the caller is never told when the scan finishes.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
