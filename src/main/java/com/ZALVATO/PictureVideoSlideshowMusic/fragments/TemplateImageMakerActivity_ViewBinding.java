/*
 * Connects TemplateImageMakerActivity to its layout. The constructor looks up each view by id
 * inside source and stores it in the matching field of target. It also routes clicks on eight
 * views to target.onClick through ButterKnife's debouncing listener. Construct it only after
 * source holds the inflated layout, because every lookup here is required.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.xiaopo.flying.sticker.StickerView;


public class TemplateImageMakerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled and whose onClick receives every wired click.
     */
    private TemplateImageMakerActivity target;

    /**
     * References to the eight clickable views. Six of them, watermark_rel through mDone, are held
     * only here, with no field on target.
     */
    private View mBackView;
    private View mSaveView;
    private View watermarkRelView;
    private View mBackgroundView;
    private View mAddTextView;
    private View mAddStickerView;
    private View mCrossView;
    private View mDoneView;

    public TemplateImageMakerActivity_ViewBinding(final TemplateImageMakerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source has no view with this id, putting the description
        // string into the message. castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.mBack, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.mBack, "field 'mBack'", ImageView.class);
        mBackView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until it
        // re-enables on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped view, forwarded unchanged, so one onClick serves all eight
                // views.
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call, for views that
        // only need a field.
        target.mMidView = Utils.findRequiredViewAsType(source, R.id.mMidView , "field 'mMidView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mSave, "field 'mSave' and method 'onClick'");
        target.mSave = Utils.castView(view, R.id.mSave, "field 'mSave'", ImageView.class);
        mSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", FrameLayout.class);
        target.bg_Image = Utils.findRequiredViewAsType(source, R.id.bg_Image, "field 'bg_Image'", ImageView.class);
        target.mRecycleViewBg = Utils.findRequiredViewAsType(source, R.id.mRecycleViewBg, "field 'mRecycleViewBg'", RecyclerView.class);
        target.mRecycleViewColor = Utils.findRequiredViewAsType(source, R.id.mRecycleViewColor, "field 'mRecycleViewColor'", RecyclerView.class);
        target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.mBgLayout, "field 'mBgLayout'", LinearLayout.class);
        target.lay_color = Utils.findRequiredViewAsType(source, R.id.lay_color, "field 'lay_color'", LinearLayout.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
        target.mFilterLayout = Utils.findRequiredViewAsType(source, R.id.mFilterLayout, "field 'mFilterLayout'", RelativeLayout.class);
        target.mRecycleViewFilter = Utils.findRequiredViewAsType(source, R.id.mRecycleViewFilter, "field 'mRecycleViewFilter'", RecyclerView.class);
        target.mTextEditLayout = Utils.findRequiredViewAsType(source, R.id.mTextEditLayout, "field 'mTextEditLayout'", LinearLayout.class);
        target.mDrawableEditLayout = Utils.findRequiredViewAsType(source, R.id.mDrawableEditLayout, "field 'mDrawableEditLayout'", LinearLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.mTextView, "field 'mTextView'", RelativeLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
        target.mSetUpView = Utils.findRequiredViewAsType(source, R.id.mSetUpView, "field 'mSetUpView'", RelativeLayout.class);

        // btn_premium is bound as a field only; no click handler is wired for it here.
        target.btn_premium = Utils.findRequiredViewAsType(source, R.id.btn_premium, "field 'btn_premium'", ImageView.class);

        // From here on, views get a click handler but no field on target, so the description names
        // only the method.
        view = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
        watermarkRelView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // mBackground, mAddText, mAddSticker, mCross and mDone follow the same pattern, each
        // keeping its view in a local field and forwarding taps to onClick.
        view = Utils.findRequiredView(source, R.id.mBackground, "method 'onClick'");
        mBackgroundView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.mAddText, "method 'onClick'");
        mAddTextView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mAddSticker, "method 'onClick'");

        mAddStickerView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mCross, "method 'onClick'");

        mCrossView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mDone, "method 'onClick'");

        mDoneView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {

    }
}
