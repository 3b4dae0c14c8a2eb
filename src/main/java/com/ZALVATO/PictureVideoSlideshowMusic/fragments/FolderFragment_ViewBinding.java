/*
 * Binds and clears the four layout views of FolderFragment. The constructor looks up each view by
 * its layout id in source and stores it in the fragment's fields. unbind sets those fields and the
 * binding's own target back to null, so the fragment no longer holds the views. Each binding can
 * be unbound only once.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class FolderFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null, which is how a second call
     * is detected and rejected.
     */
    private FolderFragment target;

    /**
     * ButterKnife.bind in onCreateView creates this binding. It assigns the fragment's four view
     * fields from source by layout id.
     */
    public FolderFragment_ViewBinding(FolderFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an IllegalStateException when the id is missing or the
        // view has another type, so after construction all four fields are non-null.
        target.lay_video = Utils.findRequiredViewAsType(source, R.id.lay_video, "field 'lay_video'", RelativeLayout.class);
        target.lay_image = Utils.findRequiredViewAsType(source, R.id.lay_image, "field 'lay_image'", RelativeLayout.class);
        target.recycler_view_video = Utils.findRequiredViewAsType(source, R.id.recycler_view_video, "field 'recycler_view_video'", RecyclerView.class);
        target.recycler_view_image = Utils.findRequiredViewAsType(source, R.id.recycler_view_image, "field 'recycler_view_image'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FolderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lay_video = null;
        target.lay_image = null;
        target.recycler_view_video = null;
        target.recycler_view_image = null;
    }
}
