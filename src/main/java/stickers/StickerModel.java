/*
 * Holds the editable state of one text sticker as plain fields behind getters and setters, and no
 * setter checks or clamps its value. copy() builds a new StickerModel and assigns every field to
 * it, including the drawing-order key, so later changes to the copy's fields leave the original as
 * it was. The String fields end up referring to the same strings, which cannot change.
 */
package stickers;

/**
 * The state of a text sticker (StickerItem2): its text and how it is drawn, and its box (posX and
 * posY are the top-left corner).
 */
public class StickerModel {
    /**
     * type and text start as null on a new model and stay null until their setters run; copy
     * passes on whatever they hold, null included.
     */
    private String type;
    private String text;
    /**
     * The corner is stored as floats while width and height are ints, so the box can start between
     * pixels but its size is always whole pixels.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    /**
     * Stored exactly as given with no wrapping, so a rotation of 370 is kept as 370 rather than
     * 10.
     */
    private float rotation;
    private String fontName;
    private int textColor;
    private String bgDrawable;
    /**
     * A new model starts fully opaque, while the other int fields, bgAlpha among them, start at
     * Java's default of 0.
     */
    private int textAlpha = 255;
    private int shadowColor;
    private int curveValue;
    private int bgColor;
    private int bgAlpha;
    private String textGravity;
    /**
     * Starts as "0" rather than null, so a fresh model reads as having no texture without any
     * setter being called.
     */
    private String texture = "0";
    private boolean underline;
    private float letterSpacing;
    private float lineSpacing;
    private int shadowX;
    private int shadowY;
    private int shadowRadius;
    private String lockState;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The top-left corner of the box. */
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

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** A font file of assets/fonts (data.FontCatalog). */
    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    /** 0 (clear) to 255 (opaque). */
    public int getTextAlpha() {
        return textAlpha;
    }

    /**
     * No clamping happens here, so a caller that passes 300 or -1 gets that same value back from
     * getTextAlpha.
     */
    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setCurveValue(int curveValue) {
        this.curveValue = curveValue;
    }

    /** The background colour; 0 is none. */
    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    /** "L", "C" or "R". */
    public String getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(String textGravity) {
        this.textGravity = textGravity;
    }

    /** A drawable name; "0" is none. */
    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /** In ems. */
    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /** Extra pixels between lines. */
    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getShadowX() {
        return shadowX;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setLockState(String lockState) {
        this.lockState = lockState;
    }

    /**
     * Copies all 25 fields one by one. A field added to this class has to be added here too, or
     * copies will silently drop it and fall back to the field's default.
     */
    public StickerModel copy() {
        StickerModel model = new StickerModel();
        model.type = type;
        model.text = text;
        model.posX = posX;
        model.posY = posY;
        model.width = width;
        model.height = height;
        model.rotation = rotation;
        model.fontName = fontName;
        model.textColor = textColor;
        model.bgDrawable = bgDrawable;
        model.textAlpha = textAlpha;
        model.shadowColor = shadowColor;
        model.curveValue = curveValue;
        model.bgColor = bgColor;
        model.bgAlpha = bgAlpha;
        model.textGravity = textGravity;
        model.texture = texture;
        model.underline = underline;
        model.letterSpacing = letterSpacing;
        model.lineSpacing = lineSpacing;
        model.shadowX = shadowX;
        model.shadowY = shadowY;
        model.shadowRadius = shadowRadius;
        model.lockState = lockState;
        // key is declared further down but is copied here as well, so a duplicate shares its
        // source's place in the drawing order until setKey gives it its own.
        model.key = key;
        return model;
    }

    // Template maker: the template database's drawing order.

    /** The place in its template's drawing order (FrameDatabase); text and image stickers share one sequence. */
    private int key;

    public int getKey() {
        return key;
    }

    /**
     * Nothing checks for clashes, so two models can hold the same key if callers assign it twice.
     */
    public void setKey(int key) {
        this.key = key;
    }
}
