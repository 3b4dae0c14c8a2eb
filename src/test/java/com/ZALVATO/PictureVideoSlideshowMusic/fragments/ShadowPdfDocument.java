/*
 * Stands in for android.graphics.pdf.PdfDocument under Robolectric by drawing each page into an
 * ordinary bitmap and building the PDF only in writeTo. startPage makes a fresh ARGB bitmap and
 * hands back a real Page whose Canvas paints into it, and finishPage queues that same bitmap.
 * writeTo then turns every queued bitmap into one PdfBox page holding that image at full size.
 * Calls must come as startPage then finishPage pairs, because finishPage stores the bitmap from
 * the latest startPage and never reads the page it is given.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no native PDF writer behind android.graphics.pdf.PdfDocument (its document is
 * "closed" from the start). This shadow gives each page a bitmap canvas and writes the finished
 * pages as a real PDF through PdfBox-Android, one image per page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Finished page bitmaps in finish order; nothing clears the list, so each writeTo call writes
     * every page finished so far.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    /**
     * Replaces the real constructor with an empty one; all state lives in this shadow's own
     * fields.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        // The page's size in PdfDocument units becomes the bitmap's pixel size, and writeTo reuses
        // it as the PDF page size, so a 302 x 536 page gives a 302 x 536 image on a 302 x 536
        // page.
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Page has no public constructor, so reflection builds one around a Canvas backed by
        // current, and whatever the caller draws on page.getCanvas() lands in that bitmap.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Queues current, the bitmap made by the latest startPage; the page argument is not read.
        pages.add(current);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (Bitmap bitmap : pages) {
                // The media box matches the bitmap, so the image drawn at the origin fills the
                // page exactly.
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                document.addPage(page);
                // LosslessFactory stores the pixels without lossy compression, so the image in the
                // PDF keeps the bitmap's exact colours.
                PDImageXObject image = LosslessFactory.createFromImage(document, bitmap);
                // Closing the stream before the next page or save writes its drawing operators
                // into the page.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }
            // Writes to the caller's stream; try-with-resources then closes the PDDocument, while
            // out stays open for the caller.
            document.save(out);
        }
    }

    /**
     * Does nothing, so the queued pages stay after close.
     */
    @Implementation
    protected void close() {
    }
}
