package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

import filters.ImageFilter;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Stand-in for the template maker's GPU renderer (GPUImage-like, under another name): renders the
 * image through the filter with the Java filter engine (CGENativeLibrary); no GL context is used.
 */
public class ImageFilterRenderer {
    private ImageFilter filter;
    private Bitmap image;

    public ImageFilterRenderer(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** A new bitmap of the image's size with the filter applied. */
    public Bitmap renderBitmap() {
        return CGENativeLibrary.filterImage_MultipleEffects(image, filter == null ? "" : filter.getConfig(), 1f);
    }

    public void release() {
        filter = null;
        image = null;
    }
}
