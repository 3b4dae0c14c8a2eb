package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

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
        View view1 = Utils.findRequiredView(view, R.id.iv_static, "field 'iv_static' and method 'onClick'");
        target.iv_static = Utils.castView(view1, R.id.iv_static, "field 'iv_static'", RelativeLayout.class);
        staticView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These views are bound as fields only; their clicks are not routed here.
        target.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
        target.rvAutoScroll = Utils.findRequiredViewAsType(view, R.id.rvAutoScroll, "field 'rvAutoScroll'", RecyclerView.class);
        target.tvPrivacyOption = Utils.findRequiredViewAsType(view, R.id.tvPrivacyOption, "field 'tvPrivacyOption'", TextView.class);
        target.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);

        // The views below only forward clicks; the fragment keeps no field for them.
        View view2 = Utils.findRequiredView(view, R.id.iv_anim, "method 'onClick'");
        animView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.iv_folder, "method 'onClick'");
        folderView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.iv_privacy_policy, "method 'onClick'");
        privacyView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.iv_setting, "method 'onClick'");
        settingView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view6 = Utils.findRequiredView(view, R.id.iv_saga, "method 'onClick'");
        sagaView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view7 = Utils.findRequiredView(view, R.id.prev, "method 'onClick'");
        prevView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view8 = Utils.findRequiredView(view, R.id.iv_tutorial, "method 'onClick'");
        tutorialView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_static = null;
        target.root_layout = null;
        target.rvAutoScroll = null;
        target.tvPrivacyOption = null;
        target.adContainerView = null;

        staticView.setOnClickListener(null);
        staticView = null;
        animView.setOnClickListener(null);
        animView = null;
        folderView.setOnClickListener(null);
        folderView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        sagaView.setOnClickListener(null);
        sagaView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        tutorialView.setOnClickListener(null);
        tutorialView = null;
    }
}
