package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fallingView.SnowfallView;
import com.xiaopo.flying.sticker.StickerView;

import stickers.ImageSticker;
import stickers.StickerInfo;

import animations.FrameAnimation;

import java.util.ArrayList;

/**
 * Stacks the falling-image view, the animation layout and the sticker view, each looked up by id
 * among its children.
 */
public class ImageFrameLayout extends FrameLayout {
    public SnowfallView snowView;
    public ImageAnimFrameLayout animLayout;
    public StickerView stickerView;
    public FrameAnimation.LayoutFormat layoutFormat = FrameAnimation.LayoutFormat.SQUARE;
    ArrayList<String> imageList = null;
    boolean initialized = false;
    int defaultSize = 500;

    public ImageFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Children from XML are not yet added during construction, so these lookups can be null.
        // setAnimation() retries them.
        findViews();
    }

    /**
     * The sticker is square and centred, with no flip, full opacity, scale 1 and no rotation. The
     * key is used as both key and tag.
     */
    public void addSticker(Context context , String url , String key) {
        int dimen = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);

        // Limit the sticker size to the sticker view's bounds
        if (dimen <= this.stickerView.getWidth()) {
            if (dimen <= this.stickerView.getHeight()) {
                if (dimen > this.stickerView.getWidth() && dimen > this.stickerView.getHeight()) {
                    if (this.stickerView.getWidth() < this.stickerView.getHeight()) {
                        dimen = this.stickerView.getWidth();
                    } else {
                        dimen = this.stickerView.getHeight();
                    }
                }
            } else {
                dimen = this.stickerView.getHeight();
            }
        } else {
            dimen = this.stickerView.getWidth();
        }

        // Integer division. Example: a 600x400 view with size 300 gives x = 300 - 150 = 150 and y
        // = 200 - 150 = 50.
        int width = this.stickerView.getWidth() / 2;
        float centerY = (this.stickerView.getHeight() / 2) - (dimen / 2);
        int stickerX = width - (dimen / 2);

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setType(key);
        stickerInfo.setPath(url);
        stickerInfo.setPosX(stickerX);
        stickerInfo.setPosY(centerY);
        stickerInfo.setWidth(dimen);
        stickerInfo.setHeight(dimen);
        stickerInfo.setOpacity(255);
        stickerInfo.setScale(1.0f);
        stickerInfo.setRotation(0.0f);

        ImageSticker imageSticker = new ImageSticker(context, stickerInfo);

        this.stickerView.addSticker(imageSticker, 1);
    }

    public void findViews() {
        this.snowView = (SnowfallView) findViewById(R.id.snowview);
        this.animLayout = (ImageAnimFrameLayout) findViewById(R.id.animLayout);
        this.stickerView = (StickerView) findViewById(R.id.stickerHolderView);
    }

    public FrameAnimation.LayoutFormat getLayoutFormat() {
        return layoutFormat;
    }

    /**
     * This restarts the animation layout unblurred. snowView must be found by now, since it is
     * used without a null check.
     */
    public void setAnimation(FrameAnimation.AnimationType animationType) {
        SnowfallView snowfallView;
        Resources resources;
        int i;
        if (this.snowView == null || this.animLayout == null || this.stickerView == null) {
            findViews();
        }
        StickerView stickerView2 = this.stickerView;
        if (stickerView2 != null) {
            stickerView2.setShowHandles(false);
        }
        // Transforms and flake sizes are reset on every call, so a flip or size set by an earlier
        // case does not carry over.
        this.snowView.setRotation(0.0f);
        this.animLayout.setAlpha(1.0f);
        this.animLayout.setCurrentAnimation(animationType);
        this.snowView.setScaleX(1.0f);
        this.snowView.setScaleY(1.0f);
        this.snowView.stopFalling();
        // The falling view is hidden by default. Only the cases below that call setVisibility make
        // it visible.
        this.snowView.setVisibility(View.INVISIBLE);
        this.snowView.setFlakeSizeRange(4, 12);
        switch (animationType) {
            case ANIM_0:
            case ANIM_5:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.snowflake));
                    return;
                }
                return;
            case ANIM_1:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(2131231494));
                    // The falling layer is flipped vertically for this type only.
                    this.snowView.setScaleY(-1.0f);
                    return;
                }
                return;
            case ANIM_2:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    // This replaces the default 4–12 flake size range for this type only.
                    this.snowView.setFlakeSizeRange(2, 4);
                    this.snowView.setFallingImage(getResources().getDrawable(2131231495));
                    return;
                }
                return;
            case ANIM_3:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    snowfallView = this.snowView;
                    resources = getResources();
                    i = 2131231494;
                    snowfallView.setFallingImage(resources.getDrawable(i));
                    return;
                }
                return;
            case ANIM_4:
                snowfallView = this.snowView;
                if (snowfallView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    snowfallView = this.snowView;
                    resources = getResources();
                    i = R.drawable.pink_rose2;
                    snowfallView.setFallingImage(resources.getDrawable(i));
                    return;
                }
                return;
            case ANIM_7:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    snowfallView = this.snowView;
                    resources = getResources();
                    i = R.drawable.white_flowers;
                    snowfallView.setFallingImage(resources.getDrawable(i));
                    return;
                }
                return;
            case ANIM_8:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    snowfallView = this.snowView;
                    resources = getResources();
                    i = R.drawable.color_flowers;
                    snowfallView.setFallingImage(resources.getDrawable(i));
                    return;
                }
                return;
            case ANIM_12:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    snowfallView = this.snowView;
                    resources = getResources();
                    i = R.drawable.snowflakem;
                    snowfallView.setFallingImage(resources.getDrawable(i));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Requests a new measure and layout, not only a redraw.
     */
    public void setLayoutFormat(FrameAnimation.LayoutFormat layoutFormat) {
        this.layoutFormat = layoutFormat;
        invalidate();
        requestLayout();
    }
}
