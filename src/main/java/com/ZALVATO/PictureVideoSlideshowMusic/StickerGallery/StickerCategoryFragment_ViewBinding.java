package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

/**
 * Binds the fragment's recyclerView and progressBar by id. onCreateView runs this before
 * onViewCreated uses recyclerView.
 */
public class StickerCategoryFragment_ViewBinding implements Unbinder {
    private StickerCategoryFragment target;

    public StickerCategoryFragment_ViewBinding(StickerCategoryFragment stickerCategoryFragment, View view) {
        this.target = stickerCategoryFragment;
        stickerCategoryFragment.recyclerView = (RecyclerView) ViewFinder.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        stickerCategoryFragment.progressBar = (ProgressBar) ViewFinder.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }
}
