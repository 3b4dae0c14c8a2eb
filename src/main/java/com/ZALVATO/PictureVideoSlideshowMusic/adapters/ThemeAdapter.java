/*
 * Shows theme thumbnails in a RecyclerView and reports a tap on an item's frame to
 * OnItemChosenListener with that item's position. onCreateViewHolder inflates view_theme_item, and
 * ButterKnife binds the holder's annotated fields. onBindViewHolder hands off to bindItem, which
 * loads the thumbnail with Glide and switches the pro badge by position and premium status.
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

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import helpers.ActivityHelper;
import helpers.AppUtils;
import listeners.OnItemChosenListener;
import templates.FrameAnimation;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Each element must be a FrameAnimation, because bindItem casts it to read thumbenail; any
     * other type throws ClassCastException when bound.
     */
    public List items;
    private Context context;
    private boolean enabled = false;
    private OnItemChosenListener listener;
    private RequestOptions requestOptions;

    public ThemeAdapter(Context context, List list, OnItemChosenListener onItemChosenListener) {
        this.context = context;
        this.listener = onItemChosenListener;
        this.items = list;
        // Every thumbnail request is scaled to 210x210 and shows a transparent placeholder until
        // the image loads.
        this.requestOptions = new RequestOptions().override(210, 210).placeholder(R.color.transparent);
    }

    public void bindItem(ViewHolder viewHolder, int i) {
        Glide.with(this.context).load(((FrameAnimation) this.items.get(i)).thumbenail).centerCrop().apply(this.requestOptions).into(viewHolder.imageView);
        // The first three themes are free; the rest show a pro badge for non-premium users
        viewHolder.ivPro.setVisibility((i <= 2 || AppUtils.isPremium(this.context)) ? View.GONE : View.VISIBLE);
        // The listener receives the position i captured at bind time; a view that is bound again
        // gets a new listener with its new position.
        viewHolder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeAdapter.this.listener.onItemChosen(i);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself; parent is
        // passed only so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_theme_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_show_case)
        ViewGroup cv_show_case;
        @BindView(R.id.frame)
        ViewGroup frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.ivPro)
        ImageView ivPro;
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching ViewHolder_ViewBinding, so a layout
            // lacking any of these ids fails here.
            ButterKnife.bind(this, view);
        }
    }
}
