/*
 * Commands come in two kinds: videoCommand and gifCommand only return argument strings for a
 * caller to run, while mergeAudioVideo, loopAudio and mixAudioVolume build theirs and pass them
 * straight to FFmpegCmd.exec together with the listener. copyAudio gives ffmpeg a file path for a
 * track that otherwise exists only among the app's assets.
 */
package helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import Jni.FFmpegCmd;

import VideoHandle.OnEditorListener;

/**
 * Builds the ffmpeg argument strings for the exports (without the program name; Jni.FFmpegCmd
 * runs them) and copies bundled music to files. Arguments are joined with single spaces, so the
 * paths must hold none.
 */
public class MediaCommands {

    /**
     * a slideshow of the numbered images matching inPattern (image%d.jpg) or of one image, shown
     * imagesPerSecond images a second, as H.264 at 25 frames a second.
     */
    public static String videoCommand(String inPattern, String outMp4, float imagesPerSecond) {
        // -framerate sets how long each input image lasts, and -r 25 makes the output 25 frames a
        // second by repeating frames. Example: imagesPerSecond 0.5 gives "-framerate 0.5", so each
        // image stays 2 seconds, 50 output frames. yuv420p is the pixel format players commonly
        // expect for H.264.
        return "-framerate " + imagesPerSecond + " -i " + inPattern
                + " -c:v libx264 -pix_fmt yuv420p -r 25 " + outMp4;
    }

    /**
     * an endlessly looping GIF of the images matching inPattern, rate images a second, scaled to
     * width x height with a palette made from the images; transparent PNG input keeps its
     * transparency.
     */
    public static String gifCommand(String inPattern, String outGif, float rate, int width, int height) {
        // split makes two copies of the scaled frames: palettegen builds a palette from one and
        // paletteuse maps the other onto it; -loop 0 repeats forever. Example: width 480 and
        // height 270 give scale=480:270.
        return "-framerate " + rate + " -i " + inPattern + " -vf scale=" + width + ":" + height
                + ":flags=lanczos,split[a][b];[a]palettegen[p];[b][p]paletteuse -loop 0 " + outGif;
    }

    /**
     * puts the audio track under the video into out and runs it. The video keeps its length: a
     * shorter track ends in silence, a longer one is cut. audioDurationMs is for progress only.
     */
    public static void mergeAudioVideo(String video, String audio, String out, int audioDurationMs,
            OnEditorListener listener) {
        // apad extends the audio with endless silence and -shortest stops at the video's end,
        // which fixes the length; the video stream is copied, and only the audio is encoded.
        // audioDurationMs times 1000 is computed as a long, so long tracks can't overflow int.
        FFmpegCmd.exec("-i " + video + " -i " + audio + " -map 0:v:0 -map 1:a:0 -c:v copy -c:a aac -af apad -shortest "
                + out, audioDurationMs * 1000L, listener);
    }

    /**
     * writes music, repeated to the video's length, to out (a Matroska file, whatever its name;
     * its audio track is the looped music) and runs it.
     */
    public static void loopAudio(String video, String music, String out, OnEditorListener listener) {
        // -stream_loop -1 stands before the music's -i, where it repeats that input endlessly;
        // -shortest then cuts the output at the video's end.
        FFmpegCmd.exec("-i " + video + " -stream_loop -1 -i " + music
                + " -map 0:v:0 -map 1:a:0 -c:v copy -c:a aac -shortest -f matroska " + out, 0L, listener);
    }

    /**
     * puts music at musicVolume (1.0 is as it is) under the video into out and runs it; the
     * video's own sound is mixed in at videoVolume, or dropped at 0. The video keeps its length.
     */
    public static void mixAudioVolume(String video, String music, String out, float videoVolume, float musicVolume,
            OnEditorListener listener) {
        // Example: videoVolume 0.5 and musicVolume 1.0 give
        // "[0:a]volume=0.5[v];[1:a]volume=1.0,apad[m];[v][m]amix=inputs=2:duration=first[a]": the
        // padded music never ends first, so duration=first ends the mix with the video's sound. At
        // 0 only the music filter is built and the video's own audio is not mapped.
        String audio = videoVolume > 0 ? "[0:a]volume=" + videoVolume + "[v];[1:a]volume=" + musicVolume
                + ",apad[m];[v][m]amix=inputs=2:duration=first[a]" : "[1:a]volume=" + musicVolume + ",apad[a]";
        FFmpegCmd.exec("-i " + video + " -i " + music + " -filter_complex " + audio
                + " -map 0:v:0 -map [a] -c:v copy -c:a aac -shortest " + out, 0L, listener);
    }

    /**
     * copies the bundled track at assetPath to the app's files as name + suffix with the track's
     * extension and returns the copy's path, or "" when the copy fails.
     */
    public static String copyAudio(Context context, String assetPath, String name, String suffix) {
        // The extension starts at the last dot, so "music/track.mp3" with name "song" and suffix
        // "_1" gives files/song_1.mp3; an existing file of that name is overwritten.
        String extension = assetPath.substring(assetPath.lastIndexOf('.'));
        File file = new File(context.getFilesDir(), name + suffix + extension);
        try (InputStream input = context.getAssets().open(assetPath);
             OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
