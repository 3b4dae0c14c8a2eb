/*
 * Adapts the shared ClickListener callback to a sticker-specific one: subclasses implement
 * onStickerSelected, and onStickerClick forwards its position and name to it unchanged.
 */
package sticker;

import listeners.ClickListener;

/**
 * A tap on a sticker inside a category row of the sticker gallery. The row's list calls it as a
 * listeners.ClickListener, whose onStickerClick comes here as onStickerSelected.
 */
public abstract class StickerClickListener implements ClickListener {
    public abstract void onStickerSelected(int position, String name);

    @Override
    public void onStickerClick(int position, String name) {
        onStickerSelected(position, name);
    }
}
