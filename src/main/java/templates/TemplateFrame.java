/*
 * Pairs a preview drawable and an animation type with an ordered list of layers, all fixed at
 * construction. The constructor wraps the varargs in a new ArrayList, and getLayers returns that
 * live list. A caller that changes it therefore changes the frame, including the frames shared
 * through TemplateCategory.CATEGORIES.
 */
package templates;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One animated frame template: its preview drawable, the animation it plays and its layers, drawn
 * in list order.
 */
public class TemplateFrame {
    private final int previewResId;
    private final FrameAnimation.AnimationType animationType;
    private final ArrayList<SlideLayer> layers;

    public TemplateFrame(int previewResId, FrameAnimation.AnimationType animationType, SlideLayer... layers) {
        this.previewResId = previewResId;
        this.animationType = animationType;
        this.layers = new ArrayList<>(Arrays.asList(layers));
    }

    /**
     * A drawable id, shown on the frame's static thumbnail.
     */
    public int getPreviewResId() {
        return previewResId;
    }

    public FrameAnimation.AnimationType getAnimationType() {
        return animationType;
    }

    public ArrayList<SlideLayer> getLayers() {
        return layers;
    }
}
