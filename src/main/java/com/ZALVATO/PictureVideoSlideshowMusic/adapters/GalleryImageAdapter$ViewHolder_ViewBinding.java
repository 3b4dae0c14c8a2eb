/*
 * Links a GalleryImageAdapter.ViewHolder to its row: the image, the title and the overlay view are
 * found by id. The cont view gets a debounced click listener and a long-click listener, each
 * calling the holder's matching method. unbind nulls the four fields and both listeners, and a
 * second call throws.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class GalleryImageAdapter$ViewHolder_ViewBinding implements Unbinder {

    private GalleryImageAdapter.ViewHolder target;

    /**
     * Kept so unbind can remove both listeners after the holder's cont field is nulled.
     */
    private View contView;
    
    public GalleryImageAdapter$ViewHolder_ViewBinding(final GalleryImageAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.img, "field 'imageView'", ImageView.class);
        viewHolder.tittle = Utils.findRequiredViewAsType(view, R.id.tittle, "field 'tittle'", TextView.class);
        // One lookup serves both listeners; the message lists everything that depends on this id.
        View cont = Utils.findRequiredView(view, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
        viewHolder.cont = cont;
        this.contView = cont;
        cont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        cont.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The holder's result is passed straight through. It returns true, which consumes
                // the long press so Android does not also deliver a click.
                return viewHolder.onLongClick(view);
            }
        });
        viewHolder.viewAlpha = Utils.findRequiredView(view, R.id.view_alpha, "field 'viewAlpha'");
    }

    @Override
    public void unbind() {
        GalleryImageAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, which turns a repeat call into this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tittle = null;
        target.cont = null;
        target.viewAlpha = null;

        contView.setOnClickListener(null);
        // Both listeners are removed, since each holds a reference to the holder.
        contView.setOnLongClickListener(null);
        contView = null;
    }
}
