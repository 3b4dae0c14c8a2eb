/*
 * Opens the stories screen when a static preview image is tapped, using the frame index in the
 * image's tag and the row's category index.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;

class CardClickListener
implements View.OnClickListener {
    final CardBuilder cardBuilder;

    CardClickListener(CardBuilder cardBuilder) {
        this.cardBuilder = cardBuilder;
    }

    public void onClick(View view) {
        int frameIndex = (Integer)view.getTag();
        this.cardBuilder.rowBuilder.activity.openStories(this.cardBuilder.rowBuilder.categoryIndex, frameIndex);
    }
}
