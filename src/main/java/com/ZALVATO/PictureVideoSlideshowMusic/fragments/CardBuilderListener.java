/*
 * Builds one preview card for a frame once the target LinearLayout has been measured. It sizes a
 * wrapper and a CardView from the layout's height and tags the card with the frame index and the
 * frame's preview drawable id. It then hands the card to CardReadyListener, which fills it after
 * the card itself is laid out.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import templates.TemplateFrame;

import java.util.ArrayList;

class CardBuilderListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StoriesActivity activity;
    final LinearLayout layout;
    final ArrayList frames;
    final int frameIndex;
    final int categoryIndex;

    CardBuilderListener(StoriesActivity activity, LinearLayout layout, ArrayList frames, int frameIndex, int categoryIndex) {
        this.activity = activity;
        this.layout = layout;
        this.frames = frames;
        this.frameIndex = frameIndex;
        this.categoryIndex = categoryIndex;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes, including the one caused by adding the
        // wrapper below, do not build a second card.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (frames == null) {
            return;
        }
        int layoutHeight = layout.getHeight();
        float widthToHeightRatio = 0.56333f;

        // Example: a layout 1000 px tall gives a width of round(1000 × 0.56333) = 563.
        int width = Math.round(layoutHeight * widthToHeightRatio);

        LinearLayout wrapper = new LinearLayout(activity);
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(width, layoutHeight);
        wrapperParams.gravity = Gravity.CENTER;
        wrapper.setTag(frameIndex);
        wrapper.setLayoutParams(wrapperParams);

        // The card is 25 px shorter than the wrapper, so the same 1000 px layout gives a 975 × 549
        // card, which is then shifted 12 px right and down.
        int height = layout.getHeight() - 25;
        int cardWidth = Math.round(height * widthToHeightRatio);

        CardView card = new CardView(activity);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            cardWidth, height
        );
        cardParams.gravity = Gravity.LEFT;
        card.setLayoutParams(cardParams);
        card.setCardElevation(12);
        card.setRadius(10);
        card.setPivotX(0);
        card.setPivotY(0);
        card.setX(12);
        card.setY(12);
        card.setUseCompatPadding(true);
        card.setPreventCornerOverlap(true);
        card.setTag(frameIndex);
        // The keyed tag holds the preview drawable id and the plain tag keeps frameIndex;
        // CardReadyListener reads both.
        card.setTag(R.string.preview, ((TemplateFrame) frames.get(frameIndex)).getPreviewResId());
        wrapper.addView(card);
        layout.addView(wrapper);
        card.getViewTreeObserver().addOnGlobalLayoutListener(new CardReadyListener(this, card));
    }
}
