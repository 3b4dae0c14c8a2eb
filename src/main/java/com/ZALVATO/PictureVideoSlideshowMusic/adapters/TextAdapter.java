/*
 * Lists a frame's text views as editable rows, each with edit, bold, italic and regular buttons. A
 * bind shows the view's current words and derives the button states from its Typeface. A tap
 * records the row's position in selectedPosition and calls the matching TextStyleListener method
 * with it, updating the button highlights at once rather than waiting for a rebind. The adapter
 * holds its own copy of the list, which setItems replaces.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.TextStyleListener;

import me.grantland.widget.AutofitTextView;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    /**
     * Public, and written by every tap before the listener is called, so a listener can read it
     * too.
     */
    public int selectedPosition;
    private TextStyleListener textStyleListener;
    private Context context;
    /**
     * Every entry must be a TextView, because onBindViewHolder casts each one.
     */
    private List texts;

    /**
     * One row per text view of the frame, in the frame's order.
     */
    public TextAdapter(Context context, List texts, TextStyleListener textStyleListener) {
        this.context = context;
        // A shallow copy: later changes to the caller's list stay out until setItems, but the
        // TextViews are shared, so style changes on them show on the next bind.
        this.texts = new ArrayList(texts);
        this.textStyleListener = textStyleListener;
    }

    /**
     * Copies the list, as ImageAdapter does, and redraws the rows.
     */
    public void setItems(List list) {
        this.texts = new ArrayList(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_text_item, viewGroup, false));
    }

    /**
     * Shows the text's words and marks its style buttons from its typeface.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView text = (TextView) texts.get(position);
        holder.tv_text.setText(text.getText());
        // A null typeface counts as neither, so the row shows as regular. A bold-italic typeface
        // selects both bold and italic and leaves regular off.
        boolean bold = text.getTypeface() != null && text.getTypeface().isBold();
        boolean italic = text.getTypeface() != null && text.getTypeface().isItalic();
        holder.iv_bold.setSelected(bold);
        holder.iv_italic.setSelected(italic);
        holder.iv_regular.setSelected(!bold && !italic);
        // The position goes on frame, not on the buttons, so onClick reads it from this holder
        // whatever was tapped.
        holder.frame.setTag(position);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        ViewGroup frame;
        @BindView(R.id.iv_bold)
        ImageView iv_bold;
        @BindView(R.id.iv_edit)
        ImageView iv_edit;
        @BindView(R.id.iv_italic)
        ImageView iv_italic;
        @BindView(R.id.iv_regular)
        ImageView iv_regular;
        @BindView(R.id.tv_text)
        AutofitTextView tv_text;

        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view) {
            // Read from this holder's frame, so a tap on any of the five views gives the row's
            // position.
            TextAdapter.this.selectedPosition = ((Integer) this.frame.getTag()).intValue();
            int id = view.getId();
            // cv_show_case is not a holder field but is bound to this method, so its id can arrive
            // here.
            if (id == R.id.cv_show_case || id == R.id.iv_edit) {
                TextAdapter.this.textStyleListener.onEdit(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_bold) {
                // Bold leaves italic as it is, so a row can show both; only regular clears the
                // other two.
                this.iv_regular.setSelected(false);
                this.iv_bold.setSelected(true);
                TextAdapter.this.textStyleListener.onBold(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_italic) {
                this.iv_regular.setSelected(false);
                this.iv_italic.setSelected(true);
                TextAdapter.this.textStyleListener.onItalic(TextAdapter.this.selectedPosition);
            } else if (id == R.id.iv_regular) {
                // These highlights are set directly; the listener call decides what happens to the
                // text view itself.
                this.iv_regular.setSelected(true);
                this.iv_italic.setSelected(false);
                this.iv_bold.setSelected(false);
                TextAdapter.this.textStyleListener.onRegular(TextAdapter.this.selectedPosition);
            }
        }
    }
}
