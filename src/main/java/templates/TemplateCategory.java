/*
 * Builds the whole frame catalogue once, when the class is initialised: three categories of three
 * frames each. Every frame comes from one of three private layout helpers. The helpers place their
 * layers in the 1080 by 1920 design pixels of SlideLayer and pass them to TemplateFrame in list
 * order. Item ids follow the layer's id with a second digit, so layer 2's item is 21.
 */
package templates;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.ArrayList;
import java.util.Arrays;

import templates.FrameAnimation.AnimationType;
import templates.SlideLayer.SlideLayerItem;

/**
 * The catalogue of animated frame templates: named categories, each a list of frames. The screens
 * index it as CATEGORIES[category].getFrames().get(frame).
 */
public class TemplateCategory {

    /**
     * A category's position in this array is its index for screens. The frame lists inside are
     * live ArrayLists that every caller shares.
     */
    public static final TemplateCategory[] CATEGORIES = {
            new TemplateCategory("Love",
                    single(R.drawable.preview_frame_1, AnimationType.ANIM_0, "With love", "FFFFFF"),
                    pair(R.drawable.preview_frame_2, AnimationType.ANIM_1, "Us", "E91E63"),
                    kenBurns(R.drawable.preview_frame_3, AnimationType.ANIM_4, "Forever")),
            new TemplateCategory("Travel",
                    kenBurns(R.drawable.preview_frame_4, AnimationType.ANIM_2, "On the road"),
                    single(R.drawable.preview_frame_5, AnimationType.ANIM_3, "Wish you were here", "FFEB3B"),
                    pair(R.drawable.preview_frame_6, AnimationType.ANIM_5, "Day trip", "03A9F4")),
            new TemplateCategory("Party",
                    pair(R.drawable.preview_frame_7, AnimationType.ANIM_1, "Tonight", "9C27B0"),
                    kenBurns(R.drawable.preview_frame_8, AnimationType.ANIM_0, "Let's dance"),
                    single(R.drawable.preview_frame_9, AnimationType.ANIM_2, "Cheers", "FFC107"))
    };

    private final String name;
    private final ArrayList<TemplateFrame> frames;

    public TemplateCategory(String name, TemplateFrame... frames) {
        this.name = name;
        this.frames = new ArrayList<>(Arrays.asList(frames));
    }

    public String getName() {
        return name;
    }

    public ArrayList<TemplateFrame> getFrames() {
        return frames;
    }

    /**
     * One photo slot under an animated title, inside a border that stays on top.
     */
    private static TemplateFrame single(int preview, AnimationType type, String title, String color) {
        // Photo box spans 90 to 990 across and 160 to 1460 down. The title sits below it from 1540
        // to 1740. The border layer covers the full 1080 by 1920 and comes last in the list.
        return new TemplateFrame(preview, type,
                new SlideLayer(1, 90, 160, 900, 1300, SlideLayerItem.image(11, R.drawable.template_photo)),
                new SlideLayer(2, 90, 1540, 900, 200, SlideLayerItem.text(21, true, title, 110, color, "", true)),
                new SlideLayer(3, 0, 0, 1080, 1920, SlideLayerItem.overlay(31, R.drawable.template_border, true)));
    }

    /**
     * A caption box at the top, then two photo slots one above the other.
     */
    private static TemplateFrame pair(int preview, AnimationType type, String caption, String boxColor) {
        // Caption box runs 240 to 840 across, which leaves 240 on each side of 1080. The photos
        // span 240 to 1040 and 1080 to 1880 down, with a 40 pixel gap between them.
        return new TemplateFrame(preview, type,
                new SlideLayer(1, 240, 60, 600, 140, SlideLayerItem.text(11, false, caption, 80, "FFFFFF", "", true)).stacked(boxColor),
                new SlideLayer(2, 60, 240, 960, 800, SlideLayerItem.image(21, R.drawable.template_photo)),
                new SlideLayer(3, 60, 1080, 960, 800, SlideLayerItem.image(31, R.drawable.template_photo)));
    }

    /**
     * One full-frame photo that pans and zooms, with a caption near the bottom.
     */
    private static TemplateFrame kenBurns(int preview, AnimationType type, String caption) {
        // The photo fills the whole design space. The caption runs from 1600 to 1800 down and uses
        // plain, non-animated text.
        return new TemplateFrame(preview, type,
                new SlideLayer(1, 0, 0, 1080, 1920, SlideLayerItem.kenBurns(11, R.drawable.template_photo)),
                new SlideLayer(2, 90, 1600, 900, 200, SlideLayerItem.text(21, false, caption, 100, "FFFFFF", "", false)));
    }
}
