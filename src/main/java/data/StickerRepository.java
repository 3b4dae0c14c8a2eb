/*
 * Builds sticker categories from a drawable-name prefix and a count: category turns a prefix and 6
 * into names prefix1 to prefix6, and getCategories makes a fresh list on each call.
 */
package data;

import java.util.ArrayList;

import sticker.StickerCategory;

/**
 * The sticker catalogue: categories of drawable names (res/drawable).
 */
public class StickerRepository {
    /**
     * Created lazily by getInstance; it holds no other state.
     */
    private static StickerRepository instance;

    public static synchronized StickerRepository getInstance() {
        if (instance == null) {
            instance = new StickerRepository();
        }
        return instance;
    }

    public ArrayList getCategories() {
        ArrayList<StickerCategory> categories = new ArrayList<>();
        categories.add(category("Love", "sticker_love_", 6));
        categories.add(category("Party", "sticker_party_", 6));
        return categories;
    }

    private static StickerCategory category(String title, String prefix, int count) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            names.add(prefix + i);
        }
        return new StickerCategory(title, names);
    }
}
