package media;

/**
 * The slideshow's frame animation settings; the editor creates one and uses none yet.
 */
public class FrameAnimation {
}
