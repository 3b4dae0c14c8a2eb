/*
 * Runs the editor's exports end to end. A test posts ExportSettings into the host activity's
 * DownloadViewModel, or clicks through the export sheet, then waits on the main looper for the
 * result. The written file is checked with ffprobe, BitmapFactory, PDFBox or the print shadow. An
 * MP4 ends in a ShareFragment added to the host, while the other formats start an activity whose
 * action is ShareFragment's class name. The tests depend on SlideshowEditorTest's open, waitFor
 * and musicMs, and need ffprobe on the path of the machine running them.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShadowPdfDocument;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Scanner;

import model.ExportSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import viewmodel.DownloadViewModel;

/**
 * The editor's exports, chosen as the export sheet posts them, written by Debian's ffmpeg where
 * a video or GIF is made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp-mdpi", shadows = {ShadowPdfDocument.class, ShadowPrintManager.class})
public class SlideshowExportTest {
    static void export(NextActivity editor, ExportSettings settings) {
        // The value is set on the view model scoped to the host activity, and setting it starts
        // the export just as the sheet's download button does, so tests can skip the sheet.
        new ViewModelProvider(editor.requireActivity()).get(DownloadViewModel.class).getSettings().setValue(settings);
    }

    static String probe(String path) throws IOException {
        // Prints one CSV line without a name prefix for each stream, holding codec type, width and
        // height, then one for the duration. For example: video,180,320, then a line starting
        // audio, then 6.000000.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "csv=p=0", path).start();
        // The \A delimiter reads the whole output as one token, so empty output, as when ffprobe
        // cannot read the file, gives "".
        try (Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next().trim() : "";
        }
    }

    /** Exports an MP4 (settings null: as chosen in the export sheet) and returns what ffprobe says of it. */
    private static String mp4(NextActivity editor, ExportSettings settings) throws Exception {
        File raw = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "SlideShow"), ".Slide1.mp4");
        // Robolectric's MediaMetadataRetriever knows only metadata registered for a path, so this
        // raw file is given a 3000 ms duration before the export reads it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(raw.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        FragmentActivity host = editor.requireActivity();
        // null takes the user's route through the done button and the export sheet; any other
        // settings are posted directly.
        if (settings != null) {
            export(editor, settings);
        } else {
            host.findViewById(R.id.iv_done).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild");
            // the full size is the whole 366 x 650 card, its edge columns and rows included
            assertEquals("366 x 650", ((TextView) sheet.getDialog().findViewById(R.id.export_size_label)).getText().toString());
            ((RadioButton) sheet.getDialog().findViewById(R.id.size_half)).setChecked(true);
            // Half of 366 x 650 is 183 x 325, which comes out as the even 182 x 324 that
            // mp4WithMusic expects.
            sheet.getDialog().findViewById(R.id.export_download).performClick();
        }
        // The finished MP4 shows as a ShareFragment, found by its class name as tag, and its
        // result_path argument names the file.
        SlideshowEditorTest.waitFor(() -> share(host) != null);
        String path = share(host).getArguments().getString("result_path");
        assertTrue(new File(path).getName().endsWith(".mp4"));
        return probe(path);
    }

    private static ExportSettings small() {
        // Full size is 366 x 650, with the MP4 scaled to 180 x 320, which is already even.
        ExportSettings settings = new ExportSettings("download", "mp4", 366, 650);
        settings.setMp4Size(180, 320);
        return settings;
    }

    static Fragment share(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
    }

    @Test
    public void mp4WithMusic() throws Exception {
        // musicMs is static and outlives a test, so each test sets the length it needs before
        // open.
        SlideshowEditorTest.musicMs = 6000;
        // chosen in the sheet that the done button opens: half of the 366 x 650 card, made even
        String info = mp4(SlideshowEditorTest.open(3, true), null);
        assertTrue(info, info.startsWith("video,182,324\naudio"));
    }

    @Test
    public void mp4WithLoopedMusic() throws Exception {
        // A 1 s track is shorter than the video, so the editor loops it into a new file and
        // pathAudioUpdated no longer equals musicSourcePath.
        SlideshowEditorTest.musicMs = 1000;
        NextActivity editor = SlideshowEditorTest.open(3, true);
        String info = mp4(editor, small());
        assertTrue(info, info.startsWith("video,180,320\naudio"));
        // the 3 s video got the 1 s track three times over
        assertTrue(!editor.pathAudioUpdated.equals(editor.musicSourcePath));
        // the share screen took the editor's place: a loop failing now changes nothing.
        new EditingCallback(editor, editor.pathAudioUpdated).onFailure();
    }

    @Test
    public void mp4WithoutMusic() throws Exception {
        NextActivity editor = SlideshowEditorTest.open(3, true);
        // With the music deleted the file has only a video stream, and its 6 s length comes from
        // the slides alone.
        editor.cv_delete_music.performClick();
        String info = mp4(editor, small());
        assertTrue(info, info.startsWith("video,180,320\n"));
        assertTrue(info, !info.contains("audio"));
        // three slides at the preview's default 2 s each
        assertTrue(info, info.endsWith("\n6.000000"));
    }

    /** Exports in format and returns the file the share screen is opened on. */
    private static File shared(NextActivity editor, ExportSettings settings) throws Exception {
        // These formats start an activity instead of adding a fragment: its action is
        // ShareFragment's class name, and its result_path extra must name a non-empty file.
        ShadowActivity host = shadowOf(editor.requireActivity());
        export(editor, settings);
        // peek waits without taking the intent; getNextStartedActivity then takes it, so the next
        // call waits for a new one.
        SlideshowEditorTest.waitFor(() -> host.peekNextStartedActivity() != null);
        Intent intent = host.getNextStartedActivity();
        assertEquals(ShareFragment.class.getName(), intent.getAction());
        File file = new File(intent.getStringExtra("result_path"));
        assertTrue(file.getPath(), file.length() > 0);
        return file;
    }

    @Test
    public void imagesAndDocuments() throws Exception {
        NextActivity editor = SlideshowEditorTest.open(3, true);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SlideShow");

        // a GIF that cannot be written: the failed state and its toast
        File gifDir = new File(documents, "SlideShow/GIF");
        gifDir.getParentFile().mkdirs();
        // A plain file named GIF where the GIF folder belongs means the GIF cannot be written
        // there.
        assertTrue(gifDir.createNewFile());
        export(editor, new ExportSettings("download", "gif", 366, 650));
        // The failure shows the somethig_worng toast and sets title_main to process_failed.
        SlideshowEditorTest.waitFor(() -> editor.getString(R.string.somethig_worng).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(editor.getString(R.string.process_failed), editor.title_main.getText().toString());
        // Deleting the file lets the next GIF export create the folder and succeed.
        assertTrue(gifDir.delete());

        File gif = shared(editor, new ExportSettings("download", "gif", 366, 650));
        assertEquals(new File(documents, "SlideShow/GIF"), gif.getParentFile());
        // Only ffprobe's first line, the video stream, is compared, since a GIF reads as video at
        // the full 366 x 650.
        assertEquals("video,366,650", probe(gif.getPath()).split("\n")[0]);
        ExportSettings transparent = new ExportSettings("download", "gif", 366, 650);
        transparent.setGifTransparent(true);
        // The transparent GIF is also scaled, to 182 x 324.
        transparent.setGifSize(182, 324);
        assertEquals("video,182,324", probe(shared(editor, transparent).getPath()).split("\n")[0]);

        ExportSettings jpg = new ExportSettings("download", "jpg", 366, 650);
        // Quality 50 changes only the compression: the decoded width is still the full 366.
        jpg.setJpgQuality(50);
        File jpgFile = shared(editor, jpg);
        assertEquals(pictures, jpgFile.getParentFile());
        assertEquals(366, BitmapFactory.decodeFile(jpgFile.getPath()).getWidth());
        File png = shared(editor, new ExportSettings("download", "png", 366, 650));
        assertTrue(png.getName().endsWith(".png"));

        File svg = shared(editor, new ExportSettings("download", "svg", 366, 650));
        assertEquals(new File(documents, "SlideShow/SVG"), svg.getParentFile());
        // The SVG holds the frame as an image element at 0, 0 with the full width, and embeds its
        // pixels as a base64 JPEG data URI.
        assertTrue(new String(Files.readAllBytes(svg.toPath())).contains("<image x=\"0\" y=\"0\" width=\"366\""));
        assertTrue(new String(Files.readAllBytes(svg.toPath())).contains("xlink:href=\"data:image/jpeg;base64,/9j/"));

        File pdf = shared(editor, new ExportSettings("download", "pdfstandard", 366, 650));
        ExportSettings flat = new ExportSettings("download", "pdfstandard", 366, 650);
        flat.setFlattenPdf(true);
        File flatPdf = shared(editor, flat);
        // The plain and flattened PDFs both land in SlideShow/PDF, each with exactly one page.
        for (File file : new File[]{pdf, flatPdf}) {
            assertEquals(new File(documents, "SlideShow/PDF"), file.getParentFile());
            try (PDDocument document = PDDocument.load(file)) {
                assertEquals(1, document.getNumberOfPages());
            }
        }

        // Cleared first so waitFor sees this export's print job and not one left over from before.
        ShadowPrintManager.adapter = null;
        // the print job reads the PDF through the app's FileProvider, whose "external" root is
        // the external storage directory; Robolectric puts the public folders elsewhere.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        export(editor, new ExportSettings("download", "pdfprint", 366, 650));
        SlideshowEditorTest.waitFor(() -> ShadowPrintManager.adapter != null);
        // The job name is the app name followed by " Document".
        assertEquals(editor.getString(R.string.app_name) + " Document", ShadowPrintManager.jobName);
        File printed = new File(editor.requireContext().getCacheDir(), "printed.pdf");
        // write drives the adapter as the print system would, and "finished" means the PDF was
        // copied into printed.pdf.
        assertEquals("finished", ShadowPrintManager.write(printed));
        try (PDDocument document = PDDocument.load(printed)) {
            assertEquals(1, document.getNumberOfPages());
        }
        // a PDF that is gone by then fails the write, which says so.
        for (File file : new File(documents, "SlideShow/PDF").listFiles()) {
            assertTrue(file.delete());
        }
        assertEquals("failed", ShadowPrintManager.write(printed));
    }
}
