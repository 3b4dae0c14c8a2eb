package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.TextStyleListener;

import me.grantland.widget.AutofitTextView;

/**
 * Row of style buttons; every action reports the row position stored in frame's tag.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    public int selectedPosition;
    private TextStyleListener textStyleListener;

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        ViewGroup frame;
        @BindView
        ImageView iv_bold;
        @BindView
        ImageView iv_edit;
        @BindView
        ImageView iv_italic;
        @BindView
        ImageView iv_regular;
        @BindView
        AutofitTextView tv_text;

        protected ViewHolder() {
            super(null);
        }

        @OnClick
        protected void onClick(View view) {
            // Every button reads the position from frame, not the clicked view, so frame's tag
            // must be an Integer before any tap.
            TextAdapter.this.selectedPosition = ((Integer) this.frame.getTag()).intValue();
            int id = view.getId();
            if (id == R.id.cv_show_case || id == R.id.iv_edit) {
                TextAdapter.this.textStyleListener.onEdit(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_bold) {
                // Bold does not clear italic, so both can be selected at once; only regular clears
                // them.
                this.iv_regular.setSelected(false);
                this.iv_bold.setSelected(true);
                TextAdapter.this.textStyleListener.onBold(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_italic) {
                this.iv_regular.setSelected(false);
                this.iv_italic.setSelected(true);
                TextAdapter.this.textStyleListener.onItalic(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_regular) {
                // Regular is exclusive, so it deselects both other styles.
                this.iv_regular.setSelected(true);
                this.iv_italic.setSelected(false);
                this.iv_bold.setSelected(false);
                TextAdapter.this.textStyleListener.onRegular(TextAdapter.this.selectedPosition);
            }
        }
    }
}
