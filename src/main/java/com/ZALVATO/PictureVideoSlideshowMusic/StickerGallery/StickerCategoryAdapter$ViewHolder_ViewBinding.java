package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

/**
 * Binds the category row's views to the holder's fields by id.
 */
public class StickerCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StickerCategoryAdapter.ViewHolder target;

    public StickerCategoryAdapter$ViewHolder_ViewBinding(StickerCategoryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup passes the field name for its error message and the expected type for the
        // cast.
        viewHolder.ivColorifyCatIcon = (ImageView) ViewFinder.findRequiredViewAsType(view, R.id.ivColorifyCatIcon, "field 'ivColorifyCatIcon'", ImageView.class);
        viewHolder.tvColorifyCatTitle = (TextView) ViewFinder.findRequiredViewAsType(view, R.id.tvColorifyCatTitle, "field 'tvColorifyCatTitle'", TextView.class);
        viewHolder.rvColorifyCat = (RecyclerView) ViewFinder.findRequiredViewAsType(view, R.id.rvColorifyCat, "field 'rvColorifyCat'", RecyclerView.class);
        viewHolder.tvViewAll = (RelativeLayout) ViewFinder.findRequiredViewAsType(view, R.id.tvViewAll, "field 'tvViewAll'", RelativeLayout.class);
    }

}
