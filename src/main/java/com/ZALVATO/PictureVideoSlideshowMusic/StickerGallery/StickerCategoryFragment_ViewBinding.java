/*
 * Butter Knife binding for StickerCategoryFragment: the constructor fills recyclerView and
 * progressBar from the fragment's view, throwing if either id is missing or of another type, and
 * unbind clears them.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerCategoryFragment_ViewBinding implements Unbinder {
    private StickerCategoryFragment target;

    public StickerCategoryFragment_ViewBinding(StickerCategoryFragment stickerCategoryFragment, View view) {
        this.target = stickerCategoryFragment;
        stickerCategoryFragment.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        stickerCategoryFragment.progressBar = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        StickerCategoryFragment target = this.target;
        // Unbinding twice throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
    }
}
