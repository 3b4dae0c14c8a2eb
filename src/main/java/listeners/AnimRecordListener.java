package listeners;

/**
 * Follows a slideshow animation as it plays, so that a screen can record it: the callbacks come on
 * the main thread.
 */
public interface AnimRecordListener {
    /** A photo starts its entrance. */
    void onTransitionStart();

    /** A pass over all the photos ended; duration is its length in milliseconds. */
    void onAnimationEnd(int duration);

    /** The entrance of a photo ended; the photo stays until the next one enters. */
    void onTransitionEnd();

    /** The animation was started: its first pass begins. */
    void onAnimationStart();

    /** A photo comes on screen (once per photo and pass). */
    void onProgressTick();

    /** The animation loops: another pass begins. */
    void onRepeat();
}
