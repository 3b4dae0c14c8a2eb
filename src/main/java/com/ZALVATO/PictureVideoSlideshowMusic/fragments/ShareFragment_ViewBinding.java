/*
 * Connects the layout's views to ShareFragment's fields and routes taps on the share and premium
 * buttons to its onClick. The constructor looks each view up by id and fails with the quoted field
 * description if a view is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can later remove their listeners. unbind clears every bound field and the target and may
 * be called only once.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private ShareFragment target;
    private View shareView;
    private View premiumView;

    public ShareFragment_ViewBinding(ShareFragment shareFragment, View view) {
        this.target = shareFragment;
        // findRequiredView throws with the quoted description if the id is not in the inflated
        // layout, and castView throws if the view is not a RelativeLayout.
        View share = Utils.findRequiredView(view, R.id.rLayoutShare, "field 'rLayoutShare' and method 'onClick'");
        shareFragment.rLayoutShare = Utils.castView(share, R.id.rLayoutShare, "field 'rLayoutShare'", RelativeLayout.class);
        this.shareView = share;
        // The debouncing listener ignores further clicks on any debounced view until the current
        // click has been handled and reset on a later frame, so a quick double tap calls onClick
        // once.
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareFragment.onClick(view);
            }
        });
        View premium = Utils.findRequiredView(view, R.id.rLayoutPremium, "field 'rLayoutPremium' and method 'onClick'");
        shareFragment.rLayoutPremium = Utils.castView(premium, R.id.rLayoutPremium, "field 'rLayoutPremium'", RelativeLayout.class);
        this.premiumView = premium;
        premium.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareFragment.onClick(view);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, with the same failure
        // on a missing or mistyped view.
        shareFragment.iv_show_case = Utils.findRequiredViewAsType(view, R.id.iv_show_case, "field 'iv_show_case'", SubsamplingScaleImageView.class);
        shareFragment.lay_image = Utils.findRequiredViewAsType(view, R.id.lay_image, "field 'lay_image'", RelativeLayout.class);
        shareFragment.lay_video = Utils.findRequiredViewAsType(view, R.id.lay_video, "field 'lay_video'", CardView.class);
        shareFragment.gifView = Utils.findRequiredViewAsType(view, R.id.gifView, "field 'gifView'", ImageView.class);
        shareFragment.pdfView = Utils.findRequiredViewAsType(view, R.id.pdfView, "field 'pdfView'", ImageView.class);
        shareFragment.svgView = Utils.findRequiredViewAsType(view, R.id.svgView, "field 'svgView'", ImageView.class);
        shareFragment.rlShowCase = Utils.findRequiredViewAsType(view, R.id.rl_show_case, "field 'rlShowCase'", LinearLayout.class);
        shareFragment.mLinearVideo = Utils.findRequiredViewAsType(view, R.id.layout_video_view, "field 'mLinearVideo'", RelativeLayout.class);
        shareFragment.mVideoView = Utils.findRequiredViewAsType(view, R.id.video_loader, "field 'mVideoView'", VideoView.class);
        shareFragment.mPlayView = Utils.findRequiredViewAsType(view, R.id.icon_video_play, "field 'mPlayView'", ImageView.class);
        shareFragment.lay_ad = Utils.findRequiredViewAsType(view, R.id.lay_ad, "field 'lay_ad'", RelativeLayout.class);
        shareFragment.adContainerView = Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShareFragment target = this.target;
        // A second unbind call fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rLayoutShare = null;
        target.rLayoutPremium = null;
        target.iv_show_case = null;
        target.lay_image = null;
        target.lay_video = null;
        target.gifView = null;
        target.pdfView = null;
        target.svgView = null;
        target.rlShowCase = null;
        target.mLinearVideo = null;
        target.mVideoView = null;
        target.mPlayView = null;
        target.lay_ad = null;
        target.adContainerView = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // reach it after unbinding.
        shareView.setOnClickListener(null);
        shareView = null;
        premiumView.setOnClickListener(null);
        premiumView = null;
    }
}
