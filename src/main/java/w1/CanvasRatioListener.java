package w1;

/**
 * Called with the position and the "w:h" text of the canvas ratio the user tapped.
 */
public interface CanvasRatioListener {
    void onRatioSelected(int position, String ratio);
}
