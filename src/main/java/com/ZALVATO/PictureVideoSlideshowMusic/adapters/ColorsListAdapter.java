/*
 * Lists a fixed array of colours as round swatches and rings the selected one. The starting
 * selection comes from the caller. Each bind tints the swatch, rings it when its position matches,
 * and puts both the colour and the position on the click target. A tap passes the colour to the
 * listener, then records the position and redraws all rows.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import listeners.OnItemChosenListener;

public class ColorsListAdapter extends RecyclerView.Adapter<ColorsListAdapter.ViewHolder> {
    private int selectedPosition;
    private OnItemChosenListener selectionListener;
    /**
     * Colour ints, one per row; the array length sets the row count.
     */
    private int[] colors;

    /**
     * selectedPosition is not range-checked; a value outside the array, such as -1, leaves every
     * row without a ring.
     */
    public ColorsListAdapter(int[] colors, int selectedPosition, OnItemChosenListener selectionListener) {
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_color2, viewGroup, false));
    }

    /**
     * Shows the colour as a circle, ringed at the selected position, and sets the two tags onClick
     * reads: the colour, and the position under R.string.action_settings.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the circular variant is shown. The rectangular views are bound but set to GONE on
        // every bind.
        holder.circularVIew.setVisibility(View.VISIBLE);
        holder.rectView.setVisibility(View.GONE);
        // SRC mode paints the filter colour in place of the background drawable's own colours.
        holder.viewColor.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC);
        // Resource 0 removes the background, so a recycled row does not keep an old ring.
        holder.viewColorSelector.setBackgroundResource(position == selectedPosition ? R.drawable.color_cicle_stroke : 0);
        holder.cont.setTag(colors[position]);
        // A keyed setTag requires a resource id as its key, and a string id qualifies. This keeps
        // the position apart from the plain tag, which holds the colour.
        holder.cont.setTag(R.string.action_settings, position);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circularVIew)
        ViewGroup circularVIew;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.rectView)
        FrameLayout rectView;
        @BindView(R.id.viewColor)
        View viewColor;
        @BindView(R.id.viewColorSelector)
        View viewColorSelector;
        @BindView(R.id.viewRectColor)
        FrameLayout viewRectColor;
        @BindView(R.id.viewRectSelector)
        FrameLayout viewRectSelector;

        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
            // The listener gets the plain tag and runs before selectedPosition changes, so it
            // still sees the old value.
            ColorsListAdapter.this.selectionListener.onItemChosen(view.getTag());
            // the item position is stored under a separate tag key
            ColorsListAdapter.this.selectedPosition = ((Integer) view.getTag(R.string.action_settings)).intValue();
            // Redraws every row so the ring moves to the tapped position.
            ColorsListAdapter.this.notifyDataSetChanged();
        }
    }
}
