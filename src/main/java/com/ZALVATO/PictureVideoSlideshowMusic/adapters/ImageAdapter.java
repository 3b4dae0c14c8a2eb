/*
 * Shows an editable strip of images: the first row is a fixed icon row, and each other row shows
 * one image path from images with edit and delete buttons. bindImageView sizes each thumbnail to
 * imageSize pixels, loads it with Glide using shared request options, and stores the row position
 * as a tag on frame. The ViewHolder's click handler reads that tag and calls crop, edit, delete or
 * showCase on the ImageActionListener with the row position, not the image index.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import helpers.ActivityHelper;
import listeners.ImageActionListener;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * The constructor keeps the caller's list itself, while setItems stores a copy. After
     * setItems, changes to the caller's list no longer reach the adapter.
     */
    public List images;

    private Context context;
    private boolean loaded = false;
    private ImageActionListener listener;
    private RequestOptions requestOptions;
    private int imageSize;
    boolean canDeleteLast;

    public ImageAdapter(Context context, List images, ImageActionListener listener, boolean canDeleteLast) {
        this.context = context;
        this.listener = listener;
        this.images = images;
        this.canDeleteLast = canDeleteLast;
        // Thumbnails are requested at 210 by 210 pixels, with the same drawable used as
        // placeholder and error image.
        this.imageSize = 210;
        requestOptions = new RequestOptions()
                .override(this.imageSize, this.imageSize)
                .placeholder(R.drawable.cropper_black_check)
                .error(R.drawable.cropper_black_check);
    }

    public void setItems(List list) {
        try {
            this.images = new ArrayList(list);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_edit_image_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public void bindImageView(final ViewHolder holder, int position) {
        holder.imageView.getLayoutParams().height = imageSize;
        holder.imageView.getLayoutParams().width = imageSize;
        holder.imageView.requestLayout();
        holder.imageView.invalidate();

        // The first item shows the icon instead of an image
        if (position == 0) {
            // Row 0 loads the first image into its hidden imageView and shows only the icon; the
            // guard avoids get(0) on an empty list.
            if (images != null && images.size() > 0) {
                Glide.with(context).load((String) images.get(position)).apply(requestOptions).centerCrop().into(holder.imageView);
            }
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.iv_delete_img.setVisibility(View.INVISIBLE);
            holder.iv_edit_img.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.iv_edit_img.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            // Image rows are shifted by one for the icon row, so row p shows images[p - 1].
            // Example: with three images there are four rows, and row 2 shows images[1]. The bound
            // check skips loading when p - 1 is past the end.
            if (position - 1 < images.size())
                Glide.with(context).load((String) images.get(position - 1)).apply(requestOptions).centerCrop().into(holder.imageView);
            // When canDeleteLast is false and only one image remains, that image's row shows no
            // delete button.
            if (canDeleteLast == false && images != null && images.size() == 1) {
                holder.iv_delete_img.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_delete_img.setVisibility(View.VISIBLE);
            }
        }

        holder.frame.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the icon row at position 0.
        return images.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageView((ViewHolder) holder, position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView imageView;
        @BindView(R.id.iv_delete_img)
        ImageView iv_delete_img;
        @BindView(R.id.iv_edit_img)
        ImageView iv_edit_img;
        @BindView(R.id.iv_crop_img)
        ImageView iv_crop_img;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.frame)
        ViewGroup frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
            // pos is the adapter row position stored by bindImageView, so image actions receive
            // the image index plus one.
            int pos = (int) frame.getTag();

            switch (view.getId()) {
                case R.id.iv_crop_img:
                    listener.crop(pos);
                    break;
                case R.id.iv_edit_img:
                    listener.edit(pos);
                    break;
                case R.id.iv_delete_img:
                    listener.delete(pos);
                    break;
                case R.id.cv_show_case:
                    listener.showCase(pos);
                    break;
            }

        }
    }
}
