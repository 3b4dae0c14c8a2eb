/*
 * One callback; the resource id arrives as an untyped Object.
 */
package listeners;

/**
 * Called with the colour resource id tapped in a ColorAdapter and its position.
 */
public interface OnColorClickListener {
    void onColorClick(Object item, int position);
}
