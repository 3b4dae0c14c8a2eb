/*
 * Outer vertical list of sticker categories: each row shows a title, a horizontal nested list of
 * that category's stickers driven by its own StickerListAdapter, and a view-all control. Sticker
 * and view-all clicks are forwarded to the StickerCategoryListener given to setListener, which
 * must be set before any click since both handlers call it directly.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.ArrayList;

import sticker.StickerCategory;
import sticker.StickerCategoryListener;
import sticker.StickerClickListener;

public class StickerCategoryAdapter extends RecyclerView.Adapter {
    private StickerCategoryListener listener;
    /**
     * Overwritten on every bind, so it holds only the adapter of the most recently bound row.
     */
    StickerListAdapter stickerListAdapter;
    private Context context;
    /**
     * Every element must be a StickerCategory, since bindCategory casts each one, and the list
     * must not be null, as getItemCount reads its size.
     */
    public ArrayList categories;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivColorifyCatIcon)
        ImageView ivColorifyCatIcon;
        @BindView(R.id.rvColorifyCat)
        RecyclerView rvColorifyCat;
        @BindView(R.id.tvColorifyCatTitle)
        TextView tvColorifyCatTitle;
        @BindView(R.id.tvViewAll)
        RelativeLayout tvViewAll;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public StickerCategoryAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setListener(StickerCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker_category, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((ViewHolder) holder, position);
    }

    public void bindCategory(ViewHolder holder, int position) {
        StickerCategory category = (StickerCategory) this.categories.get(position);
        holder.tvColorifyCatTitle.setText(category.title);
        // A new nested adapter and layout manager are made on each bind, so a recycled holder
        // shows only the stickers of the category now at this position.
        this.stickerListAdapter = new StickerListAdapter(this.context, category.stickers, new StickerClickListener() {
            @Override
            public void onStickerSelected(int position, String name) {
                StickerCategoryAdapter.this.listener.onStickerClick(position, name);
            }
        });
        holder.rvColorifyCat.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        holder.rvColorifyCat.setAdapter(this.stickerListAdapter);
        // The handler captures this bind's category, and rebinding a recycled holder replaces it,
        // so view-all reports the current row's title and stickers.
        holder.tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerCategoryAdapter.this.listener.onViewAllClick(category.title, category.stickers);
            }
        });
    }
}
