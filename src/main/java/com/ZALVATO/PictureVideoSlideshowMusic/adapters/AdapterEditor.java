/*
 * Fills a row of squares from one string array, read as drawable names or as colour strings
 * depending on the fixed type. Selection lives only in selectedPosition: each tap updates it,
 * redraws all rows so exactly one overlay shows, then calls the click listener, which can read the
 * position from the view's tag.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

/**
 * The template maker's background list (drawable names) or colour list ("#rrggbb"), one square
 * each. A tap marks the row selected and passes the row's view, tagged with its position, to
 * the item click listener.
 */
public class AdapterEditor extends RecyclerView.Adapter<AdapterEditor.ViewHolder> {

    public enum EditorType {BG, COLOR}

    private final Context context;
    private final String[] items;
    private final EditorType type;
    private View.OnClickListener itemClickListener;
    /**
     * The marked row, -1 for none.
     */
    public int selectedPosition = -1;

    public AdapterEditor(Context context, String[] items, EditorType type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Redraws every row, e.g. after selectedPosition changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_view_filter_adpter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each branch clears what the other sets, so a recycled square never shows an image and a
        // colour at once.
        if (type == EditorType.BG) {
            holder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            // getIdentifier returns 0 when no drawable in the app package has this name.
            holder.thumbnail.setImageResource(context.getResources().getIdentifier(items[position], "drawable", context.getPackageName()));
        } else {
            holder.thumbnail.setImageDrawable(null);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every COLOR item must be a valid colour string.
            holder.thumbnail.setBackgroundColor(Color.parseColor(items[position]));
        }
        // Resource 0 removes the overlay background.
        holder.selectionOverlay.setBackgroundResource(position == selectedPosition ? R.drawable.selection_image : 0);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time rather than captured at bind; it is -1
                // (NO_POSITION) while the row is being laid out again, which clears the mark.
                selectedPosition = holder.getAdapterPosition();
                refresh();
                // The listener runs after the redraw, so selectedPosition already holds the tapped
                // row when it is called.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final RelativeLayout selectionOverlay;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_sticker);
            selectionOverlay = view.findViewById(R.id.iv_ok);
        }
    }
}
