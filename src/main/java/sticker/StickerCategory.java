/*
 * A plain holder pairing a gallery category's title with its sticker names; the list is kept as
 * passed, not copied.
 */
package sticker;

import java.util.ArrayList;

/**
 * One category of the sticker gallery: its title and the drawable names of its stickers.
 */
public class StickerCategory {
    public String title;
    public ArrayList<String> stickers;

    public StickerCategory(String title, ArrayList<String> stickers) {
        this.title = title;
        this.stickers = stickers;
    }
}
