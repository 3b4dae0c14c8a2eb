/*
 * Replaces PrintManager.print in tests so that it only records the job name and adapter in static
 * fields. write later drives that adapter's onWrite into a file, as a print system would, and
 * reports which callback answered. The fields are static, so they outlive the PrintManager
 * instance and carry over between exports. For that reason a test clears adapter to null before
 * exporting and waits for it to be set again.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * Robolectric has no print service: this keeps the last job handed to PrintManager.print.
 */
@Implements(PrintManager.class)
public class ShadowPrintManager {
    static String jobName;
    public static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        // No PrintJob exists without a print service, so callers get null.
        return null;
    }

    /** Asks the last job to write all its pages into file; says how the write ended. */
    public static String write(File file) throws IOException {
        // A one-element array lets the anonymous callback set the answer, which stays "no answer"
        // if onWrite calls back with neither method.
        String[] result = {"no answer"};
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        result[0] = "finished";
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        result[0] = "failed";
                    }
                });
        // The answer is read as soon as onWrite returns, so only a callback made before it returns
        // is seen; one posted for later leaves "no answer".
        return result[0];
    }
}
