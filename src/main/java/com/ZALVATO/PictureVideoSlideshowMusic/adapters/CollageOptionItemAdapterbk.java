package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.listeners.ItemSelectListener;

/**
 * Keeps one selected row by position; the clicked view's tag must be an Integer position.
 */
public class CollageOptionItemAdapterbk extends RecyclerView.Adapter<CollageOptionItemAdapterbk.ViewHolder> {
    private ItemSelectListener selectionListener;
    private int selectedPosition;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        RelativeLayout frame;
        @BindView
        ImageView imageView;

        protected ViewHolder() {
            super(null);
        }

        @OnClick
        protected void onClick(View view) {
            // A null tag throws NullPointerException and a non-Integer tag throws
            // ClassCastException.
            CollageOptionItemAdapterbk.this.selectedPosition = ((Integer) view.getTag()).intValue();
            CollageOptionItemAdapterbk.this.selectionListener.onItemSelected(view.getTag());
            // Rebinds every row so the old and new selection both refresh.
            CollageOptionItemAdapterbk.this.notifyDataSetChanged();
        }
    }
}
