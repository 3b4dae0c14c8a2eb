/*
 * Runs a slideshow editor screen inside a fragment. Picked images are scaled into numbered JPEG
 * files in a temp folder, loaded into frameBitmaps, and played back by a repeating
 * FrameScaleAnimation that swaps previewImage on each repeat while a MediaPlayer plays the chosen
 * track. Text and image stickers sit on a StickerView above the preview, and every
 * TextEditListener and DrawableEditListener callback edits the view's current sticker. Export
 * requests arrive as ExportSettings through the activity-scoped DownloadViewModel: each format
 * first captures previewLayout as bitmaps, and MP4 then encodes the frames with FFmpegCmd, may
 * loop the track with EpEditor, merges audio and opens the share screen. Several fields are shared
 * across these paths, chiefly frameBitmaps with frameCount, currentIndex, tempImageDir,
 * musicSourcePath and textStyle, which sets both the preview frame time and the speed handed to
 * the video command.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import Jni.FFmpegCmd;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.MusicAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.canvas.CanvasRatioActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.AutoResizeTextView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.ringdroid.RingdroidSelectActivity;
import com.xiaopo.flying.sticker.StickerView;

import drawableeditor.DrawableEditFragment;
import drawableeditor.StickerEditPanelFactory;

import data.FontCatalog;

import helpers.ActivityHelper;
import helpers.AppUtils;
import utils.DataLoader;
import helpers.FrameScaleAnimation;
import helpers.MediaCommands;
import helpers.RecyclerItemClickListener;

import listeners.OnColorClickListener;
import listeners.OnItemChosenListener;

import media.AudioItem;
import media.FrameAnimation;

import model.ExportSettings;

import sheet.ModalBottomSheetFragment;
import sheet.ToolbarHelper;

import stickers.ImageSticker;
import stickers.StickerInfo;
import stickers.StickerItem;
import stickers.StickerItem2;
import stickers.StickerModel;

import texteditor.TextEditFragment;
import texteditor.TextStickerTool;

import viewmodel.DownloadListener;
import viewmodel.DownloadViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;

import VideoHandle.OnEditorListener;

import VideoHandle.EpEditor;

public class NextActivity extends Fragment implements TextEditFragment.TextEditListener, DrawableEditFragment.DrawableEditListener {
    /**
     * Read once by ImageLoadTask.onPostExecute. A value of 1 replaces the frame at currentIndex
     * with the bitmap decoded from replaceImagePath and then resets the mode to 0. A value of 0
     * just shows the current frame. Both fields are static, so they outlive any one instance of
     * this fragment.
     */
    static int replaceImageMode;
    static String replaceImagePath;
    /**
     * Its repeat count is set to frameCount - 1 and its duration to the per-frame time chosen by
     * textStyle. Each repeat advances the preview by one frame, so a full run shows every frame
     * once.
     */
    FrameScaleAnimation frameAnimation;
    /**
     * Number of frame files found by the last ImageLoadTask run. It sizes frameBitmaps and is the
     * upper bound for currentFrame and currentIndex.
     */
    int frameCount;
    /**
     * currentFrame and currentIndex move together in the animation listener, and the stop,
     * restart, pause and exit paths reset both to 0. currentIndex also picks the bitmap that the
     * rotation tab turns and that replaceImagePath replaces.
     */
    int currentFrame;
    /**
     * Preview player for the chosen track. setMusic replaces it. releaseMusicPlayer leaves a
     * fresh, unprepared instance rather than null, so a non-null player does not mean a track is
     * set; musicSourcePath is what records that.
     */
    MediaPlayer mediaPlayer;
    MusicAdapter audioAdapter;
    int playbackPosition;
    LinearLayout linearContainer;
    private RelativeLayout watermarkLayout;
    ImageView previewImage;
    private ImageView watermarkIcon;
    ImageView backgroundImage;
    private ImageView watermarkIconDisplay;
    ImageView playButton;
    /**
     * Built by applyCanvasRatio at the current frame width and shown by both watermark image
     * views: the animated one and the still one used for captures.
     */
    Bitmap watermarkBitmap;
    ImageView stopButton;
    private AutoResizeTextView watermarkText;
    TextView addMoreImageText;
    /**
     * Flip animators loaded in applyCanvasRatio. toggleWatermarkAnimation swaps their targets
     * between the watermark icon and the text on each call.
     */
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;
    LinearLayout musicTab, timeTab, rotationTab, stickerTab, textTab, filterTab, canvasTab;
    private ToolbarHelper toolbarHelper;
    /**
     * Non-cancelable dialog shown by exportFramesByType for PDF and SVG exports. The export
     * methods dismiss it on both success and failure paths.
     */
    private ProgressDialog waitDialog;
    private ModalBottomSheetFragment bottomSheet;
    DownloadListener exporter;
    private DownloadViewModel viewModel;
    Dialog styleDialog;
    /**
     * The final MP4 with audio, written by mergeAudio. rawVideo holds the silent video that
     * createVideo encodes from the frame JPEGs; both live in the public Movies/SlideShow folder.
     */
    File videoOutput;
    float audioVolume;
    Handler handler;
    float originalVolume;
    @BindView(R.id.catMusic)
    ViewGroup catMusic;
    @BindView(R.id.catSticker)
    ViewGroup catSticker;
    @BindView(R.id.cv_add_music)
    public ViewGroup cv_add_music;
    @BindView(R.id.cv_delete_music)
    public ViewGroup cv_delete_music;
    @BindView(R.id.cv_trim_music)
    public ViewGroup cv_trim_music;
    @BindView(R.id.cv_volume)
    public ViewGroup cv_volume;
    AppUtils appUtils;
    RelativeLayout previewLayout;
    /**
     * Folder of scaled source images named image0.jpg, image1.jpg and so on. ImageLoadTask writes
     * it and then reads it back into frameBitmaps.
     */
    File tempDir;
    ProgressBar loadingProgress;
    String tempDirPath;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Slide timing choice from 0 to 4, stored under the textstyle preference with default 2. It
     * sets preview frame durations of 500, 1000, 2000, 3000 and 4000 ms. createVideo maps it to
     * the encoder speed, and the same value scales the time argument passed to FFmpegCmd.exec.
     */
    int textStyle;
    RecyclerView filterList;
    @BindView(R.id.lay_frame)
    public FrameLayout lay_frame;
    @BindView(R.id.lay_gallery)
    public CardView lay_gallery;
    @BindView(R.id.lay_sticker)
    public CardView lay_sticker;
    @BindView(R.id.lay_sticker_drawable)
    public LinearLayout lay_sticker_drawable;
    @BindView(R.id.llMusicOptions)
    public ViewGroup llMusicOptions;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;
    RelativeLayout frameLayout;
    @BindView(R.id.mainCard)
    CardView mainCard;
    @BindView(R.id.mainlayout1)
    RelativeLayout mainlayout1;
    File[] imageFiles;
    ProgressDialog progressDialog;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    Bitmap blurredBitmap;
    Drawable blurredDrawable;
    @BindView(R.id.recycler_images)
    public LinearLayout recycler_images;
    @BindView(R.id.rlSubMusicTool)
    public ViewGroup rlSubMusicTool;
    @BindView(R.id.rv_audio)
    public RecyclerView rv_audio;
    int screenWidth;
    @BindView(R.id.sbStickerOpacity)
    public StartPointSeekBar sbStickerOpacity;
    @BindView(R.id.sbVolume)
    public StartPointSeekBar sbVolume;
    int screenHeight;
    @BindView(R.id.tab_content)
    public ViewGroup tab_content;
    @BindView(R.id.textSelected)
    public EditText textSelected;
    @BindView(R.id.title_main)
    TextView title_main;
    @BindView(R.id.title_sub)
    TextView title_sub;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    private StickerView stickerView;
    /**
     * Set by ImageLoadTask once the frames are loaded. exportMp4Frames calls it after writing the
     * last frame so that createVideo starts 100 ms later. While it is null, MP4 capture writes the
     * frames but never encodes them, and exportFramesByType skips GIF encoding.
     */
    OnItemChosenListener completionCallback;
    @BindView(R.id.viewText)
    public View viewText;
    /**
     * One bitmap per temp image, in numeric file order. Index 0 must exist because the stop,
     * restart, pause and exit paths all show frameBitmaps[0].
     */
    Bitmap[] frameBitmaps;
    private ArrayList<String> selectedImages;
    /**
     * Frame folder of the latest export. exportMp4Frames and exportFramesByType each reassign it,
     * and createVideo and mergeAudio read and empty whichever folder was set last, so those calls
     * must follow the MP4 capture that set it.
     */
    File tempImageDir;
    File outputDir;
    FrameAnimation animationSettings;
    File rawVideo;
    /**
     * Image count just before an add-more pick. ImageLoadTask numbers new files from this value,
     * so with 3 existing images the next two picks become image3.jpg and image4.jpg instead of
     * overwriting image0 and image1.
     */
    int existingImageCount = 0;
    /**
     * A width:height string parsed by applyCanvasRatio. Results from CanvasRatioActivity replace
     * it, and a result of "0" is mapped back to 9:16.
     */
    String canvasRatio = "9:16";
    boolean blurBackground = false;
    int currentIndex = 0;
    final int enabledTabColor = R.color.enabledTab;
    /**
     * Displayed fraction of the running encode or merge. The progress callbacks keep it at or
     * below 0.99, and it is reset to 0 when a job starts and when it ends.
     */
    float exportProgress = 0.0F;
    boolean pendingSave = false;
    /**
     * Path of the track chosen for the video. A null value means no music, and createVideo then
     * shares the silent raw video directly; resetMusicTabs sets it back to null.
     */
    String musicSourcePath = null;
    /**
     * False while the filter list is open. handleBack closes the list first, before it checks the
     * loading overlay or offers the exit dialog.
     */
    boolean panelHidden = true;
    /**
     * Paths that ImageLoadTask processes on its next run. For add-more it holds only the new
     * picks, while selectedImages keeps every image, so the 20-image cap counts them all.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    List selectedItems = new ArrayList<>();
    private TextEditFragment textEditor = null;
    private DrawableEditFragment stickerOptions = null;
    boolean editingText = false;
    /**
     * List behind the horizontal music strip. Position 0 opens the file picker, positions 1 and 2
     * are free tracks, and later positions need premium.
     */
    List<AudioItem> audioList = AudioItem.getDefaultList();
    String selectedAudioPath = null;
    /**
     * Track position remembered while the purchase screen (request 1923) is open, so that a
     * successful upgrade can start that track. A value of -1 means none.
     */
    int pendingAudioIndex = -1;
    boolean showWatermark = true;
    private boolean flipState = false;
    /**
     * Captured when the view is created. onResume compares it with the current premium state to
     * hide the watermark after an upgrade made elsewhere.
     */
    boolean wasFreeUser = false;
    /**
     * The seven bottom-tab labels and icons, filled in onCreateView in txt1..txt7 and img1..img7
     * order and recolored by highlightTab; the two arrays must stay index-aligned.
     */
    private TextView[] tabLabels = new TextView[7];
    private ImageView[] tabIcons = new ImageView[7];
    float gifProgress = 0.0F;
    float musicVolume = 1.0F;
    /**
     * Shared by both seek bars. Only live value changes act on the player or sticker; the
     * final-value callback does nothing.
     */
    private StartPointSeekBar.SeekBarListener seekListener = new StartPointSeekBar.SeekBarListener() {
        @Override
        public void onSeekBarValueSet(StartPointSeekBar seekBar, float v) {
        }

        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float v) {
            // The volume bar value is a percent turned into a 0..1 gain on both channels, so 60
            // gives 0.6. The duration check ignores the bar while the player reports no length.
            if (seekBar == sbVolume) {
                if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
                    musicVolume = v / 100.0f;
                    mediaPlayer.setVolume(musicVolume, musicVolume);
                }
            } else if (seekBar == sbStickerOpacity && stickerView != null) {
                StickerItem currentSticker = stickerView.getCurrentSticker();
                if (currentSticker != null && currentSticker instanceof ImageSticker) {
                    ((ImageSticker) currentSticker).setOpacity((int) v);
                    stickerView.updateSticker(currentSticker);
                }
            }
        }
    };
    /**
     * Stored by setMusic. prepareAudio uses it to decide whether a track shorter than the video is
     * repeated in the export; preview playback loops regardless.
     */
    boolean loopMusic = true;
    /**
     * Audio file that mergeAudio muxes into the video: either musicSourcePath itself or the
     * concatenated copy that prepareAudio builds.
     */
    String pathAudioUpdated = null;
    /**
     * Created lazily by showExitDialog on the first back press that reaches it, then reused by
     * later back presses.
     */
    androidx.appcompat.app.AlertDialog exitDialog = null;
    /**
     * Indexed by the ColorAdapter click position in showBackgroundDialog. It has 20 entries, so
     * the adapter must not offer more positions than that.
     */
    private int[] backgroundColors = new int[]{R.color.gray, R.color.color2, R.color.color3, R.color.color4,
            R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15, R.color.color16,
            R.color.color17, R.color.color18, R.color.color19, R.color.colorAccent};
    AlertDialog colorDialog = null;
    /**
     * Set by both loading overlays. Nothing shown here clears it.
     */
    boolean saving = false;

    /**
     * Can be called repeatedly from several export paths; only a showing dialog is dismissed.
     */
    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Builds an FFmpeg argument string that reads the same input count times and concatenates the
     * audio streams. For input a.mp3, count 3 and output out.mp3 it yields "-i a.mp3 -i a.mp3 -i
     * a.mp3 -filter_complex [0:a][1:a][2:a]concat=n=3:v=0:a=1 out.mp3". Paths are joined with
     * plain spaces, so a path containing a space would split into separate arguments.
     */
    private String buildAudioConcatCommand(String input, int count, String output) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append("-i ");
            builder.append(input);
            builder.append(" ");
        }
        builder.append("-filter_complex ");
        for (int i = 0; i < count; i++) {
            builder.append("[");
            builder.append(i);
            builder.append(":a]");
        }
        return builder.append("concat=n=").append(count).append(":v=0:a=1 ").append(output).toString();
    }

    private void initExporter() {
        this.exporter = new DownloadListener() {};
    }

    /**
     * Restores the default bottom layout: no sticker selected, every tool panel hidden, and the
     * image strip shown again.
     */
    private void resetPanels() {
        clearStickerSelection();
        hidePanels();
        recycler_images.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only after the frame animation has run at least once. The track's position is saved
     * before it is rewound to 0, so the next start from restartPreview plays from the beginning in
     * step with frame 0.
     */
    private void pausePreview() {
        if (frameAnimation.hasStarted()) {
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            previewLayout.clearAnimation();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        }
    }

    /**
     * Replays the slideshow from frame 0. Example: with 5 frames the repeat count is 4, giving 5
     * cycles, and at style 2 (2000 ms each) the run lasts 10 s. The listener's onAnimationStart
     * starts the music and swaps the play and stop buttons.
     */
    private void restartPreview() {
        filterList.setVisibility(View.GONE);
        panelHidden = true;
        currentFrame = 0;
        currentIndex = 0;
        previewImage.setImageBitmap(frameBitmaps[0]);
        frameAnimation.setRepeatCount(frameCount - 1);
        previewLayout.startAnimation(frameAnimation);
    }

    /**
     * Hands a finished PDF file to the system print service. onLayout reports a single
     * document-type result, and onWrite streams the file's bytes into the descriptor the print
     * framework supplies.
     */
    private void printPdf(File file) {
        PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                    CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
                // A cancelled layout must be reported through onLayoutCancelled; otherwise the
                // print framework keeps waiting for an answer.
                if (signal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // The true flag marks the layout as changed, so the framework always asks onWrite
                // for fresh content.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder("print_doc.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] ranges, ParcelFileDescriptor descriptor, CancellationSignal signal,
                    PrintDocumentAdapter.WriteResultCallback callback) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    // The authority is the package name plus .provider and must match a
                    // FileProvider declared for the app, or getUriForFile throws and the write is
                    // reported as failed.
                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                    input = getActivity().getContentResolver().openInputStream(uri);
                    output = new FileOutputStream(descriptor.getFileDescriptor());
                    // Copies in 1 KB chunks until read returns 0 or -1. The whole file is written
                    // whatever page ranges were requested, and ALL_PAGES is reported back.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (FileNotFoundException e) {
                    // the failure is reported; the streams are closed below
                    callback.onWriteFailed(e.toString());
                } catch (Exception e) {
                    callback.onWriteFailed(e.toString());
                } finally {
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ((PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE))
                .print(getString(R.string.app_name) + " Document", adapter, null);
    }

    /**
     * Trims rows and columns whose pixels are all exactly 0 (packed ARGB), scanning from each edge
     * inward and stopping at the first column or row that has content. Example: a 100 x 100 bitmap
     * with content only in x 10..89 and y 20..79 returns the 80 x 60 region starting at (10, 20).
     * A null input returns null.
     */
    public static Bitmap cropTransparentBorders(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int left = -1;
        for (int x = 0; x < width && left == -1; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    break;
                }
            }
        }
        // right and bottom start at 0 and the scan stops as soon as they change. Content found
        // only at column 0 or row 0 still leaves them at 0, which is the correct edge there.
        int right = 0;
        for (int x = width - 1; x >= 0 && right == 0; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }
        int top = -1;
        for (int y = 0; y < height && top == -1; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    break;
                }
            }
        }
        int bottom = 0;
        for (int y = height - 1; y >= 0 && bottom == 0; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }
        // If no pixel is non-zero, left and top stay at -1 and Bitmap.createBitmap rejects the
        // negative origin with an exception, so callers need a bitmap that has some content.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Encodes the frames that exportFramesByType wrote into .tempGifImages into a timestamped GIF
     * under Documents/SlideShow/GIF. GifExportCallback receives the result.
     */
    private void exportGif(ExportSettings settings) {
        gifProgress = 0.0F;
        // The %d pattern lets the encoder read image0, image1 and so on in numeric order. The
        // extension must match what exportFramesByType wrote: PNG for transparent GIFs, JPEG
        // otherwise.
        String inputPattern = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.tempGifImages")
                .toString() + (settings.isGifTransparent() ? "/image%d.png" : "/image%d.jpg");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "SlideShow/GIF");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("", "Can't create directory to save image.");
        }
        String fileName = "Gif_" + System.currentTimeMillis() + ".gif";
        String outputPath = dir.getPath() + File.separator + fileName;
        int width;
        int height;
        // The GIF size is used only when both the GIF width and height are non-zero; otherwise the
        // base export size applies.
        if (settings.getGifWidth() != 0 && settings.getGifHeight() != 0) {
            width = settings.getGifWidth();
            height = settings.getGifHeight();
        } else {
            width = settings.getWidth();
            height = settings.getHeight();
        }
        // The time argument is textStyle scaled by one million, as in createVideo, so the default
        // style 2 passes 2000000.
        FFmpegCmd.exec(MediaCommands.gifCommand(inputPattern, outputPath, 2.0F, width, height),
                (long) (textStyle * 1000.0F * 1000.0F), new GifExportCallback(this, outputPath));
    }

    /**
     * Saves only the frame currently on screen, with stickers and background, as a JPEG under the
     * Pictures storage folder, then opens the share screen.
     */
    private void exportJpg(ExportSettings settings) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.storage_folderName));
        if (!dir.exists()) {
            dir.mkdir();
        }
        int width;
        int height;
        // The JPG size replaces the base size only when it is non-zero and differs in width.
        // Example: base 1080 x 1920 with JPG 720 x 1280 gives 720 x 1280, while a JPG width of
        // 1080 keeps 1080 x 1920 even if the JPG height differs.
        if (settings.getJpgWidth() != 0 && settings.getJpgWidth() != settings.getWidth()) {
            width = settings.getJpgWidth();
            height = settings.getJpgHeight();
        } else {
            width = settings.getWidth();
            height = settings.getHeight();
        }
        // captureView has already trimmed transparent edges, so the scale step stretches whatever
        // remains to exactly width x height.
        Bitmap bitmap = captureView(previewLayout);
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            String fileName = "Image_" + System.currentTimeMillis() + ".jpg";
            File file = new File(dir, fileName);
            try {
                FileOutputStream stream = new FileOutputStream(file);
                scaled.compress(Bitmap.CompressFormat.JPEG, settings.getJpgQuality(), stream);
                stream.flush();
                stream.close();
                // The scaled copy is recycled only after it has been written and closed; the file
                // on disk is what openShare receives.
                if (!scaled.isRecycled()) {
                    scaled.recycle();
                }
                openShare(file.getPath(), "JPG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-page-per-image PDF from .tempGifImages, saves it under Documents/SlideShow/PDF
     * and sends it to the print dialog instead of the share screen.
     */
    private void exportPrintPdf() {
        AppUtils.prepareDocumentExport(getActivity());
        File imagesDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.tempGifImages");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "SlideShow/PDF");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("", "Can't create directory to save image.");
        }
        String fileName = "Pdf_" + System.currentTimeMillis() + ".pdf";
        String pdfPath = dir.getPath() + File.separator + fileName;
        PdfDocument document = new PdfDocument();
        // Every file in the folder becomes a page, in whatever order listFiles returns, so the
        // folder must hold only the capture written for this export.
        File[] files = imagesDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
            // Each page is as large as its bitmap in PDF points: a 1080 x 1920 capture makes a
            // 1080 x 1920 page. The page number is the loop index.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(),
                    bitmap.getHeight(), i).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            // The page is filled white before drawing, so transparent areas of a PNG capture print
            // as white.
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawPaint(paint);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            document.finishPage(page);
        }
        try {
            // The PDF is written fully before printPdf reads it back. The document is closed after
            // the try block on both paths.
            document.writeTo(new FileOutputStream(pdfPath));
            printPdf(new File(pdfPath));
            dismissWaitDialog();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            dismissWaitDialog();
        }
        document.close();
    }

    /**
     * Same flow and sizing rule as exportJpg, using the PNG width and height. The compressed
     * option passes a quality of 50 instead of 100 to Bitmap.compress.
     */
    private void exportPng(ExportSettings settings) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.storage_folderName));
        if (!dir.exists()) {
            dir.mkdir();
        }
        int width;
        int height;
        if (settings.getPngWidth() != 0 && settings.getPngWidth() != settings.getWidth()) {
            width = settings.getPngWidth();
            height = settings.getPngHeight();
        } else {
            width = settings.getWidth();
            height = settings.getHeight();
        }
        Bitmap bitmap = captureView(previewLayout);
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            String fileName = "Image_" + System.currentTimeMillis() + ".png";
            File file = new File(dir, fileName);
            try {
                FileOutputStream stream = new FileOutputStream(file);
                if (settings.isPngCompressed()) {
                    scaled.compress(Bitmap.CompressFormat.PNG, 50, stream);
                } else {
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                stream.flush();
                stream.close();
                if (scaled != null && !scaled.isRecycled()) {
                    scaled.recycle();
                }
                openShare(file.getPath(), "PNG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps every image in .tempGifImages as base64 data inside one SVG, stacking them vertically,
     * and writes it under Documents/SlideShow/SVG.
     */
    private void exportSvg(ExportSettings settings) {
        File imagesDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.tempGifImages");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "SlideShow/SVG");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("", "Can't create directory to save image.");
        }
        String fileName = "Svg_" + System.currentTimeMillis() + ".svg";
        String svgPath = dir.getPath() + File.separator + fileName;
        ArrayList<String> list = new ArrayList<>();
        File[] files = imagesDir.listFiles();
        list.clear();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getPath());
        }
        // Starts as an empty array, so if encoding fails the SVG is still written, with the canvas
        // size and no image elements.
        String[] encoded = new String[0];
        try {
            encoded = AppUtils.encodeImagesToBase64(list);
        } catch (IOException e) {
            e.printStackTrace();
            waitDialog.dismiss();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
        }
        int width = settings.getWidth();
        int height = settings.getHeight();
        // The canvas is one frame wide and as tall as all frames stacked: one 1080 x 1920 capture
        // gives a 1080 x 1920 SVG, two give 1080 x 3840.
        String path = writeSvgFile(buildSvg(encoded, width, height * list.size(), width, height), svgPath);
        waitDialog.dismiss();
        openShare(path, "SVG");
    }

    /**
     * Same page building as exportPrintPdf. The flatten option writes the PDF to the app's private
     * Documents folder first, then stores a flattened copy in the public folder and shares that
     * copy.
     */
    private void exportStandardPdf(ExportSettings settings) {
        AppUtils.prepareDocumentExport(getActivity());
        File imagesDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.tempGifImages");
        File dir;
        if (settings.isFlattenPdf()) {
            dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    getResources().getString(R.string.storage_folderName));
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    "SlideShow/PDF");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("", "Can't create directory to save image.");
        }
        String fileName = "Pdf_" + System.currentTimeMillis() + ".pdf";
        String pdfPath = dir.getPath() + File.separator + fileName;
        PdfDocument document = new PdfDocument();
        File[] files = imagesDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(),
                    bitmap.getHeight(), i).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawPaint(paint);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            document.finishPage(page);
        }
        try {
            document.writeTo(new FileOutputStream(pdfPath));
            // If flattening fails, flattenPdf returns "", and that empty path is what reaches
            // openShare.
            if (settings.isFlattenPdf()) {
                File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                        "SlideShow/PDF");
                if (!publicDir.exists()) {
                    publicDir.mkdir();
                }
                String flatName = "Pdf_" + System.currentTimeMillis() + ".pdf";
                pdfPath = flattenPdf(pdfPath, new File(publicDir, flatName).getPath());
            }
            try {
                openShare(pdfPath, "PDF");
            } catch (Exception e) {
                dismissWaitDialog();
                e.printStackTrace();
            }
            dismissWaitDialog();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            dismissWaitDialog();
        }
        document.close();
    }

    /**
     * Copies the list track at position to a working audio file, makes it the current music with
     * full volume, and restarts the preview 300 ms later. The delay lets the new player finish
     * setup first, and the activity check skips the restart if the fragment has been detached by
     * then.
     */
    private void playMusicAt(int position) {
        String path = MediaCommands.copyAudio(getActivity(), audioList.get(position).path,
                DataLoader.getAudioFileName(), "1");
        setMusic(path, 1.0f, loopMusic);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                restartPreview();
            }
        }, 300);
    }

    /**
     * Sizes the card, preview layout, preview image and background image to the largest frame of
     * the chosen ratio that AppUtils.fitFrame allows within the screen area. captureView and the
     * exports rely on these layout params holding exact pixel sizes.
     */
    private void applyCanvasRatio() {
        previewImage.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        String[] parts = canvasRatio.split(":");
        // The cast binds to the numerator, so "9:16" gives 9f / 16 = 0.5625 rather than integer 0.
        // A ratio string without a colon or with non-numeric parts throws here.
        Point size = AppUtils.fitFrame((float) Integer.parseInt(parts[0]) / Integer.parseInt(parts[1]),
                new Point(screenWidth, screenHeight));
        int width = size.x;
        int height = size.y;
        FrameLayout.LayoutParams previewParams = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) mainCard.getLayoutParams();
        cardParams.height = height;
        cardParams.width = width;
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mainCard.setLayoutParams(cardParams);
        previewParams.height = height;
        previewParams.width = width;
        previewLayout.setLayoutParams(previewParams);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        imageParams.height = height;
        imageParams.width = width;
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        previewImage.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        backgroundParams.height = height;
        backgroundParams.width = width;
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        backgroundImage.setLayoutParams(backgroundParams);
        // The watermark is sized from the frame width and placed in the frame's bottom-right
        // corner, inset by the margin dimension. Example: a 1080-wide frame, a 300-wide watermark
        // and a 16 px margin put it at x = 764.
        if (showWatermark) {
            Bitmap bitmap = watermarkBitmap = AppUtils.createWatermark(getActivity(), width, 1.0F);
            watermarkIcon.setImageBitmap(bitmap);
            watermarkIconDisplay.setImageBitmap(watermarkBitmap);
            watermarkLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(watermarkBitmap.getWidth(),
                    watermarkBitmap.getHeight());
            watermarkLayout.setLayoutParams(params);
            watermarkLayout.setX(previewLayout.getLayoutParams().width - watermarkBitmap.getWidth()
                    - getResources().getDimension(R.dimen.pir_watermark_margin_height1));
            watermarkLayout.setY(previewLayout.getLayoutParams().height - watermarkBitmap.getHeight()
                    - getResources().getDimension(R.dimen.pir_watermark_margin_height1));
            watermarkText.setText(getResources().getString(R.string.tap_to_remove));
            outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.out_animation);
            (inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.in_animation))
                    .addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleWatermarkAnimation();
                        }
                    }, 1000L);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            toggleWatermarkAnimation();
        } else {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tints every compound drawable and the text of a music option label with one color, and sets
     * whether the label's parent takes taps. onClick checks isClickable, so this is what enables
     * or disables an option.
     */
    private void setTabState(TextView label, int colorRes, boolean clickable) {
        Drawable[] drawables = label.getCompoundDrawables();
        int count = drawables.length;

        for (int i = 0; i < count; ++i) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                drawable.setColorFilter(getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
            }
        }

        label.setTextColor(getResources().getColor(colorRes));
        ((ViewGroup) label.getParent()).setClickable(clickable);
    }

    private void onWatermarkClick() {
    }

    /**
     * Renders each frame into previewLayout in turn, captures it, and writes image0.jpg,
     * image1.jpg and so on at quality 80 into .videoeditorfilterstestimage. After the last file it
     * hands off to completionCallback, which starts createVideo.
     */
    private void exportMp4Frames(ExportSettings settings) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSavingLoading();
                updateProgress(0);
            }
        });
        if (!(tempImageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/.videoeditorfilterstestimage")).exists()) {
            tempImageDir.mkdir();
        }
        // The 200 ms delay lets the saving overlay appear before the capture loop blocks the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                int width;
                int height;
                if (settings.getMp4Width() != 0 && settings.getMp4Width() != settings.getWidth()) {
                    width = settings.getMp4Width();
                    height = settings.getMp4Height();
                } else {
                    width = settings.getWidth();
                    height = settings.getHeight();
                }
                // the video encoder needs even dimensions
                if (width % 2 != 0) {
                    width++;
                }
                if (height % 2 != 0) {
                    height++;
                }
                // Each setImageBitmap takes effect in the capture on the next line because
                // captureView draws the view synchronously onto its own canvas.
                for (int i = 0; i < frameCount; i++) {
                    previewImage.setImageBitmap(frameBitmaps[i]);
                    Bitmap bitmap = captureView(previewLayout);
                    if (bitmap != null) {
                        Log.d("height:width", height + ":" + width);
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        String fileName = "image" + i + ".jpg";
                        File file = new File(tempImageDir, fileName);
                        try {
                            FileOutputStream stream = new FileOutputStream(file);
                            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            stream.flush();
                            stream.close();
                            // The return on the last frame skips the recycle below, so that scaled
                            // copy stays alive. Any exception inside the loop is swallowed, and a
                            // frame that failed to write leaves a gap in the numbering.
                            if (i == frameCount - 1) {
                                if (completionCallback != null) {
                                    completionCallback.onItemChosen(new Object());
                                }
                                return;
                            }
                            if (!scaled.isRecycled()) {
                                scaled.recycle();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, 200L);
    }

    /**
     * Captures frames for GIF, PDF or SVG into .tempGifImages. GIF shows the saving overlay with
     * progress; the document formats show the blocking wait dialog instead. The work runs 200 ms
     * later, after the chosen indicator is up.
     */
    private void exportFramesByType(ExportSettings settings) {
        AppUtils.prepareFrameExport(getActivity());
        if (settings.getFormat().equals("gif")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSavingLoading();
                    updateProgress(0);
                }
            });
        } else if (settings.getFormat().equals("pdfprint") || settings.getFormat().equals("pdfstandard")
                || settings.getFormat().equals("svg")) {
            waitDialog.show();
        }
        if (!(tempImageDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.tempGifImages"))
                .exists()) {
            tempImageDir.mkdir();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                int width;
                int height;
                // Only GIF has its own size override, used when its width is non-zero and differs
                // from the base width. Odd sizes are then made even, as in the MP4 path: 1081 x
                // 1921 becomes 1082 x 1922.
                if (settings.getFormat().equals("gif") && settings.getGifWidth() != 0
                        && settings.getGifWidth() != settings.getWidth()) {
                    width = settings.getGifWidth();
                    height = settings.getGifHeight();
                } else {
                    width = settings.getWidth();
                    height = settings.getHeight();
                }
                if (width % 2 != 0) {
                    width++;
                }
                if (height % 2 != 0) {
                    height++;
                }
                if (!settings.getFormat().equals("pdfprint") && !settings.getFormat().equals("pdfstandard")
                        && !settings.getFormat().equals("svg")) {
                    // every frame is saved; the last one starts the GIF encoding
                    for (int i = 0; i < frameCount; i++) {
                        previewImage.setImageBitmap(frameBitmaps[i]);
                        Bitmap bitmap = captureView(previewLayout);
                        if (bitmap != null) {
                            Log.d("height:width", height + ":" + width);
                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            String fileName;
                            // Non-GIF formats never reach this loop, so the empty file name branch
                            // is not taken for them.
                            if (settings.getFormat().equals("gif")) {
                                if (settings.isGifTransparent()) {
                                    fileName = "image" + i + ".png";
                                } else {
                                    fileName = "image" + i + ".jpg";
                                }
                            } else {
                                fileName = "";
                            }
                            File file = new File(tempImageDir, fileName);
                            try {
                                FileOutputStream stream = new FileOutputStream(file);
                                if (settings.getFormat().equals("gif")) {
                                    scaled.compress(settings.isGifTransparent() ? Bitmap.CompressFormat.PNG
                                            : Bitmap.CompressFormat.JPEG, 80, stream);
                                }
                                stream.flush();
                                stream.close();
                                // GIF encoding starts from the last frame only if
                                // completionCallback is set, that is, once ImageLoadTask has
                                // finished.
                                if (i == frameCount - 1) {
                                    if (completionCallback != null && settings.getFormat().equals("gif")) {
                                        exportGif(settings);
                                    }
                                    return;
                                }
                                if (scaled != null && !scaled.isRecycled()) {
                                    scaled.recycle();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                // documents are made from the current frame only
                Bitmap bitmap = captureView(previewLayout);
                if (bitmap != null) {
                    Log.d("height:width", height + ":" + width);
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // Documents always use the single name image1, PNG only for a transparent SVG,
                    // so the PDF and SVG builders read exactly this one capture.
                    String fileName = settings.getFormat().equals("svg") && settings.isSvgTransparent()
                            ? "image1.png" : "image1.jpg";
                    File file = new File(tempImageDir, fileName);
                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        scaled.compress(settings.getFormat().equals("svg")
                                ? settings.isSvgTransparent() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG
                                : Bitmap.CompressFormat.JPEG, 80, stream);
                        stream.flush();
                        stream.close();
                        // pdfprint is the fallthrough case: any format other than svg and
                        // pdfstandard that reaches this branch is printed.
                        if (settings.getFormat().equals("svg")) {
                            exportSvg(settings);
                        } else if (settings.getFormat().equals("pdfstandard")) {
                            exportStandardPdf(settings);
                        } else {
                            exportPrintPdf();
                        }
                        if (scaled != null && !scaled.isRecycled()) {
                            scaled.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200L);
    }

    /**
     * Adds a text sticker for the typed text at the sticker view's center. Its size is the default
     * dimension pair, clamped to the view size in one dimension at most. The style defaults to
     * font 3 of FontCatalog, black text and shadow, no background or texture, centered and
     * unlocked.
     */
    private void addTextSticker() {
        int width = (int) getResources().getDimension(R.dimen.text_sticker_width);
        int height = (int) getResources().getDimension(R.dimen.text_sticker_height);
        // Only one side is clamped: a too-wide default takes the view width and keeps its height,
        // and otherwise a too-tall one takes the view height. The nested check inside the middle
        // branch cannot pass, since that branch is only reached when the width already fits.
        if (width > stickerView.getWidth()) {
            width = stickerView.getWidth();
        } else if (height <= stickerView.getHeight()) {
            if (width > stickerView.getWidth() && height > stickerView.getHeight()) {
                width = stickerView.getWidth();
                height = stickerView.getHeight();
            }
        } else {
            height = stickerView.getHeight();
        }
        // Integer division happens before the float conversion, so an 801-pixel-wide view gives a
        // center x of 400.0, not 400.5.
        float centerX = stickerView.getWidth() / 2;
        float centerY = stickerView.getHeight() / 2;
        // Line breaks become spaces, so the sticker starts as a single line of text.
        String text = textSelected.getText().toString().replaceAll("\n", " ");
        StickerModel model = new StickerModel();
        model.setType("Text");
        model.setText(text);
        model.setPosX(centerX);
        model.setPosY(centerY);
        model.setWidth(width);
        model.setHeight(height);
        model.setFontName(FontCatalog.paths.get(3));
        model.setTextColor(Color.BLACK);
        model.setBgDrawable("");
        model.setTextAlpha(255);
        model.setShadowColor(Color.BLACK);
        model.setCurveValue(0);
        model.setBgColor(0);
        model.setBgAlpha(0);
        model.setTextGravity("C");
        model.setTexture("0");
        model.setUnderline(false);
        model.setLetterSpacing(0.0F);
        model.setLineSpacing(0.0F);
        model.setShadowX(0);
        model.setShadowY(0);
        model.setShadowRadius(0);
        model.setLockState("UnLock");
        PointF point = new PointF();
        point.x = centerX;
        point.y = centerY;
        StickerItem2 sticker = new StickerItem2(getContext(), model);
        stickerView.addSticker(sticker, point, width, height, 0.0F);
    }

    /**
     * Re-creates a sticker at its stored position, size and rotation: a text sticker from model
     * when one is given, otherwise an image sticker from info. onDuplicate passes exactly one of
     * the two as null.
     */
    private void addSticker(StickerInfo info, StickerModel model) {
        PointF point = new PointF();
        StickerItem sticker;
        int width;
        int height;
        float rotation;
        if (model != null) {
            point.x = model.getPosX();
            point.y = model.getPosY();
            StickerItem2 textSticker = new StickerItem2(getActivity(), model);
            sticker = textSticker;
            textSticker.refresh();
            width = model.getWidth();
            height = model.getHeight();
            rotation = model.getRotation();
        } else {
            point.x = info.getPosX();
            point.y = info.getPosY();
            sticker = new ImageSticker(getActivity(), info);
            width = info.getWidth();
            height = info.getHeight();
            rotation = info.getRotation();
        }
        stickerView.addSticker(sticker, point, width, height, rotation);
    }

    /**
     * Unlike pausePreview, this runs whether or not the animation has started, and it always
     * resets the preview to frame 0 and rewinds the track.
     */
    private void stopPreview() {
        filterList.setVisibility(View.GONE);
        panelHidden = true;

        previewLayout.clearAnimation();
        currentFrame = 0;
        currentIndex = 0;
        previewImage.setImageBitmap(frameBitmaps[0]);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }

        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
    }

    private void notifyUnsupported(String feature) {
    }

    /**
     * before a capture this swaps the animated watermark for the still image, pauses playback and
     * closes the panels. onResume swaps the watermark back.
     */
    private void preparePreviewExport() {
        if (showWatermark) {
            watermarkText.setVisibility(View.GONE);
            watermarkIcon.setVisibility(View.GONE);
            watermarkIconDisplay.setVisibility(View.VISIBLE);
        }
        filterList.setVisibility(View.GONE);
        panelHidden = true;
        pausePreview();
        resetPanels();
        clearStickerSelection();
    }

    /**
     * Built once in onCreate and reused for every PDF and SVG export. It cannot be cancelled by
     * the user, so each of those export paths must dismiss it.
     */
    private void initWaitDialog() {
        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
        waitDialog.setCancelable(false);
    }

    /**
     * Loads the PDF with PdfBox. When it has an AcroForm, every field is set read-only and the
     * form is flattened into page content before the document is saved to target. Returns target
     * on success, or "" on any exception.
     */
    public String flattenPdf(String source, String target) {
        try {
            try (PDDocument document = PDDocument.load(new File(source))) {
                PDAcroForm form = document.getDocumentCatalog().getAcroForm();
                if (form != null) {
                    for (PDField field : form.getFields()) {
                        if (field instanceof PDTextField) {
                            // Writing each text field's own value back regenerates that field's
                            // appearance, so flatten draws the current text.
                            field.setValue(((PDTextField) field).getValue());
                        }
                        field.setReadOnly(true);
                    }
                    form.flatten();
                }
                document.save(target);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each call swaps roles: one call fades the icon out and the text in, the next fades the text
     * out and the icon in. flipState records which way the last flip went.
     */
    public void toggleWatermarkAnimation() {
        boolean flipped;
        if (!flipState) {
            outAnimator.setTarget(watermarkIcon);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            flipped = true;
        } else {
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkIcon);
            outAnimator.start();
            inAnimator.start();
            flipped = false;
        }
        flipState = flipped;
    }

    /**
     * Nudges the selected text sticker 2 px per call. Screen y grows downward, so TOP subtracts
     * and BOTTOM adds. Any direction other than the four handled ones falls into the vertical
     * branch as a downward move.
     */
    @Override
    public void onTextMove(TextStickerTool.MoveDirection direction) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            if (direction == TextStickerTool.MoveDirection.LEFT) {
                currentSticker.setPosX(currentSticker.getPosX() - 2.0F);
            } else if (direction != TextStickerTool.MoveDirection.RIGHT) {
                currentSticker.setPosY(direction == TextStickerTool.MoveDirection.TOP
                        ? currentSticker.getPosY() - 2.0F : currentSticker.getPosY() + 2.0F);
            } else {
                currentSticker.setPosX(currentSticker.getPosX() + 2.0F);
            }
            stickerView.updateSticker(currentSticker);
            stickerView.invalidate();
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Hides all four tool panels, including the image strip; resetPanels shows the strip again
     * afterwards.
     */
    private void hidePanels() {
        recycler_images.setVisibility(View.GONE);
        catSticker.setVisibility(View.GONE);
        lay_frame.setVisibility(View.GONE);
        catMusic.setVisibility(View.GONE);
    }

    /**
     * Applies only to image stickers; text stickers ignore the Y rotation control.
     */
    @Override
    public void onDrawableRotateY(float value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof ImageSticker) {
            ((ImageSticker) currentSticker).setRotateY(value);
            stickerView.updateSticker(currentSticker);
        }
    }

    /**
     * Started from the host activity rather than this fragment, so the request code 1 result
     * reaches onActivityResult here only if the activity passes it on.
     */
    public void pickMusicFile() {
        Intent intent = new Intent(getActivity(), RingdroidSelectActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onTextFontChanged(String font) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setFont(getActivity(), font);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Returns the container duration in milliseconds, read from the metadata string. A file
     * without a duration entry makes parseLong throw.
     */
    public int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        return Integer.valueOf((int) Long.parseLong(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
    }

    /**
     * Playback is stopped and the preview returned to frame 0 only when music is actually playing;
     * a silent preview keeps its position.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            currentFrame = 0;
            currentIndex = 0;
            previewImage.setImageBitmap(frameBitmaps[0]);
        }
        super.onPause();
    }

    /**
     * Draws the view into a new ARGB bitmap sized from its layout params, not its measured size.
     * The params must therefore hold exact pixels, as applyCanvasRatio sets; a MATCH_PARENT or
     * WRAP_CONTENT value would be negative and fail. The trimmed copy is returned and the
     * full-size bitmap is recycled.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (bitmap != null) {
            Bitmap cropped = cropTransparentBorders(bitmap);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return cropped;
        }
        return null;
    }

    /**
     * Back is handled in priority order: an open text entry closes first, then an open filter
     * list, then a running job only shows a wait message, and only then the exit confirmation
     * appears.
     */
    public void handleBack() {
        ActivityHelper.getInstance().hideKeyboard(getActivity(), textSelected);
        if (viewText.getVisibility() == View.VISIBLE) {
            viewText.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).showActionBar();
        } else if (!panelHidden) {
            panelHidden = true;
            filterList.setVisibility(View.GONE);
        } else if (loading_indicator_view != null && loading_indicator_view.getVisibility() == View.VISIBLE) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        } else {
            // First press: the dialog is built and then shown. When it is already showing, the
            // press is ignored. When it exists but is hidden, it is shown again.
            if (exitDialog == null || exitDialog.isShowing()) {
                if (exitDialog != null) {
                    return;
                }
                showExitDialog();
            }
            exitDialog.show();
        }
    }

    /**
     * Opens the export sheet only if no sheet with this tag is visible. The sheet is told the
     * current capture size, rounded up to even numbers: a 1081 x 1921 capture reports 1082 x 1922.
     */
    public void openBottomSheet() {
        Fragment fragment = (ModalBottomSheetFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild");
        if (fragment == null || !fragment.isVisible() || !fragment.isAdded()) {
            Bitmap bitmap = captureView(previewLayout);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width % 2 != 0) {
                    width++;
                }
                if (height % 2 != 0) {
                    height++;
                }
                Log.d("height:width", height + ":" + width);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                pausePreview();
                (bottomSheet = new ModalBottomSheetFragment()).init(getActivity());
                bottomSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheetChild");
                bottomSheet.setImageSize(scaled.getWidth(), scaled.getHeight());
            }
        }
    }

    @Override
    public void onTextShadowXChanged(double value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setShadowX((int) value);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * applyCanvasRatio runs on every resume, so layout sizes and the watermark follow any ratio
     * change made while the screen was away. A free user who became premium in the meantime loses
     * the watermark, and the music list is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyCanvasRatio();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
        if (showWatermark) {
            watermarkIconDisplay.setVisibility(View.GONE);
            watermarkText.setVisibility(View.VISIBLE);
            watermarkIcon.setVisibility(View.VISIBLE);
        }
        if (wasFreeUser && AppUtils.isPremium(getActivity())) {
            showWatermark = false;
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextShadowYChanged(double value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setShadowY((int) value);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Stops and releases the current player, then puts a new, unprepared MediaPlayer in its place.
     * Later null checks therefore pass, but the player has no source until setMusic runs.
     */
    public void releaseMusicPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            playbackPosition = 0;
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Puts all five timing icons back to their off state, before the chosen one is switched on.
     */
    public void resetStyleIcons(ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5) {
        icon1.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        icon2.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        icon3.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        icon4.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        icon5.setImageDrawable(getResources().getDrawable(R.mipmap.off));
    }

    @Override
    public void onDrawableOpacityChanged(double value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof ImageSticker) {
            ((ImageSticker) currentSticker).setOpacity((int) value);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Clears the chosen track and leaves only "add music" enabled. Volume, trim and delete are
     * greyed and made non-clickable until setMusic runs again.
     */
    public void resetMusicTabs() {
        musicSourcePath = null;
        releaseMusicPlayer();
        setTabState((TextView) cv_volume.getChildAt(0), R.color.music_unselected, false);
        setTabState((TextView) cv_trim_music.getChildAt(0), R.color.music_unselected, false);
        setTabState((TextView) cv_delete_music.getChildAt(0), R.color.music_unselected, false);
        setTabState((TextView) cv_add_music.getChildAt(0), R.color.music_selected, true);
    }

    @Override
    public void onTextScaleChanged(float value) {
    }

    /**
     * Muxes pathAudioUpdated into rawVideo, writing videoOutput. On success the file is copied to
     * a new public output file, scanned and shown in ShareFragment. The temp frame folder is
     * emptied right after the merge is started, since the merge reads the encoded video rather
     * than the frames.
     */
    public void mergeAudio() {
        exportProgress = 0.0F;
        Objects.toString(Html.fromHtml("<b>0%</b> "));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(0);
            }
        });
        try {
            String outPath = videoOutput.getPath();
            // A throwaway player measures the track length in milliseconds, which is passed to
            // mergeAudioVideo; it is released immediately afterwards.
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(getActivity(), Uri.parse(pathAudioUpdated));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.setLooping(true);
            int duration = player.getDuration();
            player.release();
            Log.i("fnew", " : " + rawVideo.toString());
            Log.i("pathAudioUpdated", " : " + pathAudioUpdated);
            Log.i("outPath", " : " + outPath);
            Log.i("audDur", " : " + duration);
            MediaCommands.mergeAudioVideo(rawVideo.toString(), pathAudioUpdated, outPath, duration, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the user has left; a detached fragment then
                    // skips all UI work.
                    if (getActivity() == null) {
                        return;
                    }
                    Objects.toString(Html.fromHtml("<b>100%</b> "));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exportProgress = 0.0F;
                            // After a 200 ms pause the overlay is hidden and the result is
                            // published. If the copy fails, the empty target file is still scanned
                            // and shared.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    File file = AppUtils.getInstance().createOutputFile(getActivity(), ".mp4");
                                    try {
                                        copyFile(videoOutput, file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    AppUtils.scanFile(getActivity(), file.getPath());
                                    ((BaseActivity) getActivity()).replaceFragment(ShareFragment.class.getName(), null,
                                            ShareFragment.createArguments(file.getPath(), "VIDEO"));
                                    if (!AppUtils.isPremium(getActivity())) {
                                        ((BaseActivity) getActivity()).showInterstitialAd();
                                    }
                                }
                            }, 200L);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exportProgress = 0.0F;
                            showFailure();
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.somethig_worng),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // without a real value the shown progress creeps towards 99%
                            if ((int) (progress * 100.0F) == Integer.MAX_VALUE) {
                                float current = exportProgress;
                                if (current >= 0.9F && current < 1.0F) {
                                    exportProgress = current + 0.01F;
                                } else if (current < 0.9F) {
                                    exportProgress = current + 0.1F;
                                }
                                if (exportProgress >= 1.0F) {
                                    exportProgress = 0.99F;
                                }
                            } else {
                                // With a real value the display runs slightly ahead: 0.5 shows
                                // 60%, 0.95 shows 96%, and 1.0 is clamped to 99%, so 100% never
                                // appears before success.
                                exportProgress = progress;
                                if (progress >= 0.9F && progress < 1.0F) {
                                    exportProgress = progress + 0.01F;
                                } else if (progress < 0.9F) {
                                    exportProgress = progress + 0.1F;
                                }
                                if (exportProgress >= 1.0F) {
                                    exportProgress = 0.99F;
                                }
                            }
                            Objects.toString(Html.fromHtml("<b>" + (int) (exportProgress * 100.0F) + "%</b> "));
                            updateProgress((int) (exportProgress * 100.0F));
                        }
                    });
                }
            });
            // Only plain files inside the folder are deleted before the folder itself. Folder
            // delete fails if anything remains in it.
            if (tempImageDir.isDirectory()) {
                String[] children = tempImageDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(tempImageDir, children[i]).delete();
                }
            }
            if (tempImageDir.exists()) {
                tempImageDir.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects in the StickerView and hides the image sticker controls. It works even before
     * stickerView is bound.
     */
    public void clearStickerSelection() {
        if (stickerView != null) stickerView.selectSticker(null);
        lay_sticker_drawable.setVisibility(View.GONE);
    }

    @Override
    public void onDrawableColorPick() {
        this.notifyUnsupported("Drawable_Color");
    }

    @Override
    public void onTextColorChanged(String color) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setTextColor(color);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }

    }

    @Override
    public void onTextBackgroundCleared() {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setBackgroundValue(0);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Writes the SVG text and returns path, or "" after showing an error if writing fails. The
     * markup and base64 data are ASCII, so the platform default charset yields the same bytes.
     */
    public String writeSvgFile(String content, String path) {
        try {
            try (FileOutputStream stream = new FileOutputStream(path)) {
                stream.write(content.getBytes());
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            waitDialog.dismiss();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Makes the track cover the whole video. Example: a 12000 ms video with a 5000 ms track gives
     * ceil(2.4) = 3, so three copies are concatenated into a temp MP3 and the merge starts when
     * that finishes. With loopMusic off, or a track at least as long as the video, the original
     * file is merged as is.
     */
    protected void prepareAudio() {
        MediaPlayer player = MediaPlayer.create(getActivity(), Uri.parse(musicSourcePath));
        float audioDuration = player.getDuration();
        player.release();
        float videoDuration = getVideoDuration(rawVideo.toString());
        int loops = (int) Math.ceil(videoDuration / audioDuration);
        // a short track is repeated to cover the whole video
        if (loops > 1 && loopMusic) {
            String path = AppUtils.getInstance().createTempFile(".mp3").getPath();
            // The video duration in milliseconds is passed as the expected length of the concat
            // job.
            EpEditor.execCmd(buildAudioConcatCommand(musicSourcePath, loops, path), (long) videoDuration,
                    new EditingCallback(this, path));
        } else {
            pathAudioUpdated = musicSourcePath;
            mergeAudio();
        }
    }

    @Override
    public void onTextBackgroundAlphaChanged(int alpha) {
        StickerItem stickerItem = this.stickerView.getCurrentSticker();
        if (stickerItem != null && stickerItem instanceof StickerItem2) {
            ((StickerItem2) stickerItem).setBackgroundAlpha(alpha);
            this.stickerView.updateSticker(stickerItem);
            this.stickerView.redrawSticker(stickerItem, false);
        }

    }

    /**
     * Prepares a looping preview player for musicPath and records the chosen volume. The player is
     * released before it is replaced, so only one holds the audio at a time. A file that fails to
     * load leaves the new player unprepared; the error is printed and not rethrown.
     */
    public void setMusic(String musicPath, float volume, boolean loopMusic) {
        this.loopMusic = loopMusic;
        this.audioVolume = volume;
        this.originalVolume = (1 - volume);
        musicSourcePath = musicPath;
        // with a track set, its volume and delete tabs take taps again (resetMusicTabs greyed them).
        setTabState((TextView) cv_volume.getChildAt(0), R.color.music_selected, true);
        setTabState((TextView) cv_delete_music.getChildAt(0), R.color.music_selected, true);
        // Playback is not started here. onAnimationStart starts it when the preview runs.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicSourcePath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
        } catch (IllegalArgumentException
                | SecurityException
                | IllegalStateException
                | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextBgColorPick() {
        this.notifyUnsupported("Text_Bg_Color");
    }

    @Override
    public void onDrawableColorChanged(int color) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof ImageSticker) {
            ((ImageSticker) currentSticker).setColor(color);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * The tab whose label id matches turns grey and all others turn black. Passing 0 matches no
     * label, so every tab is shown unselected, and many handlers use that to clear the highlight.
     */
    public void highlightTab(int id) {
        for (int i = 0; i < tabLabels.length; ++i) {
            if (tabLabels[i].getId() == id) {
                tabLabels[i].setTextColor(this.getResources().getColor(R.color.md_grey_500));
                tabIcons[i].setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.md_grey_500));
            } else {
                tabLabels[i].setTextColor(this.getResources().getColor(R.color.black));
                tabIcons[i].setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.black));
            }
        }
    }

    @Override
    public void onTextLetterSpacingChanged(float spacing) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setLetterSpacing(spacing);
            stickerView.updateSticker(currentSticker);
        }

    }

    /**
     * Fills the horizontal music strip and routes taps. Position 0 opens the file picker,
     * positions 1 and 2 play directly, and any later position plays only for premium users.
     * Otherwise the position is remembered and the purchase screen is opened with request 1923,
     * whose result starts that track.
     */
    public void setupAudioList() {
        rv_audio.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        audioAdapter = new MusicAdapter(getActivity(), audioList, 210);
        rv_audio.setAdapter(audioAdapter);
        rv_audio.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rv_audio, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 means the touch did not land on an item.
                if (position == -1) return;
                if (position <= 2 || AppUtils.isPremium(getActivity())) {
                    audioAdapter.setSelectedPosition(position);
                    if (position == 0) pickMusicFile();
                    else playMusicAt(position);
                } else {
                    pendingAudioIndex = position;
                    Intent purchaseIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                    purchaseIntent.putExtra("fromActivity", "NoDialog");
                    startActivityForResult(purchaseIntent, 1923);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Copies the selected sticker by re-adding it from its stored info or model, then lets
     * placeDuplicate position the copy relative to the original. Image stickers whose info is not
     * duplicable are skipped.
     */
    @Override
    public void onDuplicate() {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null) {
            if (currentSticker instanceof ImageSticker) {
                StickerInfo info = ((ImageSticker) currentSticker).getInfo();

                if (!info.isDuplicable()) {
                    return;
                }

                this.addSticker(info, null);
                this.stickerView.placeDuplicate(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight(), true);
            } else {
                if (!(currentSticker instanceof StickerItem2)) {
                    return;
                }

                StickerModel model = ((StickerItem2) currentSticker).getModel();

                this.addSticker(null, model);
                this.stickerView.placeDuplicate(model.getPosX(), model.getPosY(), model.getWidth(), model.getHeight(), true);
            }
        }

    }

    /**
     * A texture of "-1" from the tool is stored as "0", the value new text stickers start with in
     * addTextSticker.
     */
    @Override
    public void onTextTextureChanged(String texture) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            if (texture.equals("-1")) {
                ((StickerItem2) currentSticker).setTexture(this.getActivity(), "0");
            } else {
                ((StickerItem2) currentSticker).setTexture(this.getActivity(), texture);
            }
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Lets the user pick the area behind the frame: black, white, the blurred first image that
     * ImageLoadTask prepared, or one of the 20 palette colors. The three fixed choices close the
     * dialog, while palette taps leave it open for more tries.
     */
    public void showBackgroundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        View view = View.inflate(getActivity(), R.layout.dialog_background, null);
        builder.setView(view);
        CardView black = view.findViewById(R.id.black);
        CardView blur = view.findViewById(R.id.blur);
        CardView white = view.findViewById(R.id.white);
        RecyclerView colors = view.findViewById(R.id.colors);
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
                blurBackground = false;
                backgroundImage.setBackgroundResource(R.color.black);
            }
        });
        blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
                blurBackground = true;
                backgroundImage.setBackground(blurredDrawable);
            }
        });
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
                blurBackground = false;
                backgroundImage.setBackgroundResource(R.color.white);
            }
        });
        colors.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        colors.setAdapter(new ColorAdapter(getActivity(), new OnColorClickListener() {
            @Override
            public void onColorClick(Object item, int position) {
                blurBackground = false;
                backgroundImage.setBackgroundResource(backgroundColors[position]);
            }
        }));
        (colorDialog = builder.create()).show();
    }

    /**
     * Each choice replaces the style, so bold and italic do not combine.
     */
    @Override
    public void onTextStyleChanged(TextStickerTool.TextStyle style) {

        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            if (style == TextStickerTool.TextStyle.ITALIC) {
                ((StickerItem2) currentSticker).setTypeface(Typeface.create(((StickerItem2) currentSticker).getTypeface(), Typeface.ITALIC), Typeface.ITALIC);
            } else if (style == TextStickerTool.TextStyle.BOLD) {
                ((StickerItem2) currentSticker).setTypeface(Typeface.create(((StickerItem2) currentSticker).getTypeface(), Typeface.BOLD), Typeface.BOLD);
            } else {
                ((StickerItem2) currentSticker).setTypeface(Typeface.create(((StickerItem2) currentSticker).getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }

            ((StickerItem2) currentSticker).refresh();
            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Builds but does not show the leave-without-saving dialog; handleBack shows it. "Yes" rewinds
     * playing music to frame 0 and finishes the host activity, and "Cancel" only dismisses the
     * dialog.
     */
    public void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        View view = View.inflate(this.getActivity(), R.layout.dialogexit1, null);
        builder.setView(view);
        RelativeLayout yesButton = view.findViewById(R.id.yes);
        RelativeLayout cancelButton = view.findViewById(R.id.cancel);
        TextView text = view.findViewById(R.id.header_text);
        text.setText(this.getActivity().getResources().getString(R.string.txt_Unsaved));
        text = view.findViewById(R.id.msg);
        text.setText(this.getActivity().getResources().getString(R.string.txt_leave));
        view.findViewById(R.id.adlayout).setVisibility(View.GONE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                exitDialog.dismiss();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    currentFrame = 0;
                    currentIndex = 0;
                    previewImage.setImageBitmap(frameBitmaps[0]);
                }

                getActivity().supportFinishAfterTransition();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        this.exitDialog = builder.create();
    }

    @Override
    public void onDrawableHueChanged(double value) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof ImageSticker) {
            ((ImageSticker) currentSticker).setHue((int) value);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Tilts the selected image sticker about the X axis with a 3D Camera, replacing the sticker's
     * whole matrix. Any earlier transform held in that matrix is lost.
     */
    @Override
    public void onDrawableRotateX(float degree) {
        StickerItem sticker = this.stickerView.getCurrentSticker();
        if (sticker != null && sticker instanceof ImageSticker) {
            PointF pointF = sticker.getCenterPoint();
            Camera camera = new Camera();
            camera.save();
            camera.rotateX(degree);
            camera.getMatrix(sticker.getMatrix());
            camera.restore();
            // The pre- and post-translate pair moves the pivot from the origin to the sticker
            // center. Example: with center (200, 150), the sticker is shifted by (-200, -150),
            // rotated, then shifted back, so it turns in place.
            sticker.getMatrix().preTranslate(-pointF.x, -pointF.y);
            sticker.getMatrix().postTranslate(pointF.x, pointF.y);
            this.stickerView.updateSticker(sticker);
            this.stickerView.invalidate();
        }
    }

    /**
     * Shows the overlay with the saving title at 0%. Nothing changes unless tvProgress is bound,
     * and any failure is only logged.
     */
    public void showSavingLoading() {
        try {
            if (tvProgress != null) {
                if (title_main != null) {
                    title_main.setText(R.string.saving);
                }
                if (title_sub != null) {
                    title_sub.setText(R.string.please_wait);
                }
                loading_indicator_view.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
                progress_bar.setProgress(0);
                ((BaseActivity) getActivity()).hideActionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saving = true;
    }

    /**
     * Same overlay as showSavingLoading but with the preparing title and "..." instead of a
     * percent, used while ImageLoadTask scales the images.
     */
    public void showLoading() {
        try {
            if (tvProgress != null) {
                if (title_main != null) {
                    title_main.setText(R.string.prep_for_anim);
                }
                if (title_sub != null) {
                    title_sub.setText(R.string.please_wait);
                }
                loading_indicator_view.setVisibility(View.VISIBLE);
                tvProgress.setText("...");
                progress_bar.setProgress(0);
                ((BaseActivity) getActivity()).hideActionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saving = true;
    }

    /**
     * Opens the text entry panel prefilled with the selected text sticker's text. editingText
     * makes the done button update that sticker instead of adding a new one.
     */
    @Override
    public void onTextEdit() {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            editingText = true;
            ((BaseActivity) getActivity()).hideActionBar();
            textSelected.setText(((StickerItem2) currentSticker).getText());
            textSelected.requestFocus();
            ActivityHelper.getInstance().showKeyboard(getActivity(), textSelected);
            viewText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scans the file into the media store, then opens ShareFragment in a SubActivity with the path
     * and a type label. Non-premium users are also shown the host's interstitial ad.
     */
    public void openShare(String path, String type) {
        AppUtils.scanFile(getActivity(), path);
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        Bundle bundle = ShareFragment.createArguments(path, type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (!AppUtils.isPremium(getActivity())) {
            ((BaseActivity) getActivity()).showInterstitialAd();
        }
    }

    @Override
    public void onTextShadowColorChanged(int color) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setShadowColor(color);
            this.stickerView.updateSticker(currentSticker);
            this.stickerView.redrawSticker(currentSticker, false);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result from the music picker started in pickMusicFile. The path comes from the result
        // URI's path part, and volume and loop extras default to 1.0 and true.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = intent.getData().getPath();
            Log.i("path", " : " + path);
            float volume = intent.getFloatExtra("volume", 1.0F);
            boolean loop = intent.getBooleanExtra("loop", true);
            if (path != null) {
                setMusic(path, volume, loop);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        restartPreview();
                    }
                }, 300L);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Result of the add-more picker. imagePaths is cleared first so that ImageLoadTask
        // processes only the new picks, numbered from existingImageCount. The "" argument keeps
        // the temp folder's existing images.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                ArrayList<String> results = intent.getStringArrayListExtra("result");
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    uris.add(Uri.parse(results.get(i)));
                }
                if (uris.size() > 0) {
                    imagePaths.clear();
                    for (Uri uri : uris) {
                        String copied = appUtils.saveUriAsFile(getActivity(), uri, ".jpg");
                        imagePaths.add(copied);
                        selectedImages.add(copied);
                    }
                    new ImageLoadTask().execute(new String[]{""});
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Image picked for an image sticker. The first copy goes to CropActivity with request
        // 13322, whose result adds the cropped file as a sticker.
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                ArrayList<String> results = intent.getStringArrayListExtra("result");
                ArrayList<Uri> uris = new ArrayList<>();
                for (int i = 0; i < results.size(); i++) {
                    uris.add(Uri.parse(results.get(i)));
                }
                ArrayList<String> copiedPaths = new ArrayList<>();
                for (Uri uri : uris) {
                    copiedPaths.add(appUtils.saveUriAsFile(getActivity(), uri, ".jpg"));
                }
                catSticker.setVisibility(View.GONE);
                sbStickerOpacity.setProgress(255.0F);
                lay_sticker_drawable.setVisibility(View.VISIBLE);
                // "" from saveUriAsFile marks a failed copy, and only the first pick is used.
                if (!copiedPaths.get(0).equals("")) {
                    Intent cropIntent = new Intent(getActivity(), CropActivity.class);
                    cropIntent.putExtra("Image_Path", copiedPaths.get(0));
                    startActivityForResult(cropIntent, 13322);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Checked without a result code: any returned intent whose extras hold imagePath adds a
        // sticker.
        if (requestCode == 13322 && intent != null) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String imagePath = extras.getString("imagePath");
                    addDrawableSticker(getActivity(), imagePath, "TAG_IMAGE");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
            }
        }
        // Sticker chosen from StickerGalleryActivity. The opacity bar is reset to 255 so it
        // matches the new sticker's opacity.
        if (requestCode == 136 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                hidePanels();
                catSticker.setVisibility(View.GONE);
                sbStickerOpacity.setProgress(255.0F);
                lay_sticker_drawable.setVisibility(View.VISIBLE);
                String stickerName = intent.getStringExtra("stickerName");
                addDrawableSticker(getActivity(), stickerName, "STICKER");
            } else {
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Ratio from CanvasRatioActivity. An empty string changes nothing, and "0" falls back to
        // 9:16.
        if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String ratio = intent.getStringExtra("canvasRatio");
                if (!ratio.equals("")) {
                    canvasRatio = ratio;
                    if (ratio.equals("0")) {
                        canvasRatio = "9:16";
                    }
                    applyCanvasRatio();
                }
            } else {
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // -1 is Activity.RESULT_OK. After a successful upgrade the watermark goes, the music list
        // redraws, and the track the user had tapped starts.
        if (requestCode == 1923 && resultCode == -1 && AppUtils.isPremium(getActivity())) {
            showWatermark = false;
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
            audioAdapter.notifyDataSetChanged();
            try {
                if (pendingAudioIndex != -1) {
                    audioAdapter.setSelectedPosition(pendingAudioIndex);
                    playMusicAt(pendingAudioIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Music option taps are gated by isClickable, which setTabState sets. Disabled options are
     * ignored even though their views still receive clicks.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_add_music:
                if (cv_add_music.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.cv_delete_music:
                if (cv_delete_music.isClickable()) {
                    resetMusicTabs();
                    audioAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.cv_volume:
                if (cv_volume.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rv_audio.setVisibility(View.INVISIBLE);
                    sbVolume.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_hide:
                llMusicOptions.setVisibility(View.VISIBLE);
                break;
            case R.id.watermark_rel:
                onWatermarkClick();
                break;
        }
    }

    /**
     * Keeps the bottom panels in step with sticker selection: a text sticker opens the text tools,
     * an image sticker opens the drawable tools, and clearing or deleting a sticker returns to the
     * image strip.
     */
    public void setupStickerListener() {
        if (stickerView != null) {
            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

                public void onStickerAdded(StickerItem sticker) {
                }

                public void onStickerDragFinished(StickerItem sticker) {
                }

                public void onSelectionCleared() {
                    lay_frame.setVisibility(View.GONE);
                    lay_sticker_drawable.setVisibility(View.GONE);
                    recycler_images.setVisibility(View.VISIBLE);
                    highlightTab(0);

                    stickerView.setShowHandles(false);
                    stickerView.setShowHandles(true);

                }

                // Hides all panels as soon as a sticker is touched; onStickerSelected then reopens
                // the one that fits the sticker.
                public void onStickerTouchedDown(StickerItem sticker) {
                    hidePanels();
                }


                // A double tap on a text sticker opens the same editing panel as onTextEdit.
                public void onStickerDoubleTapped(StickerItem sticker) {


                    if (sticker != null) {

                        if (sticker instanceof StickerItem2) {
                            editingText = true;
                            ((BaseActivity) getActivity()).hideActionBar();
                            textSelected.setText(((StickerItem2) sticker).getText());
                            textSelected.requestFocus();

                            ActivityHelper.getInstance().showKeyboard(getActivity(), textSelected);
                            viewText.setVisibility(View.VISIBLE);
                        }

                    }
                }

                public void onStickerDeleted(StickerItem sticker) {
                    lay_frame.setVisibility(View.GONE);
                    lay_sticker_drawable.setVisibility(View.GONE);
                    lay_sticker_drawable.setVisibility(View.GONE);
                    recycler_images.setVisibility(View.VISIBLE);


                }

                public void onStickerClicked(StickerItem sticker) {
                }

                public void onStickerZoomFinished(StickerItem sticker) {
                }

                public void i(StickerItem sticker) {
                }

                public void j(StickerItem sticker) {
                }

                public void onStickerUpdated(StickerItem sticker) {
                }

                // The tools panels are synced to the chosen sticker (opacity, color, and font for
                // text), so their controls start from the sticker's current values.
                public void onStickerSelected(StickerItem sticker) {

                    if (sticker != null) {
                        if (sticker instanceof StickerItem2) {
                            highlightTab(R.id.txt4);
                            lay_sticker_drawable.setVisibility(View.GONE);
                            lay_frame.setVisibility(View.VISIBLE);
                            if (textEditor != null) {
                                textEditor.setOpacity(((StickerItem2) sticker).getOpacity());
                                textEditor.setTextColor(((StickerItem2) sticker).getTextColor());
                                textEditor.setFontName(((StickerItem2) sticker).getFontName());
                            }

                        } else {
                            if (sticker instanceof ImageSticker) {
                                highlightTab(R.id.txt3);
                                lay_sticker_drawable.setVisibility(View.VISIBLE);
                                if (stickerOptions != null) {
                                    stickerOptions.setOpacity(((ImageSticker) sticker).getOpacity());
                                    stickerOptions.setColor(((ImageSticker) sticker).getColor());
                                }

                            }


                        }
                    }
                }

                public void onHandlesShown(boolean shown) {
                }
            });
        }

    }

    @Override
    public void onTextColorPick() {
        this.notifyUnsupported("Text_Color");
    }

    /**
     * Adds a square image sticker centered in the view. The default size is clamped to the view
     * width, or else to the view height. Example: a size of 300 in an 800 x 600 view stays 300 and
     * gets its top-left corner at (250, 150). In a 250-wide view it shrinks to 250. The check
     * nested inside the fitting branch cannot pass.
     */
    public void addDrawableSticker(Context context, String path, String type) {
        int size = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);
        if (size <= stickerView.getWidth()) {
            if (size <= stickerView.getHeight()) {
                if (size > stickerView.getWidth() && size > stickerView.getHeight()) {
                    if (stickerView.getWidth() < stickerView.getHeight()) {
                        size = stickerView.getWidth();
                    } else {
                        size = stickerView.getHeight();
                    }
                }
            } else {
                size = stickerView.getHeight();
            }
        } else {
            size = stickerView.getWidth();
        }
        int centerX = stickerView.getWidth() / 2;
        int half = size / 2;
        float top = stickerView.getHeight() / 2 - half;
        StickerInfo info = new StickerInfo();
        info.setType(type);
        info.setPath(path);
        info.setPosX(centerX - half);
        info.setPosY(top);
        info.setWidth(size);
        info.setHeight(size);
        info.setColorValue(0);
        info.setHueValue(0);
        info.setOpacity(255);
        info.setScale(1.0F);
        info.setRotation(0.0F);
        info.setColorName("");
        stickerView.addSticker(new ImageSticker(context, info), 1);
    }

    /**
     * Hides the overlay if shown and brings the action bar back. Exceptions, such as a detached
     * activity, are swallowed.
     */
    public void hideLoading() {
        try {
            if (loading_indicator_view != null && loading_indicator_view.getVisibility() == View.VISIBLE) {
                loading_indicator_view.setVisibility(View.GONE);
            }
            ((BaseActivity) getActivity()).showActionBar();
        } catch (Exception e) {
        }
    }

    /**
     * Turns the selected sticker of either kind 2 degrees counter-clockwise per call;
     * onRotateRight is the mirror.
     */
    @Override
    public void onRotateLeft() {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null) {
            currentSticker.setRotation(currentSticker.getRotation() - 2.0F);
            stickerView.updateSticker(currentSticker);
            stickerView.invalidate();
            stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Shows the failure titles at 0%, then hides the overlay after 1.5 s. If setting the titles
     * throws, the overlay is hidden at once. It posts to the UI thread itself, so callbacks on
     * other threads can call it directly.
     */
    public void showFailure() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (title_main != null) {
                        title_main.setText(getActivity().getResources().getString(R.string.process_failed));
                    }
                    if (title_sub != null) {
                        title_sub.setText(getActivity().getResources().getString(R.string.try_again));
                    }
                    tvProgress.setText("0%");
                    progress_bar.setProgress(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            loading_indicator_view.setVisibility(View.GONE);
                            ((BaseActivity) getActivity()).showActionBar();
                        }
                    }, 1500L);
                } catch (Exception e) {
                    loading_indicator_view.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).showActionBar();
                }
            }
        });
    }

    /**
     * Grows the selected sticker 5 px per side while moving its origin 2 px up-left, roughly
     * keeping the center. Example: 100 x 100 at (50, 50) becomes 105 x 105 at (48, 48). Text
     * stickers are refreshed so their text re-lays out at the new size.
     */
    @Override
    public void onZoomIn() {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null) {
            currentSticker.setPosX(currentSticker.getPosX() - 2.0F);
            currentSticker.setPosY(currentSticker.getPosY() - 2.0F);
            currentSticker.setWidth((int) (currentSticker.getWidth() + 5.0F));
            currentSticker.setHeight((int) (currentSticker.getHeight() + 5.0F));
            if (currentSticker instanceof StickerItem2) {
                ((StickerItem2) currentSticker).refresh();
            }

            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);
        }

    }

    @Override
    public void onEditorClosed() {
    }

    /**
     * Runs before the view exists: it loads the timing preference, copies the SELECTED_IMAGES
     * argument into imagePaths and measures the usable frame area. On the very first use it opens
     * the ratio picker, since the openCanvas flag is saved at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();
        textStyle = prefs.getInt("textstyle", 2);
        // getArguments must be non-null here; the screen is always opened with an argument bundle.
        if (this.getArguments().containsKey("SELECTED_IMAGES")) {
            selectedImages = this.getArguments().getStringArrayList("SELECTED_IMAGES");
            for (int i = 0; i < selectedImages.size(); i++) {
                imagePaths.add(selectedImages.get(i));
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        // The frame area excludes a 250dp band for the tool panels, so fitFrame never lets the
        // preview run under them.
        screenHeight = (int) (displayMetrics.heightPixels - getResources().getDimension(R.dimen.dp250));
        if (!prefs.getBoolean("openCanvas", false)) {
            prefsEditor.putBoolean("openCanvas", true);
            prefsEditor.apply();
            startActivityForResult(new Intent(getActivity(), CanvasRatioActivity.class), 137);
        }
        initExporter();
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.init(getActivity());

        initWaitDialog();
    }

    /**
     * blurring at one fifth of the size widens the effective blur, and 25 is the largest radius
     * ScriptIntrinsicBlur accepts. A 1080 x 1920 bitmap comes back 216 x 284: 20% of each side,
     * then 100 px off the height when the height has them to spare.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        int width = Math.round((float) bitmap.getWidth() * 0.2F);
        int height = Math.round((float) bitmap.getHeight() * 0.2F);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // A second bitmap of the same size is the blur's output target, because the intrinsic
        // needs separate input and output allocations.
        Bitmap blurred = Bitmap.createBitmap(scaled);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, scaled);
        Allocation output = Allocation.createFromBitmap(renderScript, blurred);
        blur.setRadius(25.0F);
        blur.setInput(input);
        blur.forEach(output);
        // the result lands in blurred, a separate bitmap, so scaled can be recycled.
        output.copyTo(blurred);
        if (scaled != null) {
            scaled.recycle();
        }

        return Bitmap.createScaledBitmap(blurred, width, height > 100 ? height - 100 : height, true);
    }

    /**
     * Shrinks by the inverse of onZoomIn, but only while both sides exceed 20, so a sticker
     * bottoms out between 16 and 20 px. Example: a width of 21 becomes 16 and the next call does
     * nothing.
     */
    @Override
    public void onZoomOut() {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker.getWidth() > 20.0F && currentSticker.getHeight() > 20.0F) {
            currentSticker.setPosX(currentSticker.getPosX() + 2.0F);
            currentSticker.setPosY(currentSticker.getPosY() + 2.0F);
            currentSticker.setWidth((int) (currentSticker.getWidth() - 5.0F));
            currentSticker.setHeight((int) (currentSticker.getHeight() - 5.0F));
            if (currentSticker instanceof StickerItem2) {
                ((StickerItem2) currentSticker).refresh();
            }

            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Takes a whole percent, e.g. 42 for 0.42, and writes it to both the label and the bar.
     * Failures are ignored.
     */
    public void updateProgress(int progress) {
        try {
            if (tvProgress != null) {
                tvProgress.setText(progress + "%");
                progress_bar.setProgress(progress);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTextShadowColorPick() {
        this.notifyUnsupported("Text_Shadow_Color");
    }

    /**
     * Nudges the selected image sticker 2 px per call. Any direction other than LEFT, RIGHT and
     * TOP moves it down.
     */
    @Override
    public void onDrawableMove(StickerEditPanelFactory.ControlDirection direction) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof ImageSticker) {
            if (direction == StickerEditPanelFactory.ControlDirection.LEFT) {
                currentSticker.setPosX(currentSticker.getPosX() - 2.0F);
            } else if (direction == StickerEditPanelFactory.ControlDirection.RIGHT) {
                currentSticker.setPosX(currentSticker.getPosX() + 2.0F);
            } else {
                if (direction == StickerEditPanelFactory.ControlDirection.TOP) {
                    currentSticker.setPosY(currentSticker.getPosY() - 2.0F);
                } else {
                    currentSticker.setPosY(currentSticker.getPosY() + 2.0F);
                }


            }
            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);

        }

    }

    @Override
    public void onRotateRight() {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();

        if (currentSticker != null) {
            currentSticker.setRotation(currentSticker.getRotation() + 2.0F);
            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Encodes the frame JPEGs in tempImageDir into rawVideo with FFmpegCmd. On success, with no
     * music, it deletes the frames and shares a copy of the silent video. With music it hands over
     * to prepareAudio, which loops the track if needed and then calls mergeAudio.
     */
    public void createVideo() {
        if (!(outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "/SlideShow")).exists()) {
            outputDir.mkdirs();
        }
        // The paths are built by string concatenation onto the Movies/SlideShow folder, so the
        // file names come out exactly as DataLoader's prefix dictates.
        String videoPath = outputDir + DataLoader.getFilePrefix() + "Slide.mp4";
        String rawPath = outputDir + DataLoader.getFilePrefix() + "Slide1.mp4";
        videoOutput = new File(videoPath);
        String rawVideoPath = (rawVideo = new File(rawPath)).toString();
        int style = this.textStyle;
        // This starting value survives only for styles 3 and 4, as "0.33333334" and "0.25". Style
        // 0 would give "Infinity" here and is overwritten.
        String speed = String.valueOf(1.0F / style);
        if (style != 0) {
            if (style == 1) {
                speed = "1";
            } else if (style == 2) {
                speed = "0.5";
            } else if (style != 3 && style != 4) {
                speed = "2";
            }
        } else {
            speed = "2";
        }
        if (rawVideoPath.equals("")) {
            return;
        }
        // textStyle picks the speed string: 0 gives "2", 1 gives "1", 2 gives "0.5", 3 and 4 give
        // 1/3 and 1/4, and any other value gives "2": images a second, as the preview shows them.
        // The second argument is textStyle times one million, so style 3 passes 3000000.
        FFmpegCmd.exec(MediaCommands.videoCommand(tempImageDir.toString() + "/image%d.jpg", rawVideoPath,
                Float.valueOf(speed).floatValue()), (long) (this.textStyle * 1000.0F * 1000.0F),
                new OnEditorListener() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String music = musicSourcePath;
                        exportProgress = 0.0F;
                        // With no track the frames are removed right away and rawVideo itself is
                        // copied to the published output file.
                        if (music == null) {
                            if (tempImageDir.isDirectory()) {
                                String[] children = tempImageDir.list();
                                for (int i = 0; i < children.length; i++) {
                                    new File(tempImageDir, children[i]).delete();
                                }
                            }
                            tempImageDir.delete();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    File file = AppUtils.getInstance().createOutputFile(getActivity(), ".mp4");
                                    try {
                                        copyFile(rawVideo, file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    AppUtils.scanFile(getActivity(), file.getPath());
                                    ((BaseActivity) getActivity()).replaceFragment(ShareFragment.class.getName(), null,
                                            ShareFragment.createArguments(file.getPath(), "VIDEO"));
                                    if (!AppUtils.isPremium(getActivity())) {
                                        ((BaseActivity) getActivity()).showInterstitialAd();
                                    }
                                }
                            }, 200L);
                        } else {
                            // A NullPointerException from prepareAudio, such as a missing
                            // tempImageDir or rawVideo, is only logged, and the overlay stays up.
                            updateProgress((int) (exportProgress * 100.0F));
                            try {
                                prepareAudio();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailure();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.somethig_worng),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // without a real value the shown progress creeps towards 99%
                if ((int) (100.0F * progress) == Integer.MAX_VALUE) {
                    float current = exportProgress;
                    if (current >= 0.9F && current < 1.0F) {
                        exportProgress = current + 0.01F;
                    } else if (current < 0.9F) {
                        exportProgress = current + 0.1F;
                    }
                    if (exportProgress >= 1.0F) {
                        exportProgress = 0.99F;
                    }
                } else {
                    exportProgress = progress;
                    if (progress >= 0.9F && progress < 1.0F) {
                        exportProgress = progress + 0.01F;
                    } else if (progress < 0.9F) {
                        exportProgress = progress + 0.1F;
                    }
                    if (exportProgress >= 1.0F) {
                        exportProgress = 0.99F;
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress((int) (exportProgress * 100.0F));
                    }
                });
            }
        });
    }

    @Override
    public void onTextBackgroundChanged(int value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setBackgroundValue(value);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    /**
     * Binds the layout, configures the host's action bar, builds the text and drawable tool
     * panels, and wires every tab. It starts ImageLoadTask to rebuild the frames and observes
     * export requests. The music tab is the initial state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nextactivity, container, false);
        ButterKnife.bind(this, view);
        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        } else {
            ((MainActivity) getActivity()).setAdVisible(false);
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
            ((BaseActivity) getActivity()).showPremiumButton();
            ((BaseActivity) getActivity()).showDoneIcon(R.drawable.ic_play1);
            ((BaseActivity) getActivity()).showDoneButton();
            ((BaseActivity) getActivity()).main_layout.setBackgroundColor(getResources().getColor(R.color.white));
            ((BaseActivity) getActivity()).setActionBarColor(R.color.transparent);
        }

        wasFreeUser = !AppUtils.isPremium(getActivity());
        // The watermark starts hidden on every view creation, whatever wasFreeUser says.
        showWatermark = false;
        watermarkLayout = view.findViewById(R.id.watermark_rel);
        watermarkIcon = view.findViewById(R.id.watermark_image);
        watermarkIconDisplay = view.findViewById(R.id.watermark_image_display);
        watermarkText = view.findViewById(R.id.watermark_text);
        tabLabels[0] = view.findViewById(R.id.txt1);
        tabLabels[1] = view.findViewById(R.id.txt2);
        tabLabels[2] = view.findViewById(R.id.txt3);
        tabLabels[3] = view.findViewById(R.id.txt4);
        tabLabels[4] = view.findViewById(R.id.txt5);
        tabLabels[5] = view.findViewById(R.id.txt6);
        tabLabels[6] = view.findViewById(R.id.txt7);

        tabIcons[0] = view.findViewById(R.id.img1);
        tabIcons[1] = view.findViewById(R.id.img2);
        tabIcons[2] = view.findViewById(R.id.img3);
        tabIcons[3] = view.findViewById(R.id.img4);
        tabIcons[4] = view.findViewById(R.id.img5);
        tabIcons[5] = view.findViewById(R.id.img6);
        tabIcons[6] = view.findViewById(R.id.img7);

        highlightTab(R.id.txt1);

        animationSettings = new FrameAnimation();
        appUtils = AppUtils.getInstance();
        // Both editor panels call back into this fragment through the TextEditListener and
        // DrawableEditListener methods.
        textEditor = TextStickerTool.with(this.getActivity(), this).setDefaultFont("HelveticaNeue.ttc").build();
        textEditor.setup();

        stickerOptions = StickerEditPanelFactory.with(this.getActivity(), this).build();
        stickerOptions.setup();
        lay_sticker_drawable.addView(stickerOptions.getContentView());


        previewLayout = view.findViewById(R.id.mainlayout);
        stickerView = view.findViewById(R.id.stickerHolderView);
        linearContainer = view.findViewById(R.id.linear1);
        stopButton = view.findViewById(R.id.stop);
        musicTab = view.findViewById(R.id.music);
        loadingProgress = view.findViewById(R.id.progress);
        playButton = view.findViewById(R.id.play);
        timeTab = view.findViewById(R.id.time);
        rotationTab = view.findViewById(R.id.rotation);
        canvasTab = view.findViewById(R.id.canvas);
        stickerTab = view.findViewById(R.id.sticker);
        textTab = view.findViewById(R.id.text);
        addMoreImageText = view.findViewById(R.id.add_more_image);
        filterTab = view.findViewById(R.id.filter);
        frameLayout = view.findViewById(R.id.framelayout);
        this.progressDialog = new ProgressDialog(this.getActivity());
        filterList = view.findViewById(R.id.filterhorizontal);

        // Touching the main area closes the panels, and returning false lets the touch continue to
        // the views below.
        mainlayout1.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                resetPanels();
                highlightTab(0);

                return false;
            }
        });


        previewImage = view.findViewById(R.id.imageori);
        backgroundImage = view.findViewById(R.id.imageback);

        // Started before frameAnimation is built. This works because onPostExecute runs on the
        // main thread only after onCreateView returns, by which time the animation and its
        // listener exist.
        new ImageLoadTask().execute(new String[]{"delete"});
        frameAnimation = new FrameScaleAnimation(0.0F, 0.0F, 0.0F, 0.0F);

        // Any stored style outside 0..4 leaves the animation with no duration set here.
        int textStyle = this.textStyle;
        if (textStyle == 0) {
            frameAnimation.setDuration(500);
        } else if (textStyle == 1) {
            frameAnimation.setDuration(1000);
        } else if (textStyle == 2) {
            frameAnimation.setDuration(2000);
        } else if (textStyle == 3) {
            frameAnimation.setDuration(3000);
        } else if (textStyle == 4) {
            frameAnimation.setDuration(4000);
        }
        frameAnimation.getFillAfter();
        setupStickerListener();

        sbStickerOpacity.setThumbColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // A floor of 40 keeps image stickers visible; 255 is fully opaque.
        sbStickerOpacity.setRange(40, 255, 0);
        sbStickerOpacity.setProgress(255);
        sbStickerOpacity.setOnSeekBarChangeListener(seekListener);
        sbVolume.setOnSeekBarChangeListener(seekListener);
        sbVolume.setThumbColor(ContextCompat.getColor(getActivity(), R.color.enabledTab));
        sbVolume.setProgress(100.0F);

        resetMusicTabs();
        setupAudioList();

        highlightTab(R.id.txt1);
        clearStickerSelection();
        hidePanels();

        catMusic.setVisibility(View.VISIBLE);
        filterList.setVisibility(View.GONE);
        panelHidden = true;
        // The animation cannot have started yet during view creation, so this block only has
        // effect in the identical musicTab handler below.
        if (frameAnimation.hasStarted()) {
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            previewLayout.clearAnimation();
            currentFrame = 0;
            currentIndex = 0;
            previewImage.setImageBitmap(frameBitmaps[0]);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        sbVolume.setVisibility(View.INVISIBLE);
        llMusicOptions.setVisibility(View.INVISIBLE);
        rlSubMusicTool.setVisibility(View.VISIBLE);

        musicTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(R.id.txt1);
                clearStickerSelection();
                hidePanels();
                catMusic.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                panelHidden = true;
                if (frameAnimation.hasStarted()) {
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    previewLayout.clearAnimation();
                    currentFrame = 0;
                    currentIndex = 0;
                    previewImage.setImageBitmap(frameBitmaps[0]);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                    }
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                }
                sbVolume.setVisibility(View.INVISIBLE);
                llMusicOptions.setVisibility(View.INVISIBLE);
                rlSubMusicTool.setVisibility(View.VISIBLE);
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                restartPreview();
            }
        });


        // Opens the ratio picker with request 137; its result resizes the frame through
        // applyCanvasRatio.
        canvasTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(0);
                resetPanels();
                Intent intent = new Intent(getActivity(), CanvasRatioActivity.class);
                startActivityForResult(intent, 137);
            }
        });

        // Turns the current frame 90 degrees clockwise in memory. Example: a 1080 x 1920 frame
        // becomes 1920 x 1080. The image view is cleared before the old bitmap is recycled so it
        // never draws a recycled bitmap. Only frameBitmaps changes, not the temp file, and MP4
        // export captures from frameBitmaps, so the turn carries into the video.
        rotationTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(R.id.txt6);
                resetPanels();
                filterList.setVisibility(View.GONE);
                panelHidden = true;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    previewLayout.clearAnimation();
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    previewImage.setImageBitmap(frameBitmaps[currentIndex]);
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f);
                previewImage.setImageBitmap(null);
                Bitmap rotated = Bitmap.createBitmap(frameBitmaps[currentIndex], 0, 0, frameBitmaps[currentIndex].getWidth(), frameBitmaps[currentIndex].getHeight(), matrix, true);
                if (frameBitmaps[currentIndex] != null && !frameBitmaps[currentIndex].isRecycled()) {
                    frameBitmaps[currentIndex].recycle();
                    frameBitmaps[currentIndex] = null;
                }
                frameBitmaps[currentIndex] = rotated;
                previewImage.setImageBitmap(rotated);

            }
        });


        // Cancel clears editingText and goes through handleBack, which closes the visible text
        // entry panel.
        view.findViewById(R.id.iv_text_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                editingText = false;
                handleBack();

            }
        });

        // When not editing, non-empty text adds a new centered sticker and empty text only shows
        // an error. When editing, the selected text sticker gets the new text and is refreshed.
        view.findViewById(R.id.iv_text_done).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(0);
                if (!editingText) {
                    if (!textSelected.getText().toString().equals("")) {
                        ((BaseActivity) getActivity()).showActionBar();
                        hidePanels();
                        viewText.setVisibility(View.GONE);
                        lay_sticker_drawable.setVisibility(View.GONE);
                        lay_frame.setVisibility(View.VISIBLE);

                        ActivityHelper.getInstance().hideKeyboard(getActivity(), textSelected);
                        addTextSticker();


                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.textError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    editingText = false;

                    ((BaseActivity) getActivity()).showActionBar();
                    hidePanels();
                    viewText.setVisibility(View.GONE);
                    lay_sticker_drawable.setVisibility(View.GONE);
                    lay_frame.setVisibility(View.VISIBLE);
                    ActivityHelper.getInstance().hideKeyboard(getActivity(), textSelected);

                    StickerItem currentSticker = stickerView.getCurrentSticker();
                    if (currentSticker != null && currentSticker instanceof StickerItem2) {
                        ((StickerItem2) currentSticker).setText(textSelected.getText().toString());
                        ((StickerItem2) currentSticker).refresh();
                        stickerView.updateSticker(currentSticker);
                    }


                }

            }
        });

        // Picks one image (request 36) to become an image sticker after cropping.
        lay_gallery.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ActivityHelper.getInstance().pickImages(getActivity(), 1, 36);

            }
        });

        lay_sticker.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(getActivity(), StickerGalleryActivity.class);
                startActivityForResult(intent, 136);
            }
        });

        stickerTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(R.id.txt3);
                clearStickerSelection();
                pausePreview();
                hidePanels();
                catSticker.setVisibility(View.VISIBLE);
            }
        });

        // The text editor view is added to lay_frame only the first time, so repeated taps reuse
        // the same panel.
        textTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(0);
                clearStickerSelection();
                pausePreview();
                ((BaseActivity) getActivity()).hideActionBar();
                if (lay_frame.getChildCount() == 0) {
                    lay_frame.addView(textEditor.getContentView());
                }

                textSelected.setText("");
                textSelected.requestFocus();
                ActivityHelper.getInstance().showKeyboard(getActivity(), textSelected);
                viewText.setVisibility(View.VISIBLE);
            }
        });


        // Pauses any playing music and shows the current frame, then opens the background picker.
        filterTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                highlightTab(0);

                resetPanels();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    previewLayout.clearAnimation();
                    playButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                    previewImage.setImageBitmap(frameBitmaps[currentIndex]);
                }

                showBackgroundDialog();

            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                stopPreview();
            }
        });

        // Opens the timing dialog; a new duration applies from the next restart, since
        // restartPreview starts the animation with its current duration.
        timeTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                resetPanels();
                highlightTab(0);
                filterList.setVisibility(View.GONE);
                panelHidden = true;
                showStyleDialog();

            }
        });

        // Caps the slideshow at 20 images. Example: with 13 selected, the picker allows up to 7
        // more, and existingImageCount is set to 13 so the new files start at image13.
        addMoreImageText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                stopPreview();
                if (selectedImages.size() < 20) {
                    existingImageCount = selectedImages.size();
                    Log.e("size image", "" + (20 - selectedImages.size()));
                    ActivityHelper.getInstance().pickImages(getActivity(), 20 - selectedImages.size(), 55);

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.maxAlreadySelect), Toast.LENGTH_SHORT).show();
                }

            }
        });

        frameAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Runs after the last repeat and leaves the last shown frame on screen, rewinding the
            // music so the next play starts from the beginning.
            public void onAnimationEnd(Animation animation) {
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                previewImage.setImageBitmap(frameBitmaps[currentIndex]);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }

            }

            public void onAnimationRepeat(Animation animation) {
                // each repeat of the animation shows the next frame
                int next = currentFrame + 1;
                currentFrame = next;
                currentIndex = next;
                // Past the last frame the counters are pinned to frameCount - 1, so currentIndex
                // never runs beyond the array.
                if (next <= frameCount - 1) {
                    previewImage.setImageBitmap(frameBitmaps[next]);
                } else {
                    currentFrame = frameCount - 1;
                    currentIndex = frameCount - 1;
                }

            }

            // The player was rewound by every stop path, so the track starts from 0 together with
            // frame 0.
            public void onAnimationStart(Animation animation) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }

                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.filterList.setLayoutManager(layoutManager);

        if (!showWatermark) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The ViewModel is scoped to the activity, so export choices posted there reach this
        // fragment. Only settings whose action is "download" start an export, and the format
        // string picks the path.
        viewModel = new ViewModelProvider(requireActivity()).get(DownloadViewModel.class);
        viewModel.getSettings().observe(getViewLifecycleOwner(), new Observer<ExportSettings>() {
            @Override
            public void onChanged(final ExportSettings settings) {
                if (settings != null && settings.getAction().equals("download")) {
                    if (settings.getFormat().equals("mp4")) {
                        // preparePreviewExport runs first so the still watermark is in place
                        // before any capture. The MP4 capture follows 200 ms later.
                        preparePreviewExport();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                exportMp4Frames(settings);
                            }
                        }, 200L);
                    } else if (settings.getFormat().equals("jpg")) {
                        preparePreviewExport();
                        exportJpg(settings);
                    } else if (settings.getFormat().equals("png")) {
                        preparePreviewExport();
                        exportPng(settings);
                    } else if (settings.getFormat().equals("gif") || settings.getFormat().equals("pdfprint")
                            || settings.getFormat().equals("pdfstandard") || settings.getFormat().equals("svg")) {
                        preparePreviewExport();
                        exportFramesByType(settings);
                    }
                }
            }
        });


        return view;
    }

    /**
     * Copies source to target in 1 KB chunks. The nested finally blocks close the output and then
     * the input even when the copy fails, and the exception still reaches the caller.
     */
    public void copyFile(File source, File target) throws IOException {
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    @Override
    public void onTextLineSpacingChanged(float value) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setLineSpacing(value);
            stickerView.updateSticker(currentSticker);
        }
    }

    /**
     * RIGHT maps to ALIGN_OPPOSITE, which is the right edge for left-to-right text; any value
     * other than RIGHT and CENTER gives ALIGN_NORMAL.
     */
    @Override
    public void onTextAlignChanged(TextStickerTool.TextAlignType align) {
        StickerItem currentSticker = this.stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            if (align == TextStickerTool.TextAlignType.RIGHT) {
                ((StickerItem2) currentSticker).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            } else if (align == TextStickerTool.TextAlignType.CENTER) {
                ((StickerItem2) currentSticker).setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else {
                ((StickerItem2) currentSticker).setAlignment(Layout.Alignment.ALIGN_NORMAL);
            }

            ((StickerItem2) currentSticker).refresh();
            this.stickerView.updateSticker(currentSticker);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Frees the player, the frame bitmaps and the blurred background. A null frameBitmaps, when
     * loading never finished, throws inside the try and is caught there.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        try {
            if (frameBitmaps.length > 0) {
                for (int i = 0; i < frameBitmaps.length; i++) {
                    Bitmap bitmap = frameBitmaps[i];
                    if (bitmap != null && !bitmap.isRecycled()) {
                        frameBitmaps[i].recycle();
                        frameBitmaps[i] = null;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTextShadowRadiusChanged(int radius) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker != null && currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).setShadowRadius(radius);
            stickerView.updateSticker(currentSticker);
            stickerView.redrawSticker(currentSticker, false);
        }

    }

    /**
     * Lays the images one under another in a single SVG, image i at y = i x imageHeight. Example:
     * two 1080 x 1920 images with a total height of 3840 put the second image at y = 1920. Data
     * starting with /9j/, the base64 form of a JPEG's opening bytes, is labeled jpeg, and anything
     * else png.
     */
    public String buildSvg(String[] images, int width, int height, int imageWidth, int imageHeight) {
        StringBuilder builder = new StringBuilder();
        builder.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\""
                + width + "\" height=\"" + height + "\" viewBox=\"0 0 " + width + " " + height + "\">");
        for (int i = 0; i < images.length; i++) {
            builder.append("<image x=\"0\" y=\"" + i * imageHeight + "\" width=\"" + imageWidth + "\" height=\""
                    + imageHeight + "\" xlink:href=\"data:image/" + (images[i].startsWith("/9j/") ? "jpeg" : "png") + ";base64,"
                    + images[i] + "\"/>");
        }
        return builder.append("</svg>").toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the five slide-timing choices with the stored one marked. A choice saves the textstyle
     * preference, updates textStyle and sets the frame duration, 500 ms for the first up to 4000
     * ms for the fifth, then closes the dialog.
     */
    public void showStyleDialog() {
        (styleDialog = new Dialog(getActivity())).setContentView(R.layout.styledialog);
        styleDialog.setTitle(getActivity().getResources().getString(R.string.select_time));
        styleDialog.setCancelable(true);
        RelativeLayout style1 = styleDialog.findViewById(R.id.style1);
        RelativeLayout style2 = styleDialog.findViewById(R.id.style2);
        RelativeLayout style3 = styleDialog.findViewById(R.id.style3);
        RelativeLayout style4 = styleDialog.findViewById(R.id.style4);
        RelativeLayout style5 = styleDialog.findViewById(R.id.style5);
        ImageView icon1 = styleDialog.findViewById(R.id.style1icon);
        ImageView icon2 = styleDialog.findViewById(R.id.style2icon);
        ImageView icon3 = styleDialog.findViewById(R.id.style3icon);
        ImageView icon4 = styleDialog.findViewById(R.id.style4icon);
        ImageView icon5 = styleDialog.findViewById(R.id.style5icon);
        // textStyle is re-read from the preference here, so it matches what the dialog shows even
        // if the field had drifted.
        int style = prefs.getInt("textstyle", 2);
        textStyle = style;
        if (style == 0) {
            icon1.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (style == 1) {
            icon2.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (style == 2) {
            icon3.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (style == 3) {
            icon4.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (style == 4) {
            icon5.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        }
        style1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleIcons(icon1, icon2, icon3, icon4, icon5);
                icon1.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                prefsEditor.putInt("textstyle", 0);
                prefsEditor.apply();
                textStyle = 0;
                frameAnimation.setDuration(500L);
                styleDialog.dismiss();
                styleDialog = null;
            }
        });
        style2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleIcons(icon1, icon2, icon3, icon4, icon5);
                icon2.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                prefsEditor.putInt("textstyle", 1);
                prefsEditor.apply();
                textStyle = 1;
                frameAnimation.setDuration(1000L);
                styleDialog.dismiss();
                styleDialog = null;
            }
        });
        style3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleIcons(icon1, icon2, icon3, icon4, icon5);
                icon3.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                prefsEditor.putInt("textstyle", 2);
                prefsEditor.apply();
                textStyle = 2;
                frameAnimation.setDuration(2000L);
                styleDialog.dismiss();
                styleDialog = null;
            }
        });
        style4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleIcons(icon1, icon2, icon3, icon4, icon5);
                icon4.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                prefsEditor.putInt("textstyle", 3);
                prefsEditor.apply();
                textStyle = 3;
                frameAnimation.setDuration(3000L);
                styleDialog.dismiss();
                styleDialog = null;
            }
        });
        style5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleIcons(icon1, icon2, icon3, icon4, icon5);
                icon5.setImageDrawable(getResources().getDrawable(R.mipmap.on));
                prefsEditor.putInt("textstyle", 4);
                prefsEditor.apply();
                textStyle = 4;
                frameAnimation.setDuration(4000L);
                styleDialog.dismiss();
                styleDialog = null;
            }
        });
        styleDialog.show();
    }

    /**
     * onSuccess() hides the overlay and shares the GIF; progress is shown as a whole percent.
     */
    class GifSaveListener implements OnEditorListener {
        /**
         * Path of the GIF being encoded, handed to openShare on success.
         */
        private final String outputPath;

        GifSaveListener(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void onSuccess() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    openShare(outputPath, "GIF");
                }
            });
        }

        @Override
        public void onFailure() {
            showFailure();
        }

        @Override
        public void onProgress(float progress) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgress((int) (progress * 100.0F));
                }
            });
        }
    }

    /**
     * onSuccess() swaps in the looped track and then runs mergeAudio.
     */
    class AudioLoopListener implements OnEditorListener {
        /**
         * Path of the concatenated track, which becomes pathAudioUpdated for the merge.
         */
        private final String audioPath;

        AudioLoopListener(String audioPath) {
            this.audioPath = audioPath;
        }

        @Override
        public void onSuccess() {
            pathAudioUpdated = audioPath;
            mergeAudio();
        }

        @Override
        public void onFailure() {
            showFailure();
        }

        @Override
        public void onProgress(float progress) {
        }
    }

    /**
     * Turns the paths in imagePaths into screen-sized JPEGs in the temp folder, then loads every
     * file there into frameBitmaps. The "delete" argument empties the folder first, for a fresh
     * start; any other argument appends to what is already there. The loading overlay covers the
     * whole run.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(String... params) {
            int i = 0;
            // Only plain files are removed from the temp folder; subfolders are left alone.
            if (params[0].equals("delete")) {
                tempDir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/.VideoSlideShowTemp");
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                } else if (tempDir.listFiles().length > 0) {
                    for (File file : tempDir.listFiles()) {
                        if (!file.isDirectory()) {
                            file.delete();
                        }
                    }
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            new BitmapFactory.Options().inSampleSize = 2;
            options.inSampleSize = 6;
            try {
                for (; i < imagePaths.size(); i++) {
                    File file = new File(imagePaths.get(i));
                    Bitmap bitmap = AppUtils.getInstance().loadBitmap(file.getAbsolutePath());
                    // Each source is scaled by AppUtils.scaleBitmap to the frame area measured in
                    // onCreate and saved at quality 90. A failed write is skipped silently,
                    // leaving no file for that image.
                    Bitmap scaled = AppUtils.scaleBitmap(bitmap, screenWidth, screenHeight);
                    // New files are numbered from existingImageCount, so an add-more run continues
                    // the sequence after the files already in the folder.
                    String fileName = "image" + (existingImageCount + i) + ".jpg";
                    File target = new File(tempDir, fileName);
                    try {
                        FileOutputStream stream = new FileOutputStream(target);
                        scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                    }
                    if (scaled != null && !scaled.isRecycled()) {
                        scaled.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            hideLoading();
            tempDirPath = tempDir.getPath().toString();
            File dir = new File(tempDirPath);
            imageFiles = dir.listFiles();
            // Files are ordered by the number in their names, so image10 comes after image9; a
            // plain name sort would put it between image1 and image2. A file name with no digits
            // would make parseInt throw.
            Arrays.sort(imageFiles, java.util.Comparator.comparingInt(f -> Integer.parseInt(f.getName().replaceAll("\\D", ""))));
            // frameCount always matches the files actually present, including any that earlier
            // runs left in the folder.
            frameBitmaps = new Bitmap[frameCount = imageFiles.length];
            linearContainer.removeAllViews();
            for (int i = 0; i < frameCount; i++) {
                Log.d("where", "in Loop");
                frameBitmaps[i] = AppUtils.getInstance().loadBitmap(imageFiles[i].toString());
                Log.d("height:width", frameBitmaps[i].getHeight() + ":" + frameBitmaps[i].getWidth());
                if (i == 0) {
                    // the first image, blurred, is the default background
                    Bitmap blurred = blurBitmap(getActivity(), frameBitmaps[0]);
                    if (blurred != null) {
                        blurredBitmap = cropTransparentBorders(blurred);
                        if (!blurred.isRecycled()) {
                            blurred.recycle();
                        }
                        blurredDrawable = new BitmapDrawable(getResources(), blurredBitmap);
                        blurBackground = true;
                        backgroundImage.setBackground(blurredDrawable);
                    }
                }
            }
            // Mode 0 simply shows the frame at currentIndex, which must still be within the new
            // frame count.
            if (replaceImageMode == 0) {
                previewImage.setImageBitmap(frameBitmaps[currentIndex]);
            } else if (replaceImageMode == 1) {
                replaceImageMode = 0;
                if (replaceImagePath != null) {
                    Bitmap replacement = BitmapFactory.decodeFile(replaceImagePath);
                    previewImage.setImageBitmap(null);
                    Bitmap old = frameBitmaps[currentIndex];
                    if (old != null && !old.isRecycled()) {
                        frameBitmaps[currentIndex].recycle();
                        frameBitmaps[currentIndex] = null;
                    }
                    frameBitmaps[currentIndex] = replacement;
                    previewImage.setImageBitmap(replacement);
                } else {
                    previewImage.setImageBitmap(frameBitmaps[currentIndex]);
                }
            }
            // Created only now that the frames exist. Exports started earlier find it null and do
            // not start encoding.
            completionCallback = new OnItemChosenListener() {
                @Override
                public void onItemChosen(Object item) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            createVideo();
                        }
                    }, 100L);
                }
            };
            // Every load resets the music to the second list track at full volume, replacing any
            // track chosen before an add-more.
            setMusic(MediaCommands.copyAudio(getActivity(), AudioItem.getDefaultList().get(1).path,
                    DataLoader.getAudioFileName(), "1"), 1.0F, loopMusic);
            // The 300 ms delay gives the new player time to be ready before restartPreview starts
            // it with the animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    restartPreview();
                }
            }, 300L);
        }
    }
}
