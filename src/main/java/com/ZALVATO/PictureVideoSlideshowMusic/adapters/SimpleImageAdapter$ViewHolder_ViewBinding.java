/*
 * Links SimpleImageAdapter.ViewHolder to its row. The constructor finds the image view by id,
 * casts it into the image field and sends debounced clicks on it to the holder's onClick; unbind
 * nulls the field and removes the listener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class SimpleImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SimpleImageAdapter.ViewHolder target;

    private View imageView;

    public SimpleImageAdapter$ViewHolder_ViewBinding(final SimpleImageAdapter.ViewHolder target,
        View source) {
        this.target = target;

        View view;
        // The same view is both the field and the click source, so it is also kept in imageView
        // for unbind to clear its listener.
        imageView = view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
        target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
        imageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
    }

    @Override
    public void unbind() {
        SimpleImageAdapter.ViewHolder target = this.target;

        target.image = null;

        imageView.setOnClickListener(null);
    }
}
