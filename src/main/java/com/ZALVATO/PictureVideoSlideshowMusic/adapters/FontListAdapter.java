/*
 * Lists the fonts in FontCatalog.paths, each row previewing the text "Abc" in that font, loaded
 * from the app's assets. The selected font is shown in the accent color and the rest in white.
 * Binding colors each row by selectedIndex and tags its cont view with the font path and position.
 * A click hands the path to the listener and moves the highlight directly on the two TextViews
 * involved, without redrawing the list.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import data.FontCatalog;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter {
    /**
     * The TextView last painted in the accent color, kept so a click can turn it back to white.
     */
    private TextView selectedText;
    /**
     * Starts at 0, so the first font is highlighted before any click.
     */
    private int selectedIndex = 0;
    private Context context;
    private ArrayList fontPaths;
    private listeners.OnItemChosenListener listener;

    public FontListAdapter(Context context,listeners.OnItemChosenListener listener) {
        this.context = context;
        // The adapter holds a reference to the shared catalog list, and that list's size drives
        // getItemCount.
        this.fontPaths = FontCatalog.paths;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_text, viewGroup, false);
        return new ViewHolder(v);
    }

    public void bindFontView(final ViewHolder holder, int position) {
        String fontName = ((String) fontPaths.get(position)).substring(((String) fontPaths.get(position)).lastIndexOf("/") + 1, ((String) fontPaths.get(position)).lastIndexOf("."));
        holder.txt.setText("Abc");
        // Builds a Typeface from the asset path on every bind; the path is relative to the assets
        // folder.
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), (String) fontPaths.get(position));
        holder.txt.setTypeface(tf);
        if (selectedIndex==position) {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedText = holder.txt;
        } else holder.txt.setTextColor(ContextCompat.getColor(context, R.color.white));

        holder.cont.setTag(fontPaths.get(position));
        holder.cont.setTag(R.string.action_settings, position);
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontView((ViewHolder) holder, position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.cont)
        View cont;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick
        protected void onClick(View view){
            listener.onItemChosen(view.getTag());
            if(selectedText!=null) {
                selectedText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            // The keyed tag holds the row position set in bindFontView, so later binds keep this
            // row highlighted.
            selectedIndex = (int) view.getTag(R.string.action_settings);
            txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedText = txt;
        }
    }
}
