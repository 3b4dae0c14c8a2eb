/*
 * Builds the text sticker controls lazily. setup() creates a ToolPanel once and fills it with rows
 * of buttons, swatches and seek bars, each wired to one TextEditListener call; every public method
 * calls setup first, so the methods can be used in any order. Two pieces of state outlive single
 * controls. textColor lets the opacity bar send a full colour together with its alpha. The font
 * buttons keep the same order as FontCatalog.paths, which lets setFontName mark the chosen one by
 * index. Values flow out through the listener, and the screen pushes a sticker's current values
 * back in through the setters.
 */
package texteditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;

import java.util.ArrayList;
import java.util.List;

import data.FontCatalog;

/**
 * The text sticker panel: a view (getContentView, after setup) that a screen puts in its layout.
 * Its controls call the TextEditListener: edit and done, font, colour and opacity, shadow,
 * background, texture, letter and line spacing, style, alignment, move, rotate, zoom and
 * duplicate. The screen shows the selected sticker's values with setOpacity, setTextColor and
 * setFontName.
 */
public class TextEditFragment {
    /** The textures offered (drawables that fill the letters); "-1" is none. */
    public static final String[] TEXTURES = {"text_texture_1", "text_texture_2"};

    /** With the rotate, zoom and duplicate calls of ToolPanel.ArrangeListener. */
    public interface TextEditListener extends ToolPanel.ArrangeListener {
        void onTextEdit();

        void onEditorClosed();

        void onTextFontChanged(String font);

        /** "#RRGGBB", or "#AARRGGBB" when the opacity changes. */
        void onTextColorChanged(String color);

        void onTextColorPick();

        void onTextShadowColorChanged(int color);

        void onTextShadowColorPick();

        void onTextShadowXChanged(double value);

        void onTextShadowYChanged(double value);

        void onTextShadowRadiusChanged(int radius);

        void onTextBackgroundChanged(int color);

        void onTextBackgroundCleared();

        void onTextBackgroundAlphaChanged(int alpha);

        void onTextBgColorPick();

        /** A drawable name, or "-1" for none. */
        void onTextTextureChanged(String texture);

        /** In ems. */
        void onTextLetterSpacingChanged(float spacing);

        /** Extra pixels between lines. */
        void onTextLineSpacingChanged(float spacing);

        void onTextScaleChanged(float scale);

        void onTextStyleChanged(TextStickerTool.TextStyle style);

        void onTextAlignChanged(TextStickerTool.TextAlignType align);

        void onTextMove(TextStickerTool.MoveDirection direction);
    }

    private final Context context;
    private final TextEditListener listener;
    private final String defaultFont;
    private ToolPanel panel;
    private StartPointSeekBar opacityBar;
    private StartPointSeekBar letterSpacingBar;
    private StartPointSeekBar lineSpacingBar;
    private List<View> colorSwatches;
    private final List<Button> fontButtons = new ArrayList<>();
    /**
     * Starts as black and is updated by swatch clicks and by setTextColor. Only its RGB part is
     * ever sent out.
     */
    private int textColor = Color.BLACK;

    TextEditFragment(Context context, TextEditListener listener, String defaultFont) {
        this.context = context;
        this.listener = listener;
        this.defaultFont = defaultFont;
    }

