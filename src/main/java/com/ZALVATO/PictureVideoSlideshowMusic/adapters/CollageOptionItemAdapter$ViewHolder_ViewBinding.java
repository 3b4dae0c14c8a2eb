package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;

public class CollageOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {

    private View mainView;
    
    /**
     * The holder is final because the click listener below keeps a reference to it.
     */
    public CollageOptionItemAdapter$ViewHolder_ViewBinding(final CollageOptionItemAdapter.ViewHolder viewHolder, View view) {
        viewHolder.animFrameLayout = Utils.c(view, R.id.animLayout, "field 'animFrameLayout'", AnimFrameLayout.class);
        viewHolder.recordLayout = Utils.c(view, R.id.record_layout, "field 'recordLayout'", CustomFrameLayout.class);
        // Throws if the row layout has no R.id.main; the quoted text names the field and method in
        // that error.
        View main = Utils.findRequiredView(view, R.id.main, "field 'main' and method 'onClick'");
        viewHolder.main = Utils.a(main, R.id.main, "field 'main'", ViewGroup.class);
        this.mainView = main;
        // Debounced, so a rapid double tap reaches onClick only once.
        main.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        viewHolder.mainCover = Utils.c(view, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
    }
}
