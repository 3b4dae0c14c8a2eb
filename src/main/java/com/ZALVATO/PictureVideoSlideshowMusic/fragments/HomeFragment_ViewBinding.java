package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import u1.b_2;
import u1.c_2;

/**
 * Binds HomeFragment's views and routes every click to HomeFragment.onClick, which dispatches on
 * the view id.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * References to each view that received a click listener below.
     */
    private View staticView, animView, folderView, prevView, sagaView, settingView, privacyView, tutorialView;

    public HomeFragment_ViewBinding(final HomeFragment target, View view) {
        this.target = target;

        // iv_static is both stored in the fragment field and given a click listener, so it is
        // fetched once and reused for both.
        View view1 = c_2.b(view, R.id.iv_static, "field 'iv_static' and method 'onClick'");
        target.iv_static = c_2.a(view1, R.id.iv_static, "field 'iv_static'", RelativeLayout.class);
        staticView = view1;
        view1.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        // These views are bound as fields only; their clicks are not routed here.
        target.root_layout = c_2.c(view, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
        target.rvAutoScroll = c_2.c(view, R.id.rvAutoScroll, "field 'rvAutoScroll'", RecyclerView.class);
        target.tvPrivacyOption = c_2.c(view, R.id.tvPrivacyOption, "field 'tvPrivacyOption'", TextView.class);
        target.adContainerView = c_2.c(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);

        // The views below only forward clicks; the fragment keeps no field for them.
        View view2 = c_2.b(view, R.id.iv_anim, "method 'onClick'");
        animView = view2;
        view2.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view3 = c_2.b(view, R.id.iv_folder, "method 'onClick'");
        folderView = view3;
        view3.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view4 = c_2.b(view, R.id.iv_privacy_policy, "method 'onClick'");
        privacyView = view4;
        view4.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view5 = c_2.b(view, R.id.iv_setting, "method 'onClick'");
        settingView = view5;
        view5.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view6 = c_2.b(view, R.id.iv_saga, "method 'onClick'");
        sagaView = view6;
        view6.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view7 = c_2.b(view, R.id.prev, "method 'onClick'");
        prevView = view7;
        view7.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        View view8 = c_2.b(view, R.id.iv_tutorial, "method 'onClick'");
        tutorialView = view8;
        view8.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });
    }
}
