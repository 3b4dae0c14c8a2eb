/*
 * Builds a ToolPanel of controls once, lazily, and forwards each control's value straight to the
 * DrawableEditListener; it keeps no sticker state itself. Every public method calls setup first,
 * so they can be called in any order. The opacity bar and the swatch views are kept so setOpacity
 * and setColor can show a selected sticker's values.
 */
package drawableeditor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;

import texteditor.ToolPanel;

/**
 * The picture sticker panel: a view (getContentView, after setup) that a screen puts in its
 * layout. Its controls call the DrawableEditListener: opacity, tint colour, hue, tilt about either
 * axis, move, rotate, zoom and duplicate. The screen shows the selected sticker's values with
 * setOpacity and setColor.
 */
public class DrawableEditFragment {
    /** With the rotate, zoom and duplicate calls of ToolPanel.ArrangeListener. */
    public interface DrawableEditListener extends ToolPanel.ArrangeListener {
        /** 0 (clear) to 255 (opaque). */
        void onDrawableOpacityChanged(double opacity);

        /** The tint colour; 0 is none. */
        void onDrawableColorChanged(int color);

        void onDrawableColorPick();

        /** Degrees to turn the hues by. */
        void onDrawableHueChanged(double hue);

        /** Tilt about the horizontal axis, in degrees. */
        void onDrawableRotateX(float degrees);

        /** Tilt about the vertical axis, in degrees. */
        void onDrawableRotateY(float degrees);

        void onDrawableMove(StickerEditPanelFactory.ControlDirection direction);
    }

    private final Context context;
    private final DrawableEditListener listener;
    private ToolPanel panel;
    /**
     * Kept after setup so setOpacity can move it.
     */
    private StartPointSeekBar opacityBar;
    /**
     * The swatch views, kept for marking the current colour from clicks and from setColor.
     */
    private List<View> swatches;

    /**
     * Package-private: screens get it through StickerEditPanelFactory.build.
     */
    DrawableEditFragment(Context context, DrawableEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Builds the panel's views (once). */
    public void setup() {
        // A second call returns at once, so repeated calls never add a second set of controls.
        if (panel != null) {
            return;
        }
        panel = new ToolPanel(context);
        // The bar runs from 40 to 255 and starts at 255, so the lowest opacity it can pick is 40.
        opacityBar = panel.seekBar("Opacity", 40, 255, 255, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onDrawableOpacityChanged(value);
            }
        });
        LinearLayout row = panel.row("Colour");
        panel.button(row, "No colour", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the swatches with 0, the value meaning no tint, before telling the
                // listener.
                panel.mark(swatches, 0);
                listener.onDrawableColorChanged(0);
            }
        });
        // The callbacks read the swatches field when clicked, after this assignment has completed.
        swatches = panel.swatches(row, "Colour", new ToolPanel.ColorListener() {
            @Override
            public void onColor(int value) {
                panel.mark(swatches, value);
                listener.onDrawableColorChanged(value);
            }
        });
        panel.button(row, "More colours", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDrawableColorPick();
            }
        });
        // Hue runs 0 to 360 from 0, and both tilt bars run -60 to 60 from 0.
        panel.seekBar("Hue", 0, 360, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onDrawableHueChanged(value);
            }
        });
        panel.seekBar("Tilt X", -60, 60, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onDrawableRotateX(value);
            }
        });
        panel.seekBar("Tilt Y", -60, 60, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onDrawableRotateY(value);
            }
        });
        row = panel.row("Move");
        // One button per ControlDirection, labelled from its lower-case name, for example Move
        // left; direction is final so each listener keeps its own value.
        for (final StickerEditPanelFactory.ControlDirection direction : StickerEditPanelFactory.ControlDirection.values()) {
            panel.button(row, "Move " + direction.name().toLowerCase(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDrawableMove(direction);
                }
            });
        }
        // Adds the shared rotate, zoom and duplicate row, wired to the same listener.
        panel.arrangeRow(listener);
    }

    public View getContentView() {
        setup();
        return panel.getView();
    }

    /** Shows a sticker's opacity (0 to 255). */
    public void setOpacity(int opacity) {
        setup();
        panel.show(opacityBar, opacity);
    }

    /** Shows a sticker's tint colour (0 is none). */
    public void setColor(int color) {
        setup();
        panel.mark(swatches, color);
    }
}
