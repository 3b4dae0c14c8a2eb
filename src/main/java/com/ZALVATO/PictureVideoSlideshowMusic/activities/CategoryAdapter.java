/*
 * Binds a list of FrameInfo objects to category cards in a RecyclerView. Each holder is inflated
 * from item_category and shows the category name and a drawable looked up by the FrameInfo's image
 * name. A tap is forwarded to an ItemClickListener, which can be set at any time.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ItemClickListener;

import java.util.ArrayList;

import templates.FrameInfo;

/**
 * A row of template categories: each item shows its template's preview drawable and its category
 * name, and a tap reports the position and the item.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * A raw list: onBindViewHolder casts each element to FrameInfo, so an element of any other
     * type throws ClassCastException when it is bound.
     */
    private final ArrayList items;
    private ItemClickListener itemClickListener;

    public CategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The field is read at click time, so a listener set after binding still receives clicks, and
     * a null one makes taps do nothing.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    /**
     * A preview name with no drawable of that name leaves the image empty.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FrameInfo frameInfo = (FrameInfo) items.get(position);
        holder.name.setText(frameInfo.getCategoryName());
        // The drawable is found by name in the app's own package on every bind.
        holder.image.setImageResource(context.getResources().getIdentifier(frameInfo.getImageName(), "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it reflects moves since binding and
                    // can be RecyclerView.NO_POSITION while the item is being removed; frameInfo
                    // is the item captured at bind.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), frameInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.category_image);
            name = view.findViewById(R.id.category_name);
        }
    }
}
