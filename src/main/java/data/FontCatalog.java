/*
 * Holds the asset paths in one shared, mutable list; fonts are picked by index, so inserting or
 * reordering entries changes which font index 3 and the others refer to.
 */
package data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fonts of the text tools: asset paths of the font files in assets/fonts. Entry 3 is the font
 * of new text stickers, the same as the text panel's default font.
 * <p>
 * This is the one font list (the code also names it fonts.FontList and fonts.FontConstants): a
 * Java package "fonts" would hide Robolectric's own fonts/ folder on the class path, where its
 * native graphics look for the system fonts.
 */
public class FontCatalog {
    public static final ArrayList<String> paths = new ArrayList<>(Arrays.asList(
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSans-ExtraLight.ttf",
            "fonts/HelveticaNeue.ttc"));
}
