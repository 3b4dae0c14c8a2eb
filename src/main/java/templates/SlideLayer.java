/*
 * Describes a frame layer as a fixed box (id, position and size) plus an item list and an optional
 * stacked style that stacked() switches on. SlideLayerItem instances are built only through its
 * static factories. Each factory sets the item type and just the fields that type uses, leaving
 * the rest at their defaults. Insets derives equal left/right and top/bottom padding from a box
 * size. getSize always returns the shared DESIGN_SIZE, so every layer reports the same 1080 by
 * 1920 space whatever its own box is.
 */
package templates;

import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One layer of a frame: a box placed in the frame's design space, holding its items. Positions and
 * sizes are in design pixels and are scaled to the view that draws the frame.
 */
public class SlideLayer {
    /**
     * The design space of every layer: 1080 by 1920, the 9:16 story format.
     */
    public static final Point DESIGN_SIZE = new Point(1080, 1920);

    /**
     * Each factory sets one of these: image gives IMAGE_VIEW, kenBurns gives KENS_VIEW, overlay
     * gives OVERLAY, and text gives HTEXT_VIEW or TEXT_VIEW depending on its animated flag.
     */
    public enum ItemType {
        IMAGE_VIEW, KENS_VIEW, OVERLAY, HTEXT_VIEW, TEXT_VIEW
    }

    private final int id;
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    /**
     * A layer is a plain box with no colour of its own until stacked() is called.
     */
    private boolean linearContainer = false;
    private String backgroundColor = null;
    private final ArrayList<SlideLayerItem> items;

    /**
     * A width or height of -2 (WRAP_CONTENT) lets an overlay keep its own size on that side.
     */
    public SlideLayer(int id, float x, float y, float width, float height, SlideLayerItem... items) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The varargs array is wrapped in a new ArrayList, so a layer built with no items gets an
        // empty, growable list rather than null.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Makes this layer a vertical, centred stack on a background colour ("RRGGBB" or
     * "#AARRGGBB"). Returns this layer.
     */
    public SlideLayer stacked(String backgroundColor) {
        // Returning this lets the call be chained straight onto the constructor inside an
        // expression. Calling it again replaces the colour, and stacked(null) turns on the stack
        // while leaving the colour null.
        this.linearContainer = true;
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Ignores this layer's own width and height; those come from getWidth and getHeight.
     */
    public Point getSize() {
        return DESIGN_SIZE;
    }

    public int getId() {
        return id;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isLinearContainer() {
        return linearContainer;
    }

    /**
     * Null when the layer has no colour of its own.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the live list, so items a caller adds or removes become part of this layer.
     */
    public ArrayList<SlideLayerItem> getItems() {
        return items;
    }

    /**
     * Padding of a layer box in dp, a fraction of its pixel size on each side: 0.05 for a 200×100
     * box gives 10 dp left and right, 5 dp top and bottom.
     */
    public static class Insets {
        private final float horizontal;
        private final float vertical;

        /**
         * Only two values are kept, since left equals right and top equals bottom. The fraction is
         * not checked: 0 gives no padding and a negative fraction gives negative padding.
         */
        public Insets(int width, int height, float fraction) {
            this.horizontal = width * fraction;
            this.vertical = height * fraction;
        }

        public float getLeft() {
            return horizontal;
        }

        public float getRight() {
            return horizontal;
        }

        public float getTop() {
            return vertical;
        }

        public float getBottom() {
            return vertical;
        }
    }

    /**
     * One item of a layer. Image, Ken Burns and overlay items carry a drawable id; text items carry
     * their text and its style.
     */
    public static class SlideLayerItem {
        private final ItemType type;
        private final int id;
        private int imageResId;
        private boolean persistent;
        /**
         * text starts as an empty string rather than null, so image items read "" from getText.
         */
        private String text = "";
        private float textSize = 0;
        private String textColor = "FFFFFF";
        /**
         * No factory sets backgroundColor, italic, alignment or repeatMode. Every item therefore
         * carries these starting values: "00000000", not italic, centred alignment, and repeatMode
         * 0.
         */
        private String backgroundColor = "00000000";
        private String fontName = "";
        private boolean bold;
        private boolean italic;
        private int alignment = View.TEXT_ALIGNMENT_CENTER;
        private int repeatMode = 0;

        /**
         * Private, so items come only from the factories below, which keeps each type paired with
         * the fields it needs.
         */
        private SlideLayerItem(ItemType type, int id) {
            this.type = type;
            this.id = id;
        }

        /**
         * A photo slot, showing imageResId until a photo fills it.
         */
        public static SlideLayerItem image(int id, int imageResId) {
            SlideLayerItem item = new SlideLayerItem(ItemType.IMAGE_VIEW, id);
            item.imageResId = imageResId;
            return item;
        }

        /**
         * A photo slot that pans and zooms slowly.
         */
        public static SlideLayerItem kenBurns(int id, int imageResId) {
            SlideLayerItem item = new SlideLayerItem(ItemType.KENS_VIEW, id);
            item.imageResId = imageResId;
            return item;
        }

        /**
         * A picture drawn over the layer; a persistent one stays when the frame is rebuilt.
         */
        public static SlideLayerItem overlay(int id, int imageResId, boolean persistent) {
            // Only this factory sets persistent; every other item keeps false.
            SlideLayerItem item = new SlideLayerItem(ItemType.OVERLAY, id);
            item.imageResId = imageResId;
            item.persistent = persistent;
            return item;
        }

        /**
         * Plain text (TEXT_VIEW) or text that scales in letter by letter (HTEXT_VIEW), with its
         * size in design pixels and its colour as "RRGGBB".
         */
        public static SlideLayerItem text(int id, boolean animated, String text, float textSize, String textColor, String fontName, boolean bold) {
            // The animated flag alone picks the type, so text(21, true, ...) gives HTEXT_VIEW.
            // imageResId stays 0 on text items.
            SlideLayerItem item = new SlideLayerItem(animated ? ItemType.HTEXT_VIEW : ItemType.TEXT_VIEW, id);
            item.text = text;
            item.textSize = textSize;
            item.textColor = textColor;
            item.fontName = fontName;
            item.bold = bold;
            return item;
        }

        public ItemType getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public int getImageResId() {
            return imageResId;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public String getText() {
            return text;
        }

        public float getTextSize() {
            return textSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * A file name under the assets' fonts folder.
         */
        public String getFontName() {
            return fontName;
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isItalic() {
            return italic;
        }

        /**
         * One of View's TEXT_ALIGNMENT_ constants; 4 is TEXT_ALIGNMENT_CENTER.
         */
        public int getAlignment() {
            return alignment;
        }

        /**
         * 0 animates the text once, 1 again and again.
         */
        public int getRepeatMode() {
            return repeatMode;
        }
    }
}
