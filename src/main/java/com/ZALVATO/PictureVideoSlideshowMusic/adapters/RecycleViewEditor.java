/*
 * Shows one thumbnail per name in filterNames, each loaded from the drawable resource of that
 * name, and marks the row at selectedIndex with a selection background. bindFilterView tags each
 * root view with its position and gives it the click listener passed in, so that listener decides
 * what a click does. selectedIndex is public and is only read when a row is bound.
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

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecycleViewEditor extends RecyclerView.Adapter {
    Context context;
    ArrayList unusedList = new ArrayList();
    public String[] filterNames = {};
    public int selectedIndex = 0;
    private boolean[] checked;
    private View.OnClickListener clickListener;

    public RecycleViewEditor(Context context, String[] filterNames, View.OnClickListener clickListener) {
        this.context = context;
        this.filterNames = filterNames;
        // filterNames must be assigned before this line, because getItemCount reads its length.
        this.checked = new boolean[getItemCount()];
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycle_view_filter_adpter, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // viewType equals the row position, so each row view's id is set to its position.
        v.setId(viewType);
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);

        return vh;
    }

    public void bindFilterView(final ViewHolder holder, int position) {

        // getIdentifier returns 0 when no drawable has that name.
        int resID = this.context.getResources().getIdentifier(this.filterNames[position], "drawable", this.context.getPackageName());
        // Disk caching is turned off for these resource loads.
        Glide.with(context).load(resID).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.thumbnail);
        if (selectedIndex == position)
            holder.selectionOverlay.setBackgroundResource(R.drawable.selection_image);
        else
            holder.selectionOverlay.setBackgroundResource(0);
        // The click listener can read the row position from this tag on the view it receives.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(clickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. A holder is therefore only
        // reused for the same position, and onCreateViewHolder runs once for each distinct
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.filterNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterView((ViewHolder) holder, position);
    }

    /**
     * Redraws every row, e.g. after selectedIndex changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail;
        RelativeLayout selectionOverlay;
        ImageView icon;
        RelativeLayout stickerLayout;
        @BindView(R.id.ivPro)
        View ivPro;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
            thumbnail = view.findViewById(R.id.iv_sticker);
            icon = view.findViewById(R.id.icon);

            stickerLayout = view.findViewById(R.id.ll_sticker);

            selectionOverlay = view.findViewById(R.id.iv_ok);


        }

    }
}
