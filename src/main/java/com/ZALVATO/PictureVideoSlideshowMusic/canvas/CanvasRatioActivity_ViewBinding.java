package com.ZALVATO.PictureVideoSlideshowMusic.canvas;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import butterknife.internal.Utils;

/**
 * Binds recyclerView for the activity. A second unbind throws because target is already null.
 */
public class CanvasRatioActivity_ViewBinding implements Unbinder {
    private CanvasRatioActivity target;

    public CanvasRatioActivity_ViewBinding(CanvasRatioActivity canvasRatioActivity, View view) {
        this.target = canvasRatioActivity;
        // Fails at once if R.id.recyclerView is missing or is not a RecyclerView.
        canvasRatioActivity.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CanvasRatioActivity canvasRatioActivity = this.target;
        if (canvasRatioActivity != null) {
            this.target = null;
            canvasRatioActivity.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
