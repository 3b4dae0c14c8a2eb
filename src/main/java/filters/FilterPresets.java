/*
 * Lists the presets as a fixed array of names and rule strings; presets are looked up by position,
 * so each id must equal its array index, and reordering the array changes every later id.
 */
package filters;

/**
 * The colour filters the editors offer, in list order; each is a rule string for the filter engine
 * (org.wysaid.nativePort.CGENativeLibrary). A preset's id is its index in PRESETS.
 */
public class FilterPresets {

    public static class Preset {
        /**
         * Equal to the preset's index in PRESETS for every entry.
         */
        public final int id;
        public final String name;
        /**
         * Read through getConfig; the Original preset's rule is empty.
         */
        private final String config;

        /**
         * Package-private, so presets are made only in this package.
         */
        Preset(int id, String name, String config) {
            this.id = id;
            this.name = name;
            this.config = config;
        }

        public String getConfig() {
            return config;
        }
    }

    public static final Preset[] PRESETS = {
            new Preset(0, "Original", ""),
            new Preset(1, "Mono", "@adjust saturation 0"),
            new Preset(2, "Sepia", "@adjust saturation 0 @adjust colorbalance 0.16 0.04 -0.14"),
            new Preset(3, "Vivid", "@adjust saturation 1.6 @adjust contrast 1.15"),
            new Preset(4, "Warm", "@adjust colorbalance 0.12 0.04 -0.12"),
            new Preset(5, "Cool", "@adjust colorbalance -0.1 0.02 0.14"),
            new Preset(6, "Bright", "@adjust brightness 0.15"),
            new Preset(7, "Moody", "@adjust exposure -0.4 @adjust contrast 1.3"),
            new Preset(8, "Fade", "@adjust contrast 0.7 @adjust brightness 0.08 @adjust saturation 0.8"),
            new Preset(9, "Dream", "@adjust hue 40 @adjust saturation 1.2"),
            new Preset(10, "Soft", "@blur lerp 0.3 @adjust brightness 0.05"),
    };
}
