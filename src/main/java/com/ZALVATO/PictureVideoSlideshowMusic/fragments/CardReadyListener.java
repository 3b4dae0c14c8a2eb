/*
 * Fills a freshly laid-out card with either an animated template preview or a static preview
 * image, depending on app settings. Taps on the static image are reported through
 * ImageClickListener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

class CardReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardBuilderListener builder;
    final CardView card;

    CardReadyListener(CardBuilderListener builder, CardView card) {
        this.builder = builder;
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Animated previews appear only when the app has been launched more than 9 times and the
        // screen ratio exceeds 1.5. For example, 10 launches at ratio 2.0 animate, while 9
        // launches fall through to the static image.
        if (builder.activity.appSettings.getLaunchCount() > 9 && builder.activity.appSettings.getScreenRatio() > (1.5)) {
            builder.activity.createAnimatedCard(card, builder.frames, (int) card.getTag(), builder.categoryIndex);
        } else {
            ImageView imgView = new ImageView(builder.activity);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Copies the frame index so ImageClickListener can read it from the tapped view.
            imgView.setTag(card.getTag());
            imgView.setImageResource(
                (int) card.getTag(R.string.preview)
            );

            card.addView(imgView);
            imgView.setOnClickListener(new ImageClickListener(this));
        }
    }
}
