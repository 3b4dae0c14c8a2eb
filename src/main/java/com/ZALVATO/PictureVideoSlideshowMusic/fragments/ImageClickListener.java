/*
 * Reports a tap on a static preview image to StoriesActivity as the category plus the frame index
 * stored in the image's tag.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final CardReadyListener readyListener;

    ImageClickListener(CardReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void onClick(View v) {
        int frameIndex = (int) v.getTag();
        readyListener.builder.activity.setClickedPosition(readyListener.builder.categoryIndex, frameIndex);
    }
}
