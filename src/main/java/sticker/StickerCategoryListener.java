/*
 * Callbacks for picking one sticker by position and name, or for opening a whole category.
 */
package sticker;

import java.util.ArrayList;

/**
 * The sticker gallery's category list: a tap on a sticker of a row, or on a row's "view all".
 */
public interface StickerCategoryListener {
    void onStickerClick(int position, String name);

    void onViewAllClick(String title, ArrayList stickers);
}
