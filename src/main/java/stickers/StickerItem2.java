/*
 * Renders editable text inside a sticker box, keeping a private StickerModel copy as the source of
 * every text setting. Each setter updates the model (or the typeface, texture or alignment field)
 * and calls refresh. refresh rebuilds the paint and shrinks the text size step by step until a
 * StaticLayout fits the box. drawContent then paints the background and the vertically centred
 * layout, and getModel returns a copy merged with the live position, size and rotation.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker. Its text takes the largest size that fits its box, in its font, colour and
 * opacity, with an optional shadow, background colour, texture (a drawable that fills the
 * letters), letter and line spacing, style and alignment. Every setter lays the text out again.
 */
public class StickerItem2 extends StickerItem {
    /**
     * The shrinking in refresh stops once the next size would fall to this value or below, whether
     * or not the text fits.
     */
    private static final float MIN_TEXT_SIZE = 4f;

    private final Context context;
    private final StickerModel model;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint();
    private Typeface typeface = Typeface.DEFAULT;
    private int style = Typeface.NORMAL;
    private Layout.Alignment alignment;
    private Bitmap texture;
    private StaticLayout layout;

    public StickerItem2(Context context, StickerModel stickerModel) {
        // Holds the application context where one exists, rather than the context passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        model = stickerModel.copy();
        if (model.getText() == null) {
            model.setText("");
        }
        // These run before the first refresh while layout is still null, so the overridden
        // setWidth and setHeight skip laying out.
        setPosX(model.getPosX());
        setPosY(model.getPosY());
        setWidth(model.getWidth());
        setHeight(model.getHeight());
        setRotation(model.getRotation());
        // Gravity "L" and "R" map to start and end alignment; anything else, null included,
        // centres the text.
        alignment = "L".equals(model.getTextGravity()) ? Layout.Alignment.ALIGN_NORMAL
                : "R".equals(model.getTextGravity()) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        typeface = loadFont(this.context, model.getFontName());
        texture = loadTexture(this.context, model.getTexture());
        // The first layout happens here, after the font and texture are loaded, so drawContent
        // always has a layout.
        refresh();
    }

    /** A copy of the sticker's state as it is now. */
    public StickerModel getModel() {
        StickerModel now = model.copy();
        now.setPosX(getPosX());
        now.setPosY(getPosY());
        now.setWidth(getWidth());
        now.setHeight(getHeight());
        now.setRotation(getRotation());
        return now;
    }

