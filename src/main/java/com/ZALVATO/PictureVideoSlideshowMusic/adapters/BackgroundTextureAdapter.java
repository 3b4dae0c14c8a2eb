/*
 * Shows drawable ids as texture thumbnails and keeps one highlighted index. A tap, or an outside
 * call to setSelected, stores the index and redraws every row so the old highlight clears; a tap
 * then reports the position to the listener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.List;

import listeners.OnItemChosenListener;

/**
 * The background textures in a row (drawable ids); a tap marks the texture and hands its position
 * to the listener.
 */
public class BackgroundTextureAdapter extends RecyclerView.Adapter<BackgroundTextureAdapter.ViewHolder> {
    private final Context context;
    private final List<Integer> textures;
    private final OnItemChosenListener listener;
    /**
     * -1 marks no texture.
     */
    private int selected = -1;

    public BackgroundTextureAdapter(Context context, List<Integer> textures, OnItemChosenListener listener) {
        this.context = context;
        this.textures = textures;
        this.listener = listener;
    }

    public void setSelected(int position) {
        selected = position;
        // A full redraw makes the previously highlighted row repaint too; -1 or an index past the
        // end highlights nothing.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_texture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.image.setImageResource(textures.get(position));
        // The highlight is the row's own background: accent colour for the chosen index,
        // transparent otherwise.
        holder.itemView.setBackgroundResource(position == selected ? R.color.colorAccent : R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used; it matches the row as long as the
                // list is not changed after binding.
                setSelected(position);
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onItemChosen(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.texture_image);
        }
    }
}
