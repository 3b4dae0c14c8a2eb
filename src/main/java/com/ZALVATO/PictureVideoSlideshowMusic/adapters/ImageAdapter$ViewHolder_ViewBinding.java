/*
 * Wires an ImageAdapter.ViewHolder to its row and later undoes that link. The constructor fills
 * the imageView, icon, frame and three action-icon fields by id. It attaches a debounced click
 * listener to each of the crop, edit, delete and show-case views, and every listener calls the
 * same target.onClick, which tells the actions apart by view id. unbind nulls the six fields and
 * removes all four listeners.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ImageAdapter.ViewHolder target;

    /**
     * These views are kept only so unbind can remove the listeners the constructor attached.
     */
    private View cropView;

    private View editView;

    private View deleteView;

    private View showCaseView;

    public ImageAdapter$ViewHolder_ViewBinding(final ImageAdapter.ViewHolder target,
        View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ViewGroup.class);
        // Each action view is looked up once as a plain View for its listener, then cast to
        // ImageView for the field. The cast throws an exception if the layout uses another view
        // type at that id.
        cropView = view = Utils.findRequiredView(source, R.id.iv_crop_img, "field 'iv_crop_img' and method 'onClick'");
        target.iv_crop_img = Utils.castView(view, R.id.iv_crop_img, "field 'iv_crop_img'", ImageView.class);
        cropView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        editView = view = Utils.findRequiredView(source, R.id.iv_edit_img, "field 'iv_edit_img' and method 'onClick'");
        target.iv_edit_img = Utils.castView(view, R.id.iv_edit_img, "field 'iv_edit_img'", ImageView.class);
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        deleteView = view = Utils.findRequiredView(source, R.id.iv_delete_img, "field 'iv_delete_img' and method 'onClick'");
        target.iv_delete_img = Utils.castView(view, R.id.iv_delete_img, "field 'iv_delete_img'", ImageView.class);
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        // The show-case view has no field in the holder, so it is kept only in showCaseView, and
        // unbind only clears its listener.
        showCaseView = Utils.findRequiredView(source, R.id.cv_show_case, "method 'onClick'");
        showCaseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
    }

    @Override
    public void unbind() {
        ImageAdapter.ViewHolder target = this.target;

        target.imageView = null;
        target.icon = null;
        target.frame = null;
        target.iv_crop_img = null;
        target.iv_edit_img = null;
        target.iv_delete_img = null;

        cropView.setOnClickListener(null);
        editView.setOnClickListener(null);
        deleteView.setOnClickListener(null);
        showCaseView.setOnClickListener(null);
    }
}
