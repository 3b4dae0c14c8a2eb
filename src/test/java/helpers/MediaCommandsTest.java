package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import Jni.FFmpegCmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.AudioItem;
import processing.ExportCallback;

/**
 * The export commands run through the FFmpeg stand-in with Debian's ffmpeg: a slideshow of three
 * photos, the same with a bundled track under it, and a GIF.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCommandsTest {
    private static volatile float progress;

    @Test
    public void exportsRunThroughFfmpeg() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "frames");
        dir.mkdirs();
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.createGraphics();
            graphics.setColor(colors[i]);
            graphics.fillRect(0, 0, 320, 240);
            ImageIO.write(image, "jpg", new File(dir, "image" + i + ".jpg"));
        }
        String raw = new File(dir, "raw.mp4").getPath();
        assertTrue(run(MediaCommands.videoCommand(dir + "/image%d.jpg", raw, 1), 3000000L));
        assertEquals("video,320,240", probe(raw).trim());

        String music = MediaCommands.copyAudio(context, AudioItem.getDefaultList().get(1).path, "audio", "1");
        assertTrue(new File(music).length() > 0);
        String out = new File(dir, "out.mp4").getPath();
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        MediaCommands.mergeAudioVideo(raw, music, out, 6000, callback(done, ok));
        assertTrue(done.await(60, TimeUnit.SECONDS) && ok[0]);
        assertEquals("video,320,240\naudio", probe(out).trim());

        String longVideo = new File(dir, "long.mp4").getPath();
        assertTrue(run("-f lavfi -i color=c=red:s=320x240:d=9 -c:v libx264 -pix_fmt yuv420p " + longVideo, 0L));
        String looped = new File(dir, "_loop").getPath();
        done = new CountDownLatch(1);
        ok[0] = false;
        MediaCommands.loopAudio(longVideo, music, looped, callback(done, ok));
        assertTrue(done.await(60, TimeUnit.SECONDS) && ok[0]);
        assertEquals(9.0, duration(looped), 0.5);
        String mixed = new File(dir, "mixed.mp4").getPath();
        done = new CountDownLatch(1);
        ok[0] = false;
        MediaCommands.mixAudioVolume(longVideo, music, mixed, 0.0F, 0.5F, callback(done, ok));
        assertTrue(done.await(60, TimeUnit.SECONDS) && ok[0]);
        assertEquals("video,320,240\naudio", probe(mixed).trim());
        assertEquals(9.0, duration(mixed), 0.5);

        String gif = new File(dir, "out.gif").getPath();
        assertTrue(run(MediaCommands.gifCommand(dir + "/image%d.jpg", gif, 2.0F, 160, 120), 0L));
        assertEquals("video,160,120", probe(gif).trim());
        assertTrue(!run("-i " + dir + "/missing.jpg " + gif, 0L));
    }

    private static boolean run(String command, long durationUs) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        FFmpegCmd.exec(command, durationUs, callback(done, ok));
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue(!ok[0] || progress > 0.0F);
        return ok[0];
    }

    private static ExportCallback callback(CountDownLatch done, boolean[] ok) {
        return new ExportCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onProgress(float value) {
                progress = value;
            }
        };
    }

    private static double duration(String path) throws IOException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        try (Scanner scanner = new Scanner(process.getInputStream())) {
            return Double.parseDouble(scanner.next());
        }
    }

    static String probe(String path) throws IOException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", path).start();
        try (Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