    /** A new size lays the text out again (after the constructor's first layout). */
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        if (layout != null) {
            refresh();
        }
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        if (layout != null) {
            refresh();
        }
    }

    public String getText() {
        return model.getText();
    }

    public void setText(String text) {
        model.setText(text == null ? "" : text);
        refresh();
    }

    public String getFontName() {
        return model.getFontName();
    }

    /** A font of assets/fonts, by file name ("HelveticaNeue.ttc") or asset path. */
    public void setFont(Context context, String fontName) {
        model.setFontName(fontName);
        // Loads through the context passed here, not the stored one; a missing font falls back to
        // Typeface.DEFAULT.
        typeface = loadFont(context, fontName);
        refresh();
    }

    public Typeface getTypeface() {
        // refresh always sets the paint's typeface, so after construction this returns the styled
        // typeface actually drawn.
        return paint.getTypeface() != null ? paint.getTypeface() : typeface;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.style = style;
        refresh();
    }

    public int getTextColor() {
        return model.getTextColor();
    }

    /** "#RRGGBB", or "#AARRGGBB", whose alpha becomes the opacity. */
    public void setTextColor(String color) {
        try {
            int value = Color.parseColor(color);
            // Only the 9-character form carries alpha: "#80FF0000" sets the opacity to 128 and
            // stores 0xFFFF0000, while "#FF0000" leaves the opacity unchanged.
            if (color.length() == 9) {
                model.setTextAlpha(Color.alpha(value));
            }
            // Stored opaque so the opacity lives only in textAlpha, which refresh applies after
            // the colour.
            model.setTextColor(value | 0xFF000000);
        } catch (IllegalArgumentException | NullPointerException e) {
            // A bad or null string changes nothing and skips the relayout.
            return;
        }
        refresh();
    }

    /** 0 (clear) to 255 (opaque). */
    public int getOpacity() {
        return model.getTextAlpha();
    }

    public void setShadowX(int shadowX) {
        model.setShadowX(shadowX);
        refresh();
    }

    public void setShadowY(int shadowY) {
        model.setShadowY(shadowY);
        refresh();
    }

    public void setShadowRadius(int shadowRadius) {
        model.setShadowRadius(shadowRadius);
        refresh();
    }

    public void setShadowColor(int shadowColor) {
        model.setShadowColor(shadowColor);
        refresh();
    }

    /** The colour behind the text; 0 is none. */
    public void setBackgroundValue(int color) {
        model.setBgColor(color);
        refresh();
    }

    public void setBackgroundAlpha(int alpha) {
        model.setBgAlpha(alpha);
        refresh();
    }

    /** In ems. */
    public float getLetterSpacing() {
        return model.getLetterSpacing();
    }

    /** In ems. */
    public void setLetterSpacing(float spacing) {
        model.setLetterSpacing(spacing);
        refresh();
    }

    /** Extra pixels between lines. */
    public float getLineSpacing() {
        return model.getLineSpacing();
    }

    /** Extra pixels between lines. */
    public void setLineSpacing(float spacing) {
        model.setLineSpacing(spacing);
        refresh();
    }

    /** A drawable that fills the letters, by name; "0" is none. */
    public void setTexture(Context context, String texture) {
        model.setTexture(texture);
        this.texture = loadTexture(context, texture);
        refresh();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        model.setTextGravity(alignment == Layout.Alignment.ALIGN_NORMAL ? "L"
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? "R" : "C");
        refresh();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    /** Lays the text out again in the largest size that fits the box. */
    public void refresh() {
        // Every paint setting is rebuilt from the model each time, so setters only need to update
        // the model and call this.
        paint.setTypeface(Typeface.create(typeface, style));
        paint.setColor(model.getTextColor());
        // setAlpha after setColor replaces the colour's alpha with the stored opacity.
        paint.setAlpha(model.getTextAlpha());
        paint.setLetterSpacing(model.getLetterSpacing());
        paint.setUnderlineText(model.isUnderline());
        // REPEAT tiles the texture across letters larger than the texture bitmap.
        paint.setShader(texture == null ? null : new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        if (model.getShadowRadius() > 0 || model.getShadowX() != 0 || model.getShadowY() != 0) {
            // a radius of 0 would remove the shadow, so offsets alone get the smallest blur.
            paint.setShadowLayer(Math.max(model.getShadowRadius(), 0.1f), model.getShadowX(), model.getShadowY(), model.getShadowColor());
        } else {
            paint.clearShadowLayer();
        }
        // Same order as the text: the background colour's alpha is replaced by bgAlpha.
        background.setColor(model.getBgColor());
        background.setAlpha(model.getBgAlpha());
        // A box of 0 or less is laid out as 1 pixel, so StaticLayout always gets a positive width.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        // The search starts at the box height and shrinks by 10% per pass (100, 90, 81, 72.9 and
        // so on), keeping the first size whose layout fits in both height and widest line.
        float size = height;
        do {
            paint.setTextSize(size);
            layout = new StaticLayout(model.getText(), paint, width, alignment, 1f, model.getLineSpacing(), false);
            // The loop test uses the already shrunk size, so the last layout tried is the first
            // one at or under about 4.4 (4 / 0.9), whether it fits or not.
            size *= 0.9f;
        } while (size > MIN_TEXT_SIZE && (layout.getHeight() > height || widestLine(layout) > width));
    }

    private static float widestLine(StaticLayout layout) {
        float widest = 0;
        // Scans every line for its measured width, because the fit test needs the widest one.
        for (int i = 0; i < layout.getLineCount(); i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        return widest;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The background fills the whole box behind the text, and only for a non-zero colour.
        if (model.getBgColor() != 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), background);
        }
        canvas.save();
        // Centres the text block vertically: a 60-pixel layout in a 100-pixel box moves down 20;
        // horizontal placement comes from the layout's alignment.
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private static Typeface loadFont(Context context, String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            // A bare name is looked up under fonts/, so "HelveticaNeue.ttc" opens
            // "fonts/HelveticaNeue.ttc"; a missing asset makes createFromAsset throw, and the
            // catch returns the default.
            return Typeface.createFromAsset(context.getAssets(), fontName.contains("/") ? fontName : "fonts/" + fontName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    private static Bitmap loadTexture(Context context, String name) {
        // A null name, or one with no matching drawable, gives id 0 and no texture.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(id, null);
        // Drawables without an intrinsic size, such as plain colours, are drawn at 64 x 64.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
