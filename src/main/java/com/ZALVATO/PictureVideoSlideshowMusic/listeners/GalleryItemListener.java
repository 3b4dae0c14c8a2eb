package com.ZALVATO.PictureVideoSlideshowMusic.listeners;

/**
 * Taps and selection changes of the folder screen's grids (GalleryImageAdapter, VideoAdapter).
 * Each receives the tapped item (a Gallery), or null when the selection was cleared.
 */
public interface GalleryItemListener {
    void onItemClicked(Object item);

    void onSelectionChanged(Object item);
}
