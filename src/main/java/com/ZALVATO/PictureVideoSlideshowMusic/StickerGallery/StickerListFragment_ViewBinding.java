/*
 * Binds StickerListFragment's recyclerView and progressBar by id under the given view, throwing
 * with the field name if either is absent or of the wrong type. unbind nulls both fields and
 * refuses a second call.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerListFragment_ViewBinding implements Unbinder {
    private StickerListFragment target;

    public StickerListFragment_ViewBinding(StickerListFragment stickerListFragment, View view) {
        this.target = stickerListFragment;
        stickerListFragment.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        stickerListFragment.progressBar = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        StickerListFragment target = this.target;
        // target doubles as the bound flag: once it is null, every later unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
    }
}
