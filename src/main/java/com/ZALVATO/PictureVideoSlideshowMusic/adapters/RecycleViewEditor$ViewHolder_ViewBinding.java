/*
 * Fills the ivPro field of RecycleViewEditor.ViewHolder from the row by id, throwing if the layout
 * lacks it. unbind sets the field back to null, and no click listeners are attached.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class RecycleViewEditor$ViewHolder_ViewBinding implements Unbinder {
    private RecycleViewEditor.ViewHolder target;

    public RecycleViewEditor$ViewHolder_ViewBinding(RecycleViewEditor.ViewHolder target,
        View source) {
        this.target = target;

        target.ivPro = Utils.findRequiredView(source, R.id.ivPro, "field 'ivPro'");
    }

    @Override
    public void unbind() {
        RecycleViewEditor.ViewHolder target = this.target;

        target.ivPro = null;
    }
}
