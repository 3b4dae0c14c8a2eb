package texteditor;

import android.content.Context;

/**
 * Builds the text sticker panel: TextStickerTool.with(context, listener).setDefaultFont(..).build().
 */
public class TextStickerTool {
    public enum MoveDirection {LEFT, RIGHT, TOP, BOTTOM}

    public enum TextStyle {NORMAL, BOLD, ITALIC}

    public enum TextAlignType {LEFT, CENTER, RIGHT}

    private final Context context;
    private final TextEditFragment.TextEditListener listener;
    private String defaultFont;

    private TextStickerTool(Context context, TextEditFragment.TextEditListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static TextStickerTool with(Context context, TextEditFragment.TextEditListener listener) {
        return new TextStickerTool(context, listener);
    }

    /** The font the panel shows as chosen at first (a font file of assets/fonts). */
    public TextStickerTool setDefaultFont(String fontName) {
        defaultFont = fontName;
        return this;
    }

    public TextEditFragment build() {
        return new TextEditFragment(context, listener, defaultFont);
    }
}
