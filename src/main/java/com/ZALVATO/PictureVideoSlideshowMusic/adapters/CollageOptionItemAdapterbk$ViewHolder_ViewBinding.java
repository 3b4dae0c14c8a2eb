/*
 * Binds a CollageOptionItemAdapterbk.ViewHolder to its row: the image view and the frame layout
 * are found by id, and taps on the frame go to the holder's onClick through a debounced listener.
 * unbind clears both fields and the listener, and throws if it is called a second time.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class CollageOptionItemAdapterbk$ViewHolder_ViewBinding implements Unbinder {
    private CollageOptionItemAdapterbk.ViewHolder target;

    /**
     * Kept apart from the holder's field so that unbind can remove the listener after that field
     * is nulled.
     */
    private View frameView;
    
    public CollageOptionItemAdapterbk$ViewHolder_ViewBinding(final CollageOptionItemAdapterbk.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
        // The frame is found first as a plain View, so the same reference can both carry the
        // listener and be cast for the holder.
        View frame = Utils.findRequiredView(view, R.id.frame, "field 'frame' and method 'onClick'");
        viewHolder.frame = Utils.castView(frame, R.id.frame, "field 'frame'", RelativeLayout.class);
        this.frameView = frame;
        frame.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        CollageOptionItemAdapterbk.ViewHolder target = this.target;
        // The target is nulled before the fields are cleared, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.frame = null;

        // Removing the listener releases the listener's reference to the holder.
        frameView.setOnClickListener(null);
        frameView = null;
    }
}
