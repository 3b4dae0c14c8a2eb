package utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets, once each.
 */
public class FontLoader {
    private static FontLoader instance;

    private final AssetManager assets;
    private final HashMap<String, Typeface> cache = new HashMap<>();

    private FontLoader(AssetManager assets) {
        this.assets = assets;
    }

    public static synchronized FontLoader getInstance(AssetManager assets) {
        if (instance == null) {
            instance = new FontLoader(assets);
        }
        return instance;
    }

    /**
     * The typeface of the font file at that asset path, or the default typeface when it cannot be
     * read.
     */
    public synchronized Typeface load(String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(path, typeface);
        }
        return typeface;
    }
}
