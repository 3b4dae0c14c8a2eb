/*
 * Binds CanvasRatioActivity.recyclerView to the required view with id recyclerView and nulls it on
 * unbind. target is cleared on the first unbind, so a second call throws IllegalStateException.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.canvas;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import butterknife.internal.Utils;

public class CanvasRatioActivity_ViewBinding implements Unbinder {
    private CanvasRatioActivity target;

    public CanvasRatioActivity_ViewBinding(CanvasRatioActivity target, View source) {
        this.target = target;
        // Fails at bind time if the layout lacks this id or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CanvasRatioActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
