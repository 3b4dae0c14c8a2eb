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

import u1.b_2;
import u1.c_2;

/**
 * Wires the views of fragment_share_new into ShareFragment's fields and routes clicks on the share
 * and premium views to its onClick.
 */
public class ShareFragment_ViewBinding implements Unbinder {
    private ShareFragment target;
    private View shareView;
    private View premiumView;

    public ShareFragment_ViewBinding(ShareFragment shareFragment, View view) {
        this.target = shareFragment;
        // The share and premium views are looked up first because they need both a field and a
        // click listener. The description strings name the field and method that depend on each
        // view.
        View share = c_2.b(view, R.id.rLayoutShare, "field 'rLayoutShare' and method 'onClick'");
        shareFragment.rLayoutShare = (RelativeLayout) c_2.a(share, R.id.rLayoutShare, "field 'rLayoutShare'", RelativeLayout.class);
        this.shareView = share;
        // Both listeners call the same onClick, which dispatches by view id. The ids bound here
        // must therefore match the cases in handleButtonClick.
        share.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                shareFragment.onClick(view);
            }
        });
        View premium = c_2.b(view, R.id.rLayoutPremium, "field 'rLayoutPremium' and method 'onClick'");
        shareFragment.rLayoutPremium = (RelativeLayout) c_2.a(premium, R.id.rLayoutPremium, "field 'rLayoutPremium'", RelativeLayout.class);
        this.premiumView = premium;
        premium.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                shareFragment.onClick(view);
            }
        });
        // The remaining views are bound as fields only and have no listeners.
        shareFragment.iv_show_case = (SubsamplingScaleImageView) c_2.c(view, R.id.iv_show_case, "field 'iv_show_case'", SubsamplingScaleImageView.class);
        shareFragment.lay_image = (RelativeLayout) c_2.c(view, R.id.lay_image, "field 'lay_image'", RelativeLayout.class);
        shareFragment.lay_video = (CardView) c_2.c(view, R.id.lay_video, "field 'lay_video'", CardView.class);
        shareFragment.gifView = (ImageView) c_2.c(view, R.id.gifView, "field 'gifView'", ImageView.class);
        shareFragment.pdfView = (ImageView) c_2.c(view, R.id.pdfView, "field 'pdfView'", ImageView.class);
        shareFragment.svgView = (ImageView) c_2.c(view, R.id.svgView, "field 'svgView'", ImageView.class);
        shareFragment.rlShowCase = (LinearLayout) c_2.c(view, R.id.rl_show_case, "field 'rlShowCase'", LinearLayout.class);
        shareFragment.mLinearVideo = (RelativeLayout) c_2.c(view, R.id.layout_video_view, "field 'mLinearVideo'", RelativeLayout.class);
        shareFragment.mVideoView = (VideoView) c_2.c(view, R.id.video_loader, "field 'mVideoView'", VideoView.class);
        shareFragment.mPlayView = (ImageView) c_2.c(view, R.id.icon_video_play, "field 'mPlayView'", ImageView.class);
        shareFragment.lay_ad = (RelativeLayout) c_2.c(view, R.id.lay_ad, "field 'lay_ad'", RelativeLayout.class);
        shareFragment.adContainerView = (RelativeLayout) c_2.c(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }
}
