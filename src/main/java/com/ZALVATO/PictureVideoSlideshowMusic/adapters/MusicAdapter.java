/*
 * Binds a list of AudioItem entries to square tiles of one fixed pixel size and highlights at most
 * one selected tile. The caller sets the selected position, which rebinds every row so the old
 * highlight clears. onBindViewHolder then picks the icon, badge visibility and tint from the
 * position alone. The adapter has no click handling of its own.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.List;

import helpers.AppUtils;
import media.AudioItem;

/**
 * The music list in a row: entry 0 opens the device's music, the others are bundled tracks.
 * Tracks after the second carry a "PRO" badge for free users. Taps are read by the caller's
 * RecyclerItemClickListener.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private final Context context;
    private final List<AudioItem> items;
    private final int itemSize;
    /**
     * -1 marks no entry.
     */
    private int selectedPosition = -1;

    /**
     * itemSize is each entry's width and height in pixels.
     */
    public MusicAdapter(Context context, List<AudioItem> items, int itemSize) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is used because both the old and the new highlighted rows must be
        // rebound. A position outside the list highlights nothing.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_music, parent, false);
        // The root's params come from the parent passed to inflate. Overwriting width and height
        // makes every tile itemSize square, whatever the row layout declares.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioItem item = items.get(position);
        holder.name.setText(item.name);
        holder.icon.setImageResource(position == 0 ? R.drawable.ic_music_add : R.drawable.ic_music_note);
        // Positions 0 to 2 never show the badge; from position 3 on it shows only when
        // AppUtils.isPremium is false. For example, position 3 for a free user shows it, and
        // position 2 does not.
        holder.pro.setVisibility(position > 2 && !AppUtils.isPremium(context) ? View.VISIBLE : View.GONE);
        int color = position == selectedPosition ? R.color.music_selected : R.color.music_unselected;
        holder.name.setTextColor(ContextCompat.getColor(context, color));
        holder.icon.setColorFilter(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView pro;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.music_icon);
            name = view.findViewById(R.id.music_name);
            pro = view.findViewById(R.id.music_pro);
        }
    }
}
