package processing;

/**
 * Stand-in for EpMedia's VideoHandle.OnEditorListener: the listener of one FFmpeg command run by
 * Jni.FFmpegCmd (b.c_2, a.c_2 and ffmpeg.ExportCallback in the code are this one interface).
 * The calls come from the runner's worker thread.
 */
public interface ExportCallback {
    void onSuccess();

    void onFailure();

    /**
     * progress is the encoded time over the duration passed to the runner, so 0.5 is half way;
     * a duration of 0 gives +Infinity.
     */
    void onProgress(float progress);
}
