/*
 * Butter Knife binding for the sticker category row holder: the constructor fills the holder's
 * four view fields from the inflated row, and unbind clears them. ButterKnife.bind finds this
 * class by the holder's binary name plus _ViewBinding, so renaming either class breaks the lookup.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StickerCategoryAdapter.ViewHolder target;

    public StickerCategoryAdapter$ViewHolder_ViewBinding(StickerCategoryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
        // and the quoted field name goes into that error message.
        viewHolder.ivColorifyCatIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivColorifyCatIcon, "field 'ivColorifyCatIcon'", ImageView.class);
        viewHolder.tvColorifyCatTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.tvColorifyCatTitle, "field 'tvColorifyCatTitle'", TextView.class);
        viewHolder.rvColorifyCat = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rvColorifyCat, "field 'rvColorifyCat'", RecyclerView.class);
        viewHolder.tvViewAll = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.tvViewAll, "field 'tvViewAll'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StickerCategoryAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivColorifyCatIcon = null;
        target.tvColorifyCatTitle = null;
        target.rvColorifyCat = null;
        target.tvViewAll = null;
    }
}