    /** Builds the panel's views (once). */
    public void setup() {
        // Returning early on a second call keeps controls from being added twice. It also keeps
        // fontButtons from growing past FontCatalog.paths, which would break the index matching in
        // setFontName.
        if (panel != null) {
            return;
        }
        panel = new ToolPanel(context);
        LinearLayout row = panel.row("Text");
        panel.button(row, "Edit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextEdit();
            }
        });
        panel.button(row, "Done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditorClosed();
            }
        });

        row = panel.row("Font");
        // Button i is added for path i, so fontButtons keeps the same order as FontCatalog.paths.
        for (final String font : FontCatalog.paths) {
            Button button = panel.button(row, name(font), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFontName(font);
                    listener.onTextFontChanged(font);
                }
            });
            // A font that fails to load is caught here, so the rest of the panel is still built.
            try {
                button.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
            } catch (RuntimeException e) {
                // the button keeps the default typeface.
            }
            fontButtons.add(button);
        }
        // Runs only after every font button exists, because setFontName marks only buttons already
        // in fontButtons.
        setFontName(defaultFont);

        row = panel.row("Colour");
        colorSwatches = panel.swatches(row, "Colour", new ToolPanel.ColorListener() {
            @Override
            public void onColor(int color) {
                // Stored before the listener is told, so a later opacity change combines the alpha
                // with this colour.
                textColor = color;
                panel.mark(colorSwatches, color);
                // The mask drops the alpha, so 0xFFFF0000 is sent as "#FF0000".
                listener.onTextColorChanged(String.format("#%06X", color & 0xFFFFFF));
            }
        });
        panel.button(row, "More colours", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextColorPick();
            }
        });
        opacityBar = panel.seekBar("Opacity", 40, 255, 255, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                // Combines the bar's alpha with the stored RGB. With value 128 and red, the colour
                // sent is "#80FF0000". The cast truncates, so 127.9 becomes 7F.
                listener.onTextColorChanged(String.format("#%02X%06X", (int) value, textColor & 0xFFFFFF));
            }
        });

        row = panel.row("Shadow");
        panel.swatches(row, "Shadow", new ToolPanel.ColorListener() {
            @Override
            public void onColor(int color) {
                listener.onTextShadowColorChanged(color);
            }
        });
        panel.button(row, "More shadow colours", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextShadowColorPick();
            }
        });
        panel.seekBar("Shadow X", -20, 20, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                // The float value widens to the double the listener takes.
                listener.onTextShadowXChanged(value);
            }
        });
        panel.seekBar("Shadow Y", -20, 20, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onTextShadowYChanged(value);
            }
        });
        panel.seekBar("Shadow blur", 0, 25, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                // The cast truncates toward zero, so 12.8 becomes a radius of 12.
                listener.onTextShadowRadiusChanged((int) value);
            }
        });

        row = panel.row("Background");
        panel.button(row, "No background", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextBackgroundCleared();
            }
        });
        panel.swatches(row, "Background", new ToolPanel.ColorListener() {
            @Override
            public void onColor(int color) {
                listener.onTextBackgroundChanged(color);
            }
        });
        panel.button(row, "More background colours", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextBgColorPick();
            }
        });
        panel.seekBar("Background opacity", 0, 255, 255, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                listener.onTextBackgroundAlphaChanged((int) value);
            }
        });

        row = panel.row("Texture");
        panel.button(row, "No texture", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "-1" is the code for no texture, as set out in the comment on TEXTURES.
                listener.onTextTextureChanged("-1");
            }
        });
        for (int i = 0; i < TEXTURES.length; i++) {
            // Copied into a final local so each anonymous listener captures its own texture name
            // rather than the loop index.
            final String texture = TEXTURES[i];
            panel.button(row, "Texture " + (i + 1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextTextureChanged(texture);
                }
            });
        }

        letterSpacingBar = panel.seekBar("Letter spacing", 0, 50, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                // Bar units are hundredths of an em: the 0 to 50 range gives 0 to 0.5 ems, and 25
                // gives 0.25.
                listener.onTextLetterSpacingChanged(value / 100f);
            }
        });
        lineSpacingBar = panel.seekBar("Line spacing", 0, 50, 0, new ToolPanel.ValueListener() {
            @Override
            public void onValue(float value) {
                // Unlike letter spacing, the bar value is passed on unscaled.
                listener.onTextLineSpacingChanged(value);
            }
        });

        row = panel.row("Style");
        for (final TextStickerTool.TextStyle style : TextStickerTool.TextStyle.values()) {
            // title turns a constant name such as BOLD into "Bold" for the button label.
            panel.button(row, title(style.name()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextStyleChanged(style);
                }
            });
        }
        row = panel.row("Align");
        for (final TextStickerTool.TextAlignType align : TextStickerTool.TextAlignType.values()) {
            panel.button(row, "Align " + align.name().toLowerCase(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextAlignChanged(align);
                }
            });
        }
        row = panel.row("Move");
        for (final TextStickerTool.MoveDirection direction : TextStickerTool.MoveDirection.values()) {
            panel.button(row, "Move " + direction.name().toLowerCase(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextMove(direction);
                }
            });
        }
        // The listener itself is passed on, because TextEditListener extends
        // ToolPanel.ArrangeListener and so already handles the rotate, zoom and duplicate calls.
        panel.arrangeRow(listener);
    }

    private static String title(String name) {
        // Enum names are never empty, so charAt(0) always finds a character here.
        return name.charAt(0) + name.substring(1).toLowerCase();
    }

    /** "fonts/DejaVuSerif.ttf" is shown as "DejaVuSerif". */
    private static String name(String font) {
        // With no slash, lastIndexOf returns -1 and the +1 keeps the whole string. "Roboto.ttf"
        // becomes "Roboto", and "fonts/Mono" with no dot becomes "Mono".
        String file = font.substring(font.lastIndexOf('/') + 1);
        return file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
    }

    public View getContentView() {
        // Calling setup here means the view is ready even if no one called setup beforehand.
        setup();
        return panel.getView();
    }

    /** Shows a sticker's opacity (0 to 255). */
    public void setOpacity(int opacity) {
        setup();
        // The value is passed on unchanged; the bar was built with a range of 40 to 255.
        panel.show(opacityBar, opacity);
    }

    /** Shows a sticker's text colour; the opacity bar then keeps it. */
    public void setTextColor(int color) {
        // Stored before setup, so the first opacity change afterwards uses the sticker's colour
        // rather than black.
        textColor = color;
        setup();
        panel.mark(colorSwatches, color);
    }

    /** Shows a sticker's letter spacing (in ems). */
    public void setLetterSpacing(float spacing) {
        setup();
        // Multiplies by 100 to undo the division in the bar's listener, so 0.25 ems shows as 25.
        panel.show(letterSpacingBar, spacing * 100f);
    }

    /** Shows a sticker's line spacing (extra pixels). */
    public void setLineSpacing(float spacing) {
        setup();
        panel.show(lineSpacingBar, spacing);
    }

    /** Marks a sticker's font (a file name or asset path) as the chosen one. */
    public void setFontName(String fontName) {
        // null is turned into an empty name rather than passed to name(), which would throw on
        // null.
        String chosen = fontName == null ? "" : name(fontName);
        for (int i = 0; i < fontButtons.size(); i++) {
            // Comparing display names lets "DejaVuSerif.ttf" match "fonts/DejaVuSerif.ttf". Called
            // before setup, fontButtons is empty and nothing is marked.
            fontButtons.get(i).setSelected(name(FontCatalog.paths.get(i)).equals(chosen));
        }
    }
}
