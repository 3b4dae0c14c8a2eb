package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Stand-in for android-gpuimage-plus's ImageGLSurfaceView: an ImageView (no GL surface) that shows
 * its bitmap with the current rule string applied by CGENativeLibrary. Callbacks arrive on the
 * main thread.
 */
public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap source;
    private Bitmap result;
    private String config = "";
    /**
     * This stays 1 because there is no setter like the library's setFilterIntensity, so rules
     * always apply at full strength.
     */
    private float intensity = 1f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no GL surface to wait for: the callback runs once the main thread is free. */
    public void setSurfaceCreatedCallback(final OnSurfaceCreatedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.surfaceCreated();
                }
            });
        }
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        source = bmp;
        render();
    }

    public void setFilterWithConfig(String config) {
        this.config = config == null ? "" : config;
        render();
    }

    /** Delivers the filtered image at the source bitmap's size (null when there is none). */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        // The library reads the result on its GL thread and calls back there. Here the callback
        // comes on the main thread, with the bitmap made at the last setImageBitmap or
        // setFilterWithConfig.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.get(result);
            }
        });
    }

    private void render() {
        if (source == null || source.isRecycled()) {
            result = null;
        } else {
            result = config.trim().isEmpty() ? source.copy(Bitmap.Config.ARGB_8888, true)
                    : CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity);
        }
        super.setImageBitmap(result);
    }
}
