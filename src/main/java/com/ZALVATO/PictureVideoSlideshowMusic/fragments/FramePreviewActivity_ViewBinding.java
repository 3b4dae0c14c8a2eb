/*
 * Binds four RecyclerViews from the layout into FramePreviewActivity fields with ButterKnife, and
 * clears them again on unbind. The constructor looks up each view by ID and casts it to
 * RecyclerView, throwing IllegalStateException if a view is missing or of another type. unbind
 * drops the activity reference before nulling the four fields.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class FramePreviewActivity_ViewBinding implements Unbinder {
    private FramePreviewActivity target;

    public FramePreviewActivity_ViewBinding(FramePreviewActivity target, View source) {
        this.target = target;

        // Views are bound in order; if the second ID is missing, mRecycleViewClassico1 is already
        // set when the exception is thrown.
        target.mRecycleViewClassico1 = Utils.findRequiredViewAsType(source, R.id.mRecycleViewClassico1, "field 'mRecycleViewClassico1'", RecyclerView.class);
        target.mRecycleViewClassico2 = Utils.findRequiredViewAsType(source, R.id.mRecycleViewClassico2, "field 'mRecycleViewClassico2'", RecyclerView.class);
        target.mRecycleViewClassico3 = Utils.findRequiredViewAsType(source, R.id.mRecycleViewClassico3, "field 'mRecycleViewClassico3'", RecyclerView.class);
        target.mRecycleViewClassico4 = Utils.findRequiredViewAsType(source, R.id.mRecycleViewClassico4, "field 'mRecycleViewClassico4'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FramePreviewActivity target = this.target;
        // unbind may be called only once: a second call reads null here and fails on the first
        // field write.
        this.target = null;

        target.mRecycleViewClassico1 = null;
        target.mRecycleViewClassico2 = null;
        target.mRecycleViewClassico3 = null;
        target.mRecycleViewClassico4 = null;
    }
}
