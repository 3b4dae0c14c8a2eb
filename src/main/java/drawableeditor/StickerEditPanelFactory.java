/*
 * Holds the context and listener and passes them to a new DrawableEditFragment on each build call;
 * the panel builds its views on first use.
 */
package drawableeditor;

import android.content.Context;

/**
 * Builds the picture sticker panel: StickerEditPanelFactory.with(context, listener).build().
 */
public class StickerEditPanelFactory {
    /**
     * The order here sets the order of the Move buttons in the panel.
     */
    public enum ControlDirection {LEFT, RIGHT, TOP, BOTTOM}

    private final Context context;
    private final DrawableEditFragment.DrawableEditListener listener;

    private StickerEditPanelFactory(Context context, DrawableEditFragment.DrawableEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static StickerEditPanelFactory with(Context context, DrawableEditFragment.DrawableEditListener listener) {
        return new StickerEditPanelFactory(context, listener);
    }

    public DrawableEditFragment build() {
        return new DrawableEditFragment(context, listener);
    }
}
