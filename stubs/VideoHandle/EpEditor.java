package VideoHandle;

import Jni.FFmpegCmd;

/**
 * Stand-in for EpMedia's VideoHandle.EpEditor: runs a ready-made command through Jni.FFmpegCmd.
 */
public class EpEditor {
    /**
     * durationMs is the expected output length in milliseconds, for progress.
     */
    public static void execCmd(String cmd, long durationMs, OnEditorListener listener) {
        FFmpegCmd.exec(cmd, durationMs * 1000L, listener);
    }
}
