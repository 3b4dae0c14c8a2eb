/*
 * Fills one category row with a card for each template frame once the row has a measured height.
 * FramePreviewActivity registers it as a one-shot layout listener. Each card gets the frame index
 * and the preview drawable id as tags, then its own CardBuilder, which adds the preview after the
 * card is laid out.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import templates.TemplateFrame;

import java.util.ArrayList;

class ThumbnailRowBuilder
implements ViewTreeObserver.OnGlobalLayoutListener {
    final FramePreviewActivity activity;
    final int categoryIndex;
    final ArrayList frames;
    final LinearLayout layout;

    ThumbnailRowBuilder(FramePreviewActivity activity, LinearLayout layout, ArrayList frames, int categoryIndex) {
        this.activity = activity;
        this.layout = layout;
        this.frames = frames;
        this.categoryIndex = categoryIndex;
    }

    public void onGlobalLayout() {
        // Removed first so cards are added only once, because adding the views below triggers more
        // layout passes.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A category with null frames leaves its row empty.
        if (this.frames == null) {
            return;
        }
        int frameIndex = 0;
        while (frameIndex < this.frames.size()) {
            LinearLayout itemLayout = new LinearLayout(this.activity);
            // Each item is as tall as the row and 0.56333 times as wide; for example, a 400 px row
            // gives 225x400 items.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round((float)this.layout.getHeight() * 0.56333f), this.layout.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            itemLayout.setTag(Integer.valueOf(frameIndex));
            itemLayout.setLayoutParams(layoutParams);
            // The card is 25 px shorter than the row, and its width uses the same factor: a height
            // of 375 gives round(211.25) = 211.
            int cardHeight = this.layout.getHeight() - 25;
            int cardWidth = Math.round((float)cardHeight * 0.56333f);
            CardView cardView = new CardView(this.activity);
            layoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            layoutParams.gravity = Gravity.LEFT;
            cardView.setLayoutParams(layoutParams);
            cardView.setCardElevation(12.0f);
            cardView.setRadius(10.0f);
            cardView.setPivotX(0.0f);
            cardView.setPivotY(0.0f);
            cardView.setX(12.0f);
            cardView.setY(12.0f);
            cardView.setUseCompatPadding(true);
            cardView.setPreventCornerOverlap(true);
            // The plain tag is the frame index used by clicks and previews. The keyed tag carries
            // the preview drawable id.
            cardView.setTag(Integer.valueOf(frameIndex));
            cardView.setTag(R.string.preview, Integer.valueOf(((TemplateFrame)this.frames.get(frameIndex)).getPreviewResId()));
            itemLayout.addView(cardView);
            this.layout.addView(itemLayout);
            // Each card gets its own listener, because the card's size is known only after the row
            // lays out the views added here.
            cardView.getViewTreeObserver().addOnGlobalLayoutListener(new CardBuilder(this, cardView));
            ++frameIndex;
        }
    }
}
