/*
 * Binds only ivPro of a StickerListAdapter2.ViewHolder from its row by id, and clears it on
 * unbind; a second unbind throws IllegalStateException. The holder looks up its rippleView and
 * imageView itself, in its own constructor.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerListAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private StickerListAdapter2.ViewHolder target;

    public StickerListAdapter2$ViewHolder_ViewBinding(StickerListAdapter2.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.ivPro = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivPro, "field 'ivPro'", ImageView.class);
    }

    @Override
    public void unbind() {
        StickerListAdapter2.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPro = null;
    }
}
