/*
 * Shows the frame images listed by FrameAnimation in a RecyclerView, loading each drawable
 * resource id with Glide. The list is read once when the adapter is built, and every row is bound
 * from it by position.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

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

import templates.FrameAnimation;
import helpers.ActivityHelper;

import java.util.List;

public class SimpleImageAdapter extends RecyclerView.Adapter {

    /**
     * bindImageView casts each entry to Integer, so getFrames must hold Integer resource ids.
     */
    private List resourceIds = new FrameAnimation().getFrames();
    int columnCount = 0;
    int rowCount = 0;
    private int selectedPosition = 0;
    /**
     * Thumbnail size is chosen once per adapter: 200 by 400 pixels when getScreenRatio returns
     * more than 1.5, otherwise 100 by 200. Example: a ratio of 2.0 gives 200 by 400.
     */
    RequestOptions options = (ActivityHelper.getInstance().getScreenRatio() > 1.5
            ? new RequestOptions().override(200, 400)
            : new RequestOptions().override(100, 200))
            .placeholder(R.drawable.cropper_black_check).error(R.drawable.cropper_black_check);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple, parent, false);


        return new ViewHolder(view);
    }

    public void bindImageView(final ViewHolder holder, int position) {

        // Uses the image view's own context for Glide, so the adapter needs no context field.
        Glide.with(holder.image.getContext()).load((Integer) resourceIds.get(position)).apply(options).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageView((ViewHolder) holder, position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
        }
    }
}
