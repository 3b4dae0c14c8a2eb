/*
 * Shows a row of color swatches, drawing each as a circle or a card according to the ColorShape
 * and marking the one at selectedIndex. onBindViewHolder hands each row to bindColorView, which
 * styles it and stores the color and position as tags on its cont view. A click in the ViewHolder
 * reads those tags back, reports the color to the listener, makes that position selected and
 * redraws every row. setSelected changes the selection from outside the same way but does not call
 * the listener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class ColorsListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private int[] colors;
    private listeners.OnItemChosenListener listener;
    /**
     * Position of the highlighted swatch; -1 means no swatch is highlighted.
     */
    private int selectedIndex;
    /**
     * Fixed at construction; it picks which branch of bindColorView styles every row.
     */
    ColorShape shape;


    public ColorsListAdapter2(Context context, ColorShape shape, int[] colors, int selectedIndex, listeners.OnItemChosenListener listener) {
        this.context = context;
        this.colors = colors;
        this.shape = shape;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_color2, viewGroup, false);
        return new ViewHolder(v);
    }

    public void bindColorView(final ViewHolder holder, int position) {

        int color = colors[position];
        // Each branch shows one of the two row containers and hides the other, because a recycled
        // row may still show the other shape. SQUARE_WITH_MARGIN and SQUARE have no branch, so
        // rows with those shapes only get their tags.
        switch (shape) {
            case CIRCLE_WITH_MARGIN:
                holder.circularVIew.setVisibility(View.VISIBLE);
                holder.rectView.setVisibility(View.GONE);
                holder.viewColor.getBackground().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC);
                // Rows other than the selected one get no stroke background; setting 0 also clears
                // a stroke left on a recycled row.
                if (selectedIndex == -1 || selectedIndex != position)
                    holder.viewColorSelector.setBackgroundResource(0);
                else
                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                break;
            case RECT_WITH_MARGIN:
                holder.circularVIew.setVisibility(View.GONE);
                holder.rectView.setVisibility(View.VISIBLE);
                Drawable mDrawable = context.getResources().getDrawable(R.drawable.color_rectangle);
                mDrawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC);
                holder.viewRectColor.setBackgroundDrawable(mDrawable);
                if (selectedIndex == -1 || selectedIndex != position)
                    holder.viewRectSelector.setBackgroundResource(0);
                else
                    holder.viewRectSelector.setBackgroundResource(R.drawable.color_rectangle_stroke);
                break;
            case CIRCLE:
                // The plain CIRCLE shape zeroes the container padding, which the
                // CIRCLE_WITH_MARGIN branch leaves as the layout set it.
                holder.circularVIew.setPadding(0, 0, 0, 0);
                holder.circularVIew.setVisibility(View.VISIBLE);
                holder.rectView.setVisibility(View.GONE);
                holder.viewColor.getBackground().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC);
                if (selectedIndex == -1 || selectedIndex != position) {
                    holder.viewColorSelector.setBackgroundResource(0);
                    holder.viewColorSelector.setBackgroundResource(0);
                } else {
                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                    holder.viewColorSelector.setBackgroundResource(R.drawable.color_cicle_stroke);
                }
                break;
            case RECT:
                holder.circularVIew.setVisibility(View.GONE);
                holder.rectView.setVisibility(View.VISIBLE);
                holder.rectView.setPadding(0,0,0,0);
                holder.rectView.invalidate();
                Drawable mDrawable1 = context.getResources().getDrawable(R.drawable.color_rectangle);
                mDrawable1.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC);
                // Both cards carry the swatch color, and selection is shown by swapping which card
                // is visible rather than by a stroke. Example: with selectedIndex 2, row 2 shows
                // viewRectSelector and hides viewRectColor, while every other row shows
                // viewRectColor.
                holder.viewRectColor.setCardBackgroundColor(color);
                holder.viewRectSelector.setCardBackgroundColor(color);
                holder.viewRectSelector.setVisibility(View.INVISIBLE);
                holder.viewRectColor.setVisibility(View.VISIBLE);
                if (selectedIndex != -1 && selectedIndex == position) {
                    holder.viewRectColor.setVisibility(View.INVISIBLE);
                    holder.viewRectSelector.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The plain tag holds the color int passed to the listener, and the keyed tag holds the
        // position read back on click. The key is a resource id because keyed view tags require
        // one.
        holder.cont.setTag(colors[position]);
        holder.cont.setTag(R.string.action_settings, position);
    }

    /**
     * Moves the highlight to pos, or removes it with -1, and redraws all rows; the listener is not
     * called.
     */
    public void setSelected(int pos) {
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorView((ViewHolder) holder, position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewColor)
        View viewColor;
        @BindView(R.id.viewColorSelector)
        View viewColorSelector;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.circularVIew)
        ViewGroup circularVIew;
        @BindView(R.id.rectView)
        FrameLayout rectView;
        @BindView(R.id.viewRectColor)
        CardView viewRectColor;
        @BindView(R.id.viewRectSelector)
        CardView viewRectSelector;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Reports the tagged color first, then records the tagged position as selected and redraws
         * every row so the old highlight is cleared.
         */
        @OnClick
        protected void onClick(View view){
            listener.onItemChosen(view.getTag());
            selectedIndex = (int) view.getTag(R.string.action_settings);
            notifyDataSetChanged();
        }


    }

    public enum ColorShape {
        CIRCLE_WITH_MARGIN,
        CIRCLE,
        RECT_WITH_MARGIN,
        RECT,
        SQUARE_WITH_MARGIN,
        SQUARE
    }
}
