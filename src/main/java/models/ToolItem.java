/*
 * Builds the image editor's sticker and brush option lists from fixed drawable tables, one
 * ToolItem per table entry, with value set to that entry's index. Each call makes new items and a
 * new list. Items made with the constructor alone, such as filters, keep iconRes and brushRes at
 * 0.
 */
package models;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the image editor's option list: a filter (value = index in FilterPresets.PRESETS),
 * a sticker (value = index in stickerItems()) or a graffiti brush (value = index in brushItems()).
 */
public class ToolItem {

    public enum ToolType {filter, sticker, brush}

    /**
     * The order here fixes each sticker's value: the first entry is value 0, so adding or
     * reordering entries changes what stored values point to.
     */
    private static final int[] STICKERS = {R.drawable.sticker_love_1, R.drawable.sticker_love_2,
            R.drawable.sticker_love_3, R.drawable.sticker_love_4, R.drawable.sticker_love_5,
            R.drawable.sticker_love_6, R.drawable.sticker_party_1, R.drawable.sticker_party_2,
            R.drawable.sticker_party_3, R.drawable.sticker_party_4, R.drawable.sticker_party_5,
            R.drawable.sticker_party_6};
    /** Bitmap (PNG) drawables: the editor decodes them as brush stamps. */
    private static final int[] BRUSHES = {R.drawable.brush_dot, R.drawable.brush_star,
            R.drawable.brush_heart, R.drawable.brush_flower, R.drawable.brush_ring, R.drawable.brush_sparkle};

    public ToolType type;
    public int value;
    /** The drawable shown in the list (0 for filters, which show their name). */
    public int iconRes;
    /** The stamp of a brush item. */
    public int brushRes;

    public ToolItem(ToolType type, int value) {
        this.type = type;
        this.value = value;
    }

    public static List stickerItems() {
        List<ToolItem> items = new ArrayList<>();
        for (int i = 0; i < STICKERS.length; i++) {
            ToolItem item = new ToolItem(ToolType.sticker, i);
            item.iconRes = STICKERS[i];
            items.add(item);
        }
        return items;
    }

    public static List brushItems() {
        List<ToolItem> items = new ArrayList<>();
        for (int i = 0; i < BRUSHES.length; i++) {
            ToolItem item = new ToolItem(ToolType.brush, i);
            item.iconRes = BRUSHES[i];
            // A brush shows its own stamp as its icon, so both fields take the same drawable.
            item.brushRes = BRUSHES[i];
            items.add(item);
        }
        return items;
    }
}
