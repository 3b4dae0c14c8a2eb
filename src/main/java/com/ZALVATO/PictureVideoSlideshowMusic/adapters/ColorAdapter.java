/*
 * Shows a fixed palette of colour resources as card swatches and reports taps to an
 * OnColorClickListener. onBindViewHolder tints each card from COLORS by position, and the click
 * handler looks up the holder's current position when the tap happens, so the reported colour
 * always matches the row tapped. The item count is the palette length, and the palette is
 * constant, so the list never changes size.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import listeners.OnColorClickListener;

/**
 * The slideshow's 20 background colours as swatches; a tap reports the colour resource id and its
 * position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    /**
     * Colour resource ids, not colour values; ContextCompat.getColor turns them into colours at
     * bind time. Position 0 is gray and the last position is colorAccent.
     */
    private static final int[] COLORS = {R.color.gray, R.color.color2, R.color.color3, R.color.color4,
            R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15, R.color.color16,
            R.color.color17, R.color.color18, R.color.color19, R.color.colorAccent};
    private final Context context;
    private final OnColorClickListener listener;

    public ColorAdapter(Context context, OnColorClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_background_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.swatch.setCardBackgroundColor(ContextCompat.getColor(context, COLORS[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time instead of using the bound position, because a recycled or
                // moved holder may no longer sit there. NO_POSITION, returned while the holder is
                // being removed or a data refresh is pending, drops the tap.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION && listener != null) {
                    listener.onColorClick(COLORS[current], current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CardView swatch;

        ViewHolder(View view) {
            super(view);
            swatch = view.findViewById(R.id.swatch);
        }
    }
}
