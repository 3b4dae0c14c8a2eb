/*
 * Shows a PDF's first page as a bitmap scaled to fit a given box. loadPdf only initialises the
 * PDFBox resource loader and stores the file path and box size. render must follow it and does the
 * loading and drawing. The view owns the rendered bitmap and recycles it when it is replaced or
 * when the view is detached.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Thumbnail of a PDF's first page: loadPdf names the file and the size, render draws it.
 */
public class DynamicPdfView extends ImageView {
    private String path;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * The bitmap now on screen, kept so it can be recycled. It is null before a render succeeds
     * and after it is released.
     */
    private Bitmap page;

    public DynamicPdfView(Context context) {
        super(context);
    }

    public DynamicPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPdf(Context context, int width, int height, String path) {
        PDFBoxResourceLoader.init(context);
        this.path = path;
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

    /** Renders the first page to fit the size given to loadPdf; a file that fails to load shows nothing. */
    public void render() {
        if (path == null) {
            return;
        }
        try (PDDocument document = PDDocument.load(new File(path))) {
            PDRectangle box = document.getPage(0).getMediaBox();
            // The smaller ratio keeps the whole page inside the box. Example: a 612 by 792 page in
            // a 200 by 200 box scales by 200/792, about 0.25, giving a bitmap of about 155 by 200
            // pixels.
            float scale = Math.min(thumbWidth / box.getWidth(), thumbHeight / box.getHeight());
            Bitmap bitmap = new PDFRenderer(document).renderImage(0, scale, ImageType.RGB);
            setImageBitmap(bitmap);
            // The old bitmap is recycled only after the new one is shown, so the view never draws
            // a recycled bitmap.
            releasePage();
            page = bitmap;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void releasePage() {
        if (page != null) {
            page.recycle();
            page = null;
        }
    }

    /** Public so that the grid's adapter can free the page when it recycles the row. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is cleared before the page is recycled, for the same reason.
        setImageDrawable(null);
        releasePage();
    }
}
