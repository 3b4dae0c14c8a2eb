package butterknife.internal;

/**
 * ButterKnife lets one click through per main-looper pass: a click disables all binder clicks until
 * a posted message enables them again. Robolectric drops that message when a test ends, so each
 * test's application enables them first.
 */
public final class ButterKnifeClicks {
    public static void enable() {
        DebouncingOnClickListener.enabled = true;
    }
}
