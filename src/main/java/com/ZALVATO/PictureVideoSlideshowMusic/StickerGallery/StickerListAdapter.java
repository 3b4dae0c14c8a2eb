/*
 * Supplies a RecyclerView with one row per drawable name in stickers, inflated from row_sticker.
 * onCreateViewHolder inflates a row and binds its views through ButterKnife, and onBindViewHolder
 * forwards to bindView. bindView loads the named drawable with Glide, shows or hides the premium
 * badge, and routes taps on cont to the ClickListener with the position and name. The constructor
 * keeps the caller's list itself, so getItemCount reflects whatever the caller later changes in
 * it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import helpers.AppUtils;

import listeners.ClickListener;

public class StickerListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ClickListener listener;
    public ArrayList stickers;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public StickerListAdapter(Context context, ArrayList stickers, ClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.stickers = stickers;
    }

    public void bindView(ViewHolder holder, final int position) {


        // Holders are recycled, so the progress bar is hidden again on every bind.
        holder.progressBar.setVisibility(View.GONE);

        final String name = (String) stickers.get(position);
        Log.e("StkrName", "" + name);

        // getIdentifier turns the name into a drawable id in this package; it yields 0 when no
        // drawable has that name.
        int stickerId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Glide.with(context)
                .load(Integer.valueOf(stickerId))
                .into(holder.imageView);

        // Stickers after the first four are premium-only
        if (position > 3 && !AppUtils.isPremium(context)) {
            holder.ivPro.setVisibility(View.VISIBLE);
        } else {
            holder.ivPro.setVisibility(View.GONE);
        }

        // The name rides on the tag and the click handler reads it back from the view; position is
        // captured at bind time, so it is the index the row had when last bound.
        holder.cont.setTag(name);
        holder.cont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onStickerClick((int) position, ((String) v.getTag()));
            }
        });

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.ivImage)
        ImageView imageView;
        @BindView(R.id.ivPro)
        ImageView ivPro;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.rippleView)
        View rippleView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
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
