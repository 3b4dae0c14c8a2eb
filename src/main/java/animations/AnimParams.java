/*
 * Value holder for one slideshow run: AnimHelper reads the blurred flag and the per-photo duration
 * from it.
 */
package animations;

/**
 * What one run of a slideshow animation needs: whether the background shows the blurred copy of
 * each photo, which animation, and how long each photo stays on screen.
 */
public class AnimParams {
    private final boolean blurred;
    private final FrameAnimation.AnimationType type;
    /**
     * AnimHelper splits this value: the entrance lasts a quarter of it and the motion all of it.
     */
    private final int duration;

    public AnimParams(boolean blurred, FrameAnimation.AnimationType type, int duration) {
        this.blurred = blurred;
        this.type = type;
        this.duration = duration;
    }

    public boolean isBlurred() {
        return blurred;
    }

    public FrameAnimation.AnimationType getType() {
        return type;
    }

    /**
     * Milliseconds per photo, its entrance included.
     */
    public int getDuration() {
        return duration;
    }
}
