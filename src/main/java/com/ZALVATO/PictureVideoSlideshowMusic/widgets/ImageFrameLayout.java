/*
 * Hosts three layers of a slideshow frame, found by id among this layout's children: a
 * falling-particle view, the image animation layout and a sticker view. setAnimation puts the
 * particle view back to its defaults, switches the animation layout to the chosen type, which
 * restarts it, and for some types shows falling particles with a drawable matched to the type.
 * addSticker places a new square image sticker, sized to fit the sticker view, at its centre. The
 * layout format is stored here and read back through its getter.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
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
        // When a layout is inflated from XML, its children are attached after its constructor
        // returns, so these lookups can find nothing here; setAnimation repeats them if any field
        // is still null.
        findViews();
    }

    public void addSticker(Context context , String url , String key) {
        int size = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);

        // Limit the sticker size to the sticker view's bounds
        if (size <= this.stickerView.getWidth()) {
            if (size <= this.stickerView.getHeight()) {
                if (size > this.stickerView.getWidth() && size > this.stickerView.getHeight()) {
                    if (this.stickerView.getWidth() < this.stickerView.getHeight()) {
                        size = this.stickerView.getWidth();
                    } else {
                        size = this.stickerView.getHeight();
                    }
                }
            } else {
                size = this.stickerView.getHeight();
            }
        } else {
            size = this.stickerView.getWidth();
        }

        // These values give the top-left corner that centres the square. With a 600×800 view and a
        // side of 200, x = 300 − 100 = 200 and y = 400 − 100 = 300; integer division drops halves
        // before centerY is widened to float.
        int centerX = this.stickerView.getWidth() / 2;
        float centerY = (this.stickerView.getHeight() / 2) - (size / 2);
        int stickerX = centerX - (size / 2);

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setType(key);
        stickerInfo.setPath(url);
        stickerInfo.setPosX(stickerX);
        stickerInfo.setPosY(centerY);
        stickerInfo.setWidth(size);
        stickerInfo.setHeight(size);
        // Opacity 255, scale 1 and rotation 0 make the sticker start unaltered.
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

    public void setAnimation(FrameAnimation.AnimationType animationType) {
        if (this.snowView == null || this.animLayout == null || this.stickerView == null) {
            findViews();
        }
        if (this.stickerView != null) {
            // Sticker handles are hidden whenever the animation changes.
            this.stickerView.setShowHandles(false);
        }
        // The particle view gets default rotation, scale and a flake size range of 4 to 12, and is
        // stopped and made invisible before the switch. Settings from an earlier type, such as
        // ANIM_1's flipped scale or ANIM_2's smaller flakes, therefore do not carry over, and only
        // the cases below make the view visible again.
        this.snowView.setRotation(0.0f);
        this.animLayout.setAlpha(1.0f);
        // setCurrentAnimation restarts the animation layout at once, without blur.
        this.animLayout.setCurrentAnimation(animationType);
        this.snowView.setScaleX(1.0f);
        this.snowView.setScaleY(1.0f);
        this.snowView.stopFalling();
        this.snowView.setVisibility(View.INVISIBLE);
        this.snowView.setFlakeSizeRange(4, 12);
        switch (animationType) {
            // ANIM_0 and ANIM_5 share the snowflake drawable.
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
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.particle_heart));
                    // A negative vertical scale mirrors the particle view upside down, so these
                    // hearts appear to rise rather than fall.
                    this.snowView.setScaleY(-1.0f);
                    return;
                }
                return;
            case ANIM_2:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    // These flakes are smaller than the default range of 4 to 12 set above.
                    this.snowView.setFlakeSizeRange(2, 4);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.particle_star));
                    return;
                }
                return;
            case ANIM_3:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.particle_heart));
                    return;
                }
                return;
            case ANIM_4:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.pink_rose2));
                    return;
                }
                return;
            case ANIM_7:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.white_flowers));
                    return;
                }
                return;
            case ANIM_8:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.color_flowers));
                    return;
                }
                return;
            case ANIM_12:
                if (this.snowView != null) {
                    this.snowView.setVisibility(View.VISIBLE);
                    this.snowView.setFallingImage(getResources().getDrawable(R.drawable.snowflakem));
                    return;
                }
                return;
            // Every other type leaves the particle view stopped and invisible.
            default:
                return;
        }
    }

    /**
     * Stores the format and asks for a redraw and a new layout pass; within this class only
     * getLayoutFormat reads it.
     */
    public void setLayoutFormat(FrameAnimation.LayoutFormat layoutFormat) {
        this.layoutFormat = layoutFormat;
        invalidate();
        requestLayout();
    }
}
