package VideoHandle;

/**
 * Stand-in for EpMedia's VideoHandle.OnEditorListener: the listener of one FFmpeg command run by
 * Jni.FFmpegCmd or EpEditor. The calls come from the runner's worker thread.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * progress is the encoded time over the duration passed to the runner, so 0.5 is half way;
     * a duration of 0 gives +Infinity.
     */
    void onProgress(float progress);
}
