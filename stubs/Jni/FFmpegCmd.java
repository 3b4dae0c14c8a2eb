package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

/**
 * Stand-in for EpMedia's native FFmpeg wrapper (Jni.FFmpegCmd): runs one command with the
 * system's ffmpeg executable (Debian's ffmpeg package) instead of the bundled native library.
 */
public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * runs "ffmpeg -nostdin -y" with cmd's arguments (split on spaces, so paths must hold none)
     * on a worker thread and returns at once. durationUs is the expected output length in
     * microseconds, against which each "time=" that ffmpeg prints is reported to onProgress.
     * onSuccess follows exit code 0, onFailure any other end.
     */
    public static void exec(String cmd, long durationUs, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.add("-y");
        for (String arg : cmd.trim().split(" +")) {
            args.add(arg);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder line = new StringBuilder();
                    int c;
                    // ffmpeg ends its progress lines with \r, so both \r and \n end a line here.
                    while ((c = reader.read()) != -1) {
                        if (c == '\r' || c == '\n') {
                            reportProgress(line.toString(), durationUs, listener);
                            line.setLength(0);
                        } else {
                            line.append((char) c);
                        }
                    }
                    reportProgress(line.toString(), durationUs, listener);
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (ok) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }, "ffmpeg");
        thread.start();
    }

    private static void reportProgress(String line, long durationUs, OnEditorListener listener) {
        Matcher matcher = TIME.matcher(line);
        if (listener == null || !matcher.find()) {
            return;
        }
        double seconds = Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
        listener.onProgress((float) (seconds * 1000000.0 / durationUs));
    }
}
