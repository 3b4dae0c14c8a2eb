/*
 * Binds HomeFragment's views for ButterKnife. The constructor looks up each required view in the
 * inflated layout, assigns the five annotated fields, and gives eight views, iv_static among them,
 * a debouncing click listener that forwards to HomeFragment.onClick. It keeps references to the
 * clickable views so that unbind can remove their listeners and null the fields. unbind works once
 * and throws on a second call.
 */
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

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private HomeFragment target;

    /**
     * These clickable views are held only so unbind can detach their listeners.
     */
    private View staticView, animView, folderView, prevView, sagaView, settingView, privacyView, tutorialView;

    public HomeFragment_ViewBinding(final HomeFragment target, View view) {
        this.target = target;

        // iv_static is both a bound field and a click source, so one lookup serves both. The
        // description string names them in the exception thrown when the view is missing.
        View ivStatic = Utils.findRequiredView(view, R.id.iv_static, "field 'iv_static' and method 'onClick'");
        target.iv_static = Utils.castView(ivStatic, R.id.iv_static, "field 'iv_static'", RelativeLayout.class);
        staticView = ivStatic;
        // The debouncing listener drops a rapid repeat click, so a double tap reaches onClick
        // once.
        ivStatic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These four views are fields only and get no click handler.
        target.root_layout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'root_layout'", ViewGroup.class);
        target.rvAutoScroll = Utils.findRequiredViewAsType(view, R.id.rvAutoScroll, "field 'rvAutoScroll'", RecyclerView.class);
        target.tvPrivacyOption = Utils.findRequiredViewAsType(view, R.id.tvPrivacyOption, "field 'tvPrivacyOption'", TextView.class);
        target.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);

        View ivAnim = Utils.findRequiredView(view, R.id.iv_anim, "method 'onClick'");
        animView = ivAnim;
        ivAnim.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivFolder = Utils.findRequiredView(view, R.id.iv_folder, "method 'onClick'");
        folderView = ivFolder;
        ivFolder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivPrivacyPolicy = Utils.findRequiredView(view, R.id.iv_privacy_policy, "method 'onClick'");
        privacyView = ivPrivacyPolicy;
        ivPrivacyPolicy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivSetting = Utils.findRequiredView(view, R.id.iv_setting, "method 'onClick'");
        settingView = ivSetting;
        ivSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivSaga = Utils.findRequiredView(view, R.id.iv_saga, "method 'onClick'");
        sagaView = ivSaga;
        ivSaga.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View prev = Utils.findRequiredView(view, R.id.prev, "method 'onClick'");
        prevView = prev;
        prev.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivTutorial = Utils.findRequiredView(view, R.id.iv_tutorial, "method 'onClick'");
        tutorialView = ivTutorial;
        ivTutorial.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_static = null;
        target.root_layout = null;
        target.rvAutoScroll = null;
        target.tvPrivacyOption = null;
        target.adContainerView = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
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
