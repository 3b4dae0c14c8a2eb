/*
 * Wires a StickerListAdapter.ViewHolder to the views of one inflated row and later undoes that
 * wiring: the constructor looks up five views by id and stores them in the holder's fields, and
 * unbind nulls those same fields, working only once.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StickerListAdapter.ViewHolder target;

    public StickerListAdapter$ViewHolder_ViewBinding(StickerListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredView throws if the id is missing from the row, naming the field in its
        // message, so a row layout without rippleView or cont fails as soon as the holder is
        // built.
        viewHolder.rippleView = Utils.findRequiredView(view, R.id.rippleView, "field 'rippleView'");
        viewHolder.cont = Utils.findRequiredView(view, R.id.cont, "field 'cont'");
        viewHolder.imageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'imageView'", ImageView.class);
        viewHolder.ivPro = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivPro, "field 'ivPro'", ImageView.class);
        viewHolder.progressBar = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        StickerListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rippleView = null;
        target.cont = null;
        target.imageView = null;
        target.ivPro = null;
        target.progressBar = null;
    }
}
