/*
 * Shows a list of option thumbnails with a single selected position. Each bind has Glide load the
 * thumbnail into the row's image, tags the frame with its position and marks it selected when it
 * matches. A tap stores that position, passes it to the listener and refreshes all rows so the
 * selected mark moves.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;

import java.util.List;

import listeners.OnItemChosenListener;

public class CollageOptionItemAdapterbk extends RecyclerView.Adapter<CollageOptionItemAdapterbk.ViewHolder> {
    private OnItemChosenListener selectionListener;
    /**
     * Defaults to 0, so the first row starts out selected.
     */
    private int selectedPosition;
    /**
     * Passed to Glide.with on every bind.
     */
    private Context context;
    /**
     * One thumbnail per option, anything Glide loads (a drawable id, a path).
     */
    private List thumbnails;

    /**
     * Both the list and the listener are kept by reference.
     */
    public CollageOptionItemAdapterbk(Context context, List thumbnails, OnItemChosenListener selectionListener) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_collage_option_bk, viewGroup, false));
    }

    /**
     * Shows the option's thumbnail, tags the row with its position and marks the selected row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads asynchronously. Loading into the same ImageView replaces any request still
        // pending from an earlier bind, so a recycled row ends on this position's thumbnail.
        Glide.with(context).load(thumbnails.get(position)).into(holder.imageView);
        // The position tag is what onClick turns back into selectedPosition.
        holder.frame.setTag(position);
        holder.frame.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        RelativeLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
            // The tag is a boxed Integer from onBindViewHolder. A tap on row 4 sets
            // selectedPosition to 4 before the listener sees the tag.
            CollageOptionItemAdapterbk.this.selectedPosition = ((Integer) view.getTag()).intValue();
            CollageOptionItemAdapterbk.this.selectionListener.onItemChosen(view.getTag());
            // Redraws every row so the old row loses its selected state and the new one gains it.
            CollageOptionItemAdapterbk.this.notifyDataSetChanged();
        }
    }
}
