/*
 * Shows media files as equal-size tiles, loaded by Glide from each Gallery's path and inflated
 * from row_gallery, with a multi-select mode. A tap opens the item through the listener until some
 * item is selected. After that, taps toggle selection the same way a long press does. Each
 * Gallery's selected flag holds the state, selectedItems collects the selected objects, and the
 * overlay view shows the flag.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.GalleryItemListener;
import com.ZALVATO.PictureVideoSlideshowMusic.models.Gallery;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller; toggling changes the selected flag on these objects.
     */
    private ArrayList<Gallery> galleries;
    private int itemHeight;
    private int itemWidth;
    private GalleryItemListener listener;
    /**
     * Public and null until the first long press. onClick treats null and empty alike as no
     * selection.
     */
    public ArrayList<Gallery> selectedItems;

    public VideoAdapter(Context context, ArrayList<Gallery> galleries, GalleryItemListener listener) {
        this.context = context;
        this.galleries = galleries;
        this.listener = listener;
        DisplayMetrics metrics = ScreenUtils.getInstance().getDisplayMetrics(context);
        // items take half the screen width; the height follows a fixed aspect ratio
        this.itemWidth = Math.round(((float) metrics.widthPixels) / 2.0f);
        this.itemHeight = metrics.heightPixels;
        // Worked example: on a 720-pixel-wide screen the width is 360 and the height is round(360
        // / 0.56333) = 639.
        this.itemHeight = Math.round(((float) this.itemWidth) / 0.56333f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gallery, parent, false));
    }

    /**
     * The overlay depends only on gallery.selected, so bind and toggle agree.
     */
    private void updateSelectionVisibility(Gallery gallery, View view) {
        // INVISIBLE, not GONE, so the overlay keeps its space when hidden and the row does not
        // shift.
        view.setVisibility(gallery.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gallery gallery = this.galleries.get(position);
        // Decoding is capped at the tile size. DiskCacheStrategy.NONE leaves Glide's disk cache
        // unused, so each bind reloads from the path.
        Glide.with(this.context).load(gallery.getPath())
                .apply(new RequestOptions().override(this.itemWidth, this.itemHeight).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.imageView);
        // The tag carries the Gallery, which the click handlers cast back.
        holder.cont.setTag(gallery);
        holder.tittle.setText(gallery.getPath());
        // Run on every bind so a recycled row does not show the overlay of the item it last held.
        updateSelectionVisibility(gallery, holder.viewAlpha);
    }

    @Override
    public int getItemCount() {
        return this.galleries.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.tittle)
        TextView tittle;
        @BindView(R.id.view_alpha)
        View viewAlpha;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The tile size comes from the adapter, computed in its constructor before any holder
            // is created.
            this.cont.getLayoutParams().height = VideoAdapter.this.itemHeight;
            this.cont.getLayoutParams().width = VideoAdapter.this.itemWidth;
        }

        @OnClick
        protected void onClick(View view) {
            // while a selection is active, a tap toggles the item instead of opening it
            if (VideoAdapter.this.selectedItems == null || VideoAdapter.this.selectedItems.size() <= 0) {
                // With no selection, a tap hands the tagged Gallery to the listener.
                VideoAdapter.this.listener.onItemClicked(view.getTag());
            }
            else { onLongClick(view); }
        }

        @OnLongClick
        protected boolean onLongClick(View view) {
            // The Gallery tagged in onBindViewHolder; its flag is flipped in place.
            Gallery gallery = (Gallery)view.getTag();
            if (gallery.selected) {
                gallery.selected = false;
            } else {
                gallery.selected = true;
            }
            // Updates only this holder's overlay; other rows keep theirs.
            VideoAdapter.this.updateSelectionVisibility(gallery, this.viewAlpha);
            // The list is made on first use.
            if (VideoAdapter.this.selectedItems == null) {
                VideoAdapter.this.selectedItems = new ArrayList<>();
            }
            // Example: selecting B after A gives [A, B]; deselecting A leaves [B], so taps still
            // toggle.
            if (gallery.selected) {
                VideoAdapter.this.selectedItems.add(gallery);
            } else {
                VideoAdapter.this.selectedItems.remove(gallery);
            }
            // Fires for select and deselect alike, after selectedItems is updated.
            VideoAdapter.this.listener.onSelectionChanged(view.getTag());
            // true consumes the long press; onClick's call ignores the result.
            return true;
        }
    }
}
