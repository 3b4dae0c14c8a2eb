package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.listeners.ItemSelectListener;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;

/**
 * Keeps one selected row by position; the clicked view's tag must hold that position as an
 * Integer.
 */
public class CollageOptionItemAdapter extends RecyclerView.Adapter<CollageOptionItemAdapter.ViewHolder> {
    private ItemSelectListener selectionListener;
    private int selectedPosition;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        AnimFrameLayout animFrameLayout;
        @BindView
        ViewGroup main;
        @BindView
        ViewGroup mainCover;
        @BindView
        CustomFrameLayout recordLayout;

        protected ViewHolder() {
            super(null);
        }

        @OnClick
        protected void onClick(View view) {
            // A null tag throws NullPointerException and a non-Integer tag throws
            // ClassCastException, before the listener is told.
            CollageOptionItemAdapter.this.selectedPosition = ((Integer) view.getTag()).intValue();
            CollageOptionItemAdapter.this.selectionListener.onItemSelected(view.getTag());
            // Rebinds every row, not just the clicked one, so the old and new selection both
            // refresh.
            CollageOptionItemAdapter.this.notifyDataSetChanged();
        }
    }
}
