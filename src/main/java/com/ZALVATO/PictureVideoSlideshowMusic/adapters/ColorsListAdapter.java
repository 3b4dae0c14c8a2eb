package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.ItemSelectListener;

/**
 * Tracks the selected item by position, kept apart from the value handed to the listener.
 */
public class ColorsListAdapter extends RecyclerView.Adapter<ColorsListAdapter.ViewHolder> {
    private int selectedColor;
    private ItemSelectListener selectionListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        ViewGroup circularVIew;
        @BindView
        View cont;
        @BindView
        FrameLayout rectView;
        @BindView
        View viewColor;
        @BindView
        View viewColorSelector;
        @BindView
        FrameLayout viewRectColor;
        @BindView
        FrameLayout viewRectSelector;

        protected ViewHolder() {
            super(null);
        }

        @OnClick
        protected void onClick(View view) {
            // The listener gets the plain tag and runs before selectedColor changes, so it still
            // sees the old value.
            ColorsListAdapter.this.selectionListener.onItemSelected(view.getTag());
            // the item position is stored under a separate tag key
            ColorsListAdapter.this.selectedColor = ((Integer) view.getTag(R.string.action_settings)).intValue();
            // Rebinds every row so the old and new selection both refresh.
            ColorsListAdapter.this.notifyDataSetChanged();
        }
    }
}
