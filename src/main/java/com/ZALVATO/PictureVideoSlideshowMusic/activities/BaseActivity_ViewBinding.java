/*
 * Connects BaseActivity's bound fields and click handlers to views found under the given root. Six
 * fields are assigned by id with type checks. btn_premium, iv_done and iv_back each get a
 * DebouncingOnClickListener that forwards to BaseActivity.onClick, which calls handleClick. The
 * three clicked views are also kept here, so unbind can detach their listeners after nulling the
 * fields.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class BaseActivity_ViewBinding implements Unbinder {
    /**
     * iv_back has no field on the activity, so this is the only reference unbind can use to clear
     * its listener.
     */
    private View ivBackView;
    private BaseActivity target;
    private View btnPremiumView;
    private View ivDoneView;

    public BaseActivity_ViewBinding(final BaseActivity baseActivity, View view) {
        this.target = baseActivity;
        baseActivity.present_action_bar = Utils.findRequiredViewAsType(view, R.id.present_action_bar, "field 'present_action_bar'", ConstraintLayout.class);
        // findRequiredView followed by castView does what findRequiredViewAsType does but keeps
        // the untyped view for the listener; the message names both the field and the method, so a
        // missing id points at both.
        View premiumView = Utils.findRequiredView(view, R.id.btn_premium, "field 'btn_premium' and method 'onClick'");
        baseActivity.btn_premium = Utils.castView(premiumView, R.id.btn_premium, "field 'btn_premium'", ImageView.class);
        btnPremiumView = premiumView;
        // DebouncingOnClickListener swallows a quick second tap, so a rapid double tap reaches
        // onClick once.
        btnPremiumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                baseActivity.onClick(v);
            }
        });
        View doneView = Utils.findRequiredView(view, R.id.iv_done, "field 'iv_done' and method 'onClick'");
        baseActivity.iv_done = Utils.castView(doneView, R.id.iv_done, "field 'iv_done'", ImageView.class);
        ivDoneView = doneView;
        ivDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                baseActivity.onClick(v);
            }
        });
        baseActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        baseActivity.stop_all_actions = Utils.findRequiredViewAsType(view, R.id.stop_all_actions, "field 'stop_all_actions'", RelativeLayout.class);
        baseActivity.main_layout = Utils.findRequiredViewAsType(view, R.id.main_layout, "field 'main_layout'", ViewGroup.class);
        View ivBack = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
        ivBackView = ivBack;
        ivBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                baseActivity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.present_action_bar = null;
        target.btn_premium = null;
        target.iv_done = null;
        target.progressBar = null;
        target.stop_all_actions = null;
        target.main_layout = null;

        btnPremiumView.setOnClickListener(null);
        btnPremiumView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
