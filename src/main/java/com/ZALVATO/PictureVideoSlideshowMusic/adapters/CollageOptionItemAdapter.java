/*
 * Feeds a RecyclerView one row per template frame and keeps a single selected position. Each bind
 * tags the row's main view with its position, marks the row selected when it matches, and posts
 * the building of the frame's layer preview. A tap reads the tag back, stores it as
 * selectedPosition, reports it to the OnItemChosenListener and redraws every row, so only the new
 * row shows as selected.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;

import java.util.List;

import listeners.OnItemChosenListener;
import templates.TemplateFrame;

public class CollageOptionItemAdapter extends RecyclerView.Adapter<CollageOptionItemAdapter.ViewHolder> {
    private OnItemChosenListener selectionListener;
    /**
     * Starts at 0, so the first row shows as selected until a tap changes it.
     */
    private int selectedPosition;
    /**
     * One TemplateFrame per option.
     */
    private List frames;

    /**
     * The list is kept by reference, not copied; every entry must be a TemplateFrame, or the cast
     * in onBindViewHolder throws.
     */
    public CollageOptionItemAdapter(List frames, OnItemChosenListener selectionListener) {
        this.frames = frames;
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies the layout's params.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_collage_option, viewGroup, false));
    }

    /**
     * Tags the row with its position, marks the selected row, and builds the frame's live preview
     * once the row has its size (the layers are sized from it).
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured as final so the posted runnable uses the frame of this bind.
        final TemplateFrame frame = (TemplateFrame) frames.get(position);
        // The position tag is the only link that onClick has back to the data.
        holder.main.setTag(position);
        holder.main.setSelected(position == selectedPosition);
        holder.recordLayout.post(new Runnable() {
            @Override
            public void run() {
                // bindViews runs before buildLayoutWithMode on every run, including when a holder
                // is rebound.
                holder.recordLayout.bindViews();
                holder.recordLayout.buildLayoutWithMode(true, frame.getLayers(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.animLayout)
        AnimFrameLayout animFrameLayout;
        @BindView(R.id.main)
        ViewGroup main;
        @BindView(R.id.mainCover)
        ViewGroup mainCover;
        @BindView(R.id.record_layout)
        CustomFrameLayout recordLayout;

        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
            // onBindViewHolder stores the position as a boxed Integer, so this cast holds. For
            // example, tapping row 2 sets selectedPosition to 2.
            CollageOptionItemAdapter.this.selectedPosition = ((Integer) view.getTag()).intValue();
            // The listener gets the Integer tag only after selectedPosition has changed.
            CollageOptionItemAdapter.this.selectionListener.onItemChosen(view.getTag());
            // The full refresh rebinds every row, which also posts a fresh preview build for each
            // one.
            CollageOptionItemAdapter.this.notifyDataSetChanged();
        }
    }
}
