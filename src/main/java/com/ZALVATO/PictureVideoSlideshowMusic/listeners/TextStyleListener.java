package com.ZALVATO.PictureVideoSlideshowMusic.listeners;

/**
 * Actions on one row of TextAdapter; each gets the row position, which is the text's index in the
 * frame's text list.
 */
public interface TextStyleListener {
    void onEdit(int position);

    void onBold(int position);

    void onItalic(int position);

    void onRegular(int position);
}
