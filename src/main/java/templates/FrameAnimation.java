package templates;

import java.util.ArrayList;

/**
 * Settings shared by the animated frame templates: the animation a frame plays, the formats a
 * frame can be laid out in, and the preview pictures of the catalogue's frames.
 */
public class FrameAnimation {

    /**
     * How AnimFrameLayout brings a frame's layers in: ANIM_0 fades, ANIM_1 zooms, ANIM_2 slides
     * from the left, ANIM_3 slides from the bottom, ANIM_4 turns in, ANIM_5 drops from the top.
     */
    public enum AnimationType {
        ANIM_0, ANIM_1, ANIM_2, ANIM_3, ANIM_4, ANIM_5
    }

    /**
     * Width to height of the frame: 1:1, 9:16, 16:9, 3:4 and 4:3.
     */
    public enum LayoutFormat {
        SQUARE, RATIO_9by16, RATIO_16by9, RATIO_3by4, RATIO_4by3
    }

    /**
     * The preview drawable id of every frame, category by category in catalogue order.
     */
    public ArrayList<Integer> getFrames() {
        ArrayList<Integer> frames = new ArrayList<>();
        for (TemplateCategory category : TemplateCategory.CATEGORIES) {
            for (TemplateFrame frame : category.getFrames()) {
                frames.add(frame.getPreviewResId());
            }
        }
        return frames;
    }
}
