package VideoHandle;

import Jni.FFmpegCmd;

import processing.ExportCallback;

/**
 * Stand-in for EpMedia's VideoHandle.EpEditor (b.b_2 in the code): runs a ready-made command
 * through Jni.FFmpegCmd.
 */
public class EpEditor {
    /**
     * durationMs is the expected output length in milliseconds, for progress.
     */
    public static void execCmd(String cmd, long durationMs, ExportCallback listener) {
        FFmpegCmd.exec(cmd, durationMs * 1000L, listener);
    }
}
