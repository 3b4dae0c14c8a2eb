/*
 * Two enums: AnimationType names the 40 slideshow animations, and LayoutFormat sorts a canvas
 * ratio into one of three shapes by comparing its width with its height.
 */
package animations;

/**
 * The slideshow animations that ImageAnimFrameLayout plays (one createAnimN of AnimHelper each) and
 * the shapes of the ImageFrameLayout that holds them.
 */
public class FrameAnimation {

    /**
     * ANIM_N is played by AnimHelper.createAnimN. ImageFrameLayout.setAnimation also picks the
     * falling particles for some of them.
     */
    public enum AnimationType {
        ANIM_0, ANIM_1, ANIM_2, ANIM_3, ANIM_4, ANIM_5, ANIM_6, ANIM_7, ANIM_8, ANIM_9,
        ANIM_10, ANIM_11, ANIM_12, ANIM_13, ANIM_14, ANIM_15, ANIM_16, ANIM_17, ANIM_18, ANIM_19,
        ANIM_20, ANIM_21, ANIM_22, ANIM_23, ANIM_24, ANIM_25, ANIM_26, ANIM_27, ANIM_28, ANIM_29,
        ANIM_30, ANIM_31, ANIM_32, ANIM_33, ANIM_34, ANIM_35, ANIM_36, ANIM_37, ANIM_38, ANIM_39
    }

    /**
     * The canvas shape: width equal to, smaller than or larger than the height.
     */
    public enum LayoutFormat {
        SQUARE, PORTRAIT, LANDSCAPE;

        /**
         * The shape of a "w:h" canvas ratio.
         */
        public static LayoutFormat of(int width, int height) {
            // For example 1080:1920 gives PORTRAIT, 16:9 gives LANDSCAPE, and 0:0 gives SQUARE
            // because equal sides are tested first.
            return width == height ? SQUARE : width < height ? PORTRAIT : LANDSCAPE;
        }
    }
}
