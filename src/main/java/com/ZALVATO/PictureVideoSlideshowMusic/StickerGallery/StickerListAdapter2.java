/*
 * Grid adapter for sticker drawables, laid out from row_sticker2 and used by StickerListFragment.
 * Each bind maps a name in stickers to a drawable id and loads it into imageView with Glide. It
 * sends taps on the image to the ClickListener with the index and the name, and marks locked items
 * with ivPro. The holder binds ivPro through ButterKnife and finds its other two views directly.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.CustomSquareImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import helpers.AppUtils;

import listeners.ClickListener;

public class StickerListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ClickListener listener;
    public ArrayList stickers;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public StickerListAdapter2(Context context, ArrayList stickers, ClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.stickers = stickers;
    }

    public void bindView(final ViewHolder viewHolder, final int i) {


        // The cast assumes every element is a String; any other element throws ClassCastException
        // here.
        final String name = (String) stickers.get(i);
        int identifier = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Glide.with(context)
                .load(Integer.valueOf(identifier))
                .into(viewHolder.imageView);

        // Unlike StickerListAdapter, the listener sits on the image itself and captures name
        // directly instead of reading it from a tag.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onStickerClick((int) i, name);
            }
        });

        // Stickers after the first four are premium-only
        if (i > 3 && !AppUtils.isPremium(context)) {
            // Example: for a free user, i = 3 hides the badge and i = 4, the fifth item, shows it;
            // a premium user never sees it.
            viewHolder.ivPro.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPro.setVisibility(View.GONE);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPro)
        ImageView ivPro;
        View rippleView;
        CustomSquareImageView imageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These lookups return null if the row lacks the ids, and the ivImage view must be a
            // CustomSquareImageView or the assignment throws ClassCastException.
            this.rippleView = view.findViewById(R.id.rippleView);
            this.imageView = view.findViewById(R.id.ivImage);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker2, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }
}
