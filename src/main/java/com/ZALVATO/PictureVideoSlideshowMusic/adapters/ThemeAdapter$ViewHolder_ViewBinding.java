/*
 * Fills the six view fields of a ThemeAdapter.ViewHolder by looking up required child views in the
 * item view, and clears them again on unbind. The constructor does all the binding. unbind nulls
 * the fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import butterknife.internal.Utils;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ThemeAdapter.ViewHolder target;

    public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted string names the field in that error.
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        viewHolder.logo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'logo'", ImageView.class);
        viewHolder.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        viewHolder.frame = Utils.findRequiredViewAsType(view, R.id.frame, "field 'frame'", ViewGroup.class);
        viewHolder.cv_show_case = Utils.findRequiredViewAsType(view, R.id.cv_show_case, "field 'cv_show_case'", ViewGroup.class);
        viewHolder.ivPro = Utils.findRequiredViewAsType(view, R.id.ivPro, "field 'ivPro'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThemeAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Clearing target first marks this binding as spent, so any later unbind call reaches
            // the throw below.
            this.target = null;
            viewHolder.imageView = null;
            viewHolder.logo = null;
            viewHolder.tv_title = null;
            viewHolder.frame = null;
            viewHolder.cv_show_case = null;
            viewHolder.ivPro = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
