/*
 * Feeds an untyped list of ToolItem objects into fixed-size square tiles and forwards a tap on a
 * tile to an OnItemChosenListener. setItems swaps in a whole new list and refreshes, so one
 * adapter can serve each tool's options in turn. Filter items show a text label looked up in
 * FilterPresets.PRESETS by item.value. All other items show item.iconRes with no text.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import filters.FilterPresets;

import java.util.List;

import listeners.OnItemChosenListener;
import models.ToolItem;

/**
 * The image editor's option list: square tiles of itemSize pixels showing a sticker or brush icon,
 * or a filter's name. A tap hands the tile's ToolItem to the listener.
 */
public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ViewHolder> {
    private final Context context;
    private final int itemSize;
    private final OnItemChosenListener listener;
    /**
     * Raw List, so each element is cast to ToolItem when it is bound. Any other element type
     * throws ClassCastException.
     */
    private List items;

    public ToolListAdapter(Context context, List items, int itemSize, OnItemChosenListener listener) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_tool, parent, false);
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ToolItem item = (ToolItem) items.get(position);
        if (item.type == ToolItem.ToolType.filter) {
            // Both branches set the icon and the text, because a recycled holder may still carry
            // the other kind's icon or label.
            holder.icon.setImageDrawable(null);
            holder.name.setText(FilterPresets.PRESETS[item.value].name);
        } else {
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is passed, not a position. The listener is not
                // null-checked here, so a non-null one must be given to the constructor.
                listener.onItemChosen(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_tool);
            name = view.findViewById(R.id.tv_tool);
        }
    }
}
