/*
 * Declares one callback that receives a tapped row's position together with that row's FrameInfo.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import templates.FrameInfo;

/**
 * Told which template row was tapped in a CategoryAdapter list.
 */
public interface ItemClickListener {
    void onItemClick(int position, FrameInfo frameInfo);
}
