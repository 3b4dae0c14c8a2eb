/*
 * One callback carrying both the sticker's list position and its drawable name.
 */
package listeners;

/**
 * A tap on a sticker of the sticker gallery: its position in its list and its drawable name.
 */
public interface ClickListener {
    void onStickerClick(int position, String name);
}
