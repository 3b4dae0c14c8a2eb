package helpers;

/**
 * The template maker's option lists, all drawable names or colours of this app.
 */
public class EditorData {
    /**
     * Filter thumbnails, in filters.FilterPresets' order: thumbnail i shows helpers.FilterFactory's
     * filter i.
     */
    public static String[] filters = {"filter_original", "filter_mono", "filter_sepia", "filter_vivid",
            "filter_warm", "filter_cool", "filter_bright", "filter_moody", "filter_fade", "filter_dream",
            "filter_soft"};

    /**
     * Background pictures; the template maker asks for premium at index 4 and from index 10 on.
     */
    public static String[] backgrounds = {"editor_bg_1", "editor_bg_2", "editor_bg_3", "editor_bg_4",
            "editor_bg_5", "editor_bg_6", "editor_bg_7", "editor_bg_8", "editor_bg_9", "editor_bg_10",
            "editor_bg_11", "editor_bg_12"};

    /**
     * Background colours, "#rrggbb".
     */
    public static String[] colors = {"#ffffff", "#000000", "#f44336", "#e91e63", "#9c27b0", "#3f51b5",
            "#2196f3", "#00bcd4", "#4caf50", "#ffeb3b", "#ff9800", "#795548"};
}
