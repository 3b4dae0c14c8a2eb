package helpers;

import android.content.Context;

import filters.FilterPresets;
import filters.ImageFilter;

/**
 * Stand-in for the template maker's GPU filter factory: filter index i is FilterPresets.PRESETS[i],
 * the same list the image editor offers (the template maker's EditorData.filters thumbnails follow
 * that order).
 */
public class FilterFactory {

    /** The filter at index, or null when there is none. */
    public static ImageFilter createFilter(Context context, int index) {
        if (index < 0 || index >= FilterPresets.PRESETS.length) return null;
        return new ImageFilter(FilterPresets.PRESETS[index].getConfig());
    }
}
