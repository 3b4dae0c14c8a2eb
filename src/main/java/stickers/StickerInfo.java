/*
 * Holds an image sticker's saved state as plain fields with getters and setters. ImageSticker
 * copies one in its constructor and edits only its copy. copy duplicates every field, key
 * included, and all fields are primitives or strings, so two copies never share mutable state.
 * isDuplicable tells template photo slots and borders apart from stickers that may be copied.
 */
package stickers;

/**
 * The state of an image sticker (ImageSticker): what it shows and where.
 * <p>
 * path is a file path, a file path with a crop rectangle in fractions of the image
 * ("path:left:top:width:height", as CropActivity returns it), or the name of a drawable (type
 * "STICKER", a name from the sticker gallery). posX and posY are the top-left corner of the box.
 */
public class StickerInfo {
    private String type;
    private String path;
    private float posX;
    private float posY;
    private int width;
    private int height;
    private int colorValue;
    private int hueValue;
    /**
     * A new info is fully opaque at scale 1, with no tint (colorValue 0) and no hue turn.
     */
    private int opacity = 255;
    private float scale = 1f;
    private float rotation;
    private String colorName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The tint colour; 0 is none. */
    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    /** The hue turn in degrees. */
    public int getHueValue() {
        return hueValue;
    }

    public void setHueValue(int hueValue) {
        this.hueValue = hueValue;
    }

    /** 0 (clear) to 255 (opaque). */
    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /** A template's photo slot ("SHAPE") and its border ("BORDER") are not copied. */
    public boolean isDuplicable() {
        // Comparing from the constant side means a null type counts as duplicable instead of
        // throwing.
        return !"SHAPE".equals(type) && !"BORDER".equals(type);
    }

    /**
     * Copies field by field rather than through setters; a field added to the class must also be
     * added here, or copies will lose it.
     */
    public StickerInfo copy() {
        StickerInfo info = new StickerInfo();
        info.type = type;
        info.path = path;
        info.posX = posX;
        info.posY = posY;
        info.width = width;
        info.height = height;
        info.colorValue = colorValue;
        info.hueValue = hueValue;
        info.opacity = opacity;
        info.scale = scale;
        info.rotation = rotation;
        info.colorName = colorName;
        // The drawing-order key travels with the copy, so a copied sticker keeps its template
        // place until setKey changes it.
        info.key = key;
        return info;
    }

    // Template maker: the template database's drawing order.

    /** The place in its template's drawing order (FrameDatabase); text and image stickers share one sequence. */
    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
