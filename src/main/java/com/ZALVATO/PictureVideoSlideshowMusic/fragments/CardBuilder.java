/*
 * Fills one thumbnail card once the card has been laid out and so has a real size.
 * ThumbnailRowBuilder registers one on each card it creates, after setting the card's plain tag to
 * the frame index and its R.string.preview tag to the drawable id. It then either hands the card
 * to the activity's createPreviewFrame or adds a static image whose taps go through
 * CardClickListener to openStories.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

class CardBuilder
implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardView card;
    final ThumbnailRowBuilder rowBuilder;

    CardBuilder(ThumbnailRowBuilder thumbnailRowBuilder, CardView cardView) {
        this.rowBuilder = thumbnailRowBuilder;
        this.card = cardView;
    }

    public void onGlobalLayout() {
        // Removed first so the card is filled only once; otherwise later layout passes, including
        // the one the addView below causes, would add another image or preview each time.
        this.card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Animated previews appear only after more than 9 launches and when the ratio exceeds 1.5.
        // Otherwise the card shows a static image whose resource id is the drawable id stored
        // under R.string.preview.
        if (this.rowBuilder.activity.appConfig.getLaunchCount() > 9L && this.rowBuilder.activity.appConfig.getScreenRatio() > 1.5) {
            this.rowBuilder.activity.createPreviewFrame(this.card, this.rowBuilder.frames, (Integer)this.card.getTag(), this.rowBuilder.categoryIndex);
            return;
        }
        ImageView imageView = new ImageView(this.rowBuilder.activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image carries the frame index as well, because CardClickListener reads the index
        // from the clicked view and not from the card.
        imageView.setTag(this.card.getTag());
        imageView.setImageResource(((Integer)this.card.getTag(R.string.preview)).intValue());
        this.card.addView(imageView);
        imageView.setOnClickListener(new CardClickListener(this));
    }
}
