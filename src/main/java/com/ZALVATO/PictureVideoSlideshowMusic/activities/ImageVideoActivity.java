/*
 * Builds an animated slideshow video from a list of photo paths and lets the user style it before
 * saving it. Tool panels in tab_content change shared state such as imagePaths, the animation, the
 * background mode, canvasRatio, the music and stickers, and each change goes straight to
 * animFrameLayout and recordLayout. Save runs in a fixed order. startRecording arms the recorder
 * and restarts the slideshow. recordListener's onAnimationStart starts captureRunnable and
 * onAnimationEnd hands over to encodeFrames. After that, FFmpeg callbacks chain through addMusic
 * and mergeMusic (or straight) to finishExport. The recording flag, frameCount, recordedMs and
 * progressDialog carry one save from step to step and block a second save from starting while one
 * runs.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.MusicAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.canvas.CanvasRatioActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fallingView.SnowfallView;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageAnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.ringdroid.RingdroidSelectActivity;
import com.xiaopo.flying.sticker.StickerView;

import Jni.FFmpegCmd;
import animations.FrameAnimation;
import data.FontCatalog;
import helpers.ActivityHelper;
import helpers.AppUtils;
import helpers.MediaCommands;
import helpers.RecyclerItemClickListener;
import listeners.AnimRecordListener;
import listeners.OnColorClickListener;
import media.AudioItem;
import VideoHandle.OnEditorListener;
import stickers.ImageSticker;
import stickers.StickerItem;
import stickers.StickerItem2;
import stickers.StickerModel;
import texteditor.TextEditFragment;
import texteditor.TextStickerTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The animated photo video: the chosen photos (at least three, extra "bundle" with
 * "SELECTED_IMAGES") play as a slideshow with one of the 40 animations of ImageAnimFrameLayout and
 * its falling particles, over a colour, texture or blurred background, under a border, stickers and
 * text, with music. Save records the playing layout frame by frame (a frame every
 * FRAME_INTERVAL_MS during one pass over the photos), encodes the frames with FFmpeg at the rate
 * they were taken, adds the music (ProcessCallback) and opens the share screen on the video.
 */
public class ImageVideoActivity extends AppCompatActivity {
    /**
     * Request codes for the screens this one opens; onActivityResult routes results by them and
     * handles REQUEST_PREMIUM before its null-data check, since that result is read from the
     * premium state rather than from extras.
     */
    static final int REQUEST_PICK_MUSIC = 1;
    static final int REQUEST_STICKER_PHOTO = 36;
    static final int REQUEST_ADD_IMAGES = 55;
    static final int REQUEST_CROP_PHOTO = 69;
    static final int REQUEST_STICKER = 136;
    static final int REQUEST_CANVAS = 137;
    static final int REQUEST_CROP_STICKER = 13322;
    static final int REQUEST_PREMIUM = 1923;
    /** The most photos the screen takes (the home screen's picker limit). */
    static final int MAX_IMAGES = 200;
    /** A frame is captured this often while recording: about 14 frames a second. */
    static final int FRAME_INTERVAL_MS = 70;
    /**
     * Index 0 holds 0, so the first border tile shows no picture and choosing it clears
     * img_border; setupBorders labels that tile with the "none" string.
     */
    static final int[] BORDERS = {0, R.drawable.iv_border_1, R.drawable.iv_border_2, R.drawable.iv_border_3, R.drawable.iv_border_4};
    /**
     * Picked by textureIndex; the texture tile adapter starts with no tile selected, but
     * textureIndex still defaults to the first texture.
     */
    static final int[] TEXTURES = {R.drawable.iv_texture_1, R.drawable.iv_texture_2, R.drawable.iv_texture_3, R.drawable.iv_texture_4};

    /**
     * View fields are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call or after unbinder.unbind in onDestroy.
     */
    ViewGroup catSticker;
    View viewText;
    EditText textSelected;
    ViewGroup catBoder;
    SnowfallView snowview;
    /**
     * recordLayout is the view that captureFrame draws into each frame, so whatever it holds
     * (slideshow, background, border, stickers, watermark) ends up in the video.
     */
    ImageFrameLayout recordLayout;
    ViewGroup mainCover;
    CardView main;
    ImageView iv_background;
    ImageAnimFrameLayout animFrameLayout;
    ViewGroup category;
    ViewGroup catTheme;
    ViewGroup catEdit;
    ViewGroup catMusic;
    ViewGroup catSettings;
    ViewGroup subcatBg;
    /**
     * Each tool panel is a direct child of this group; showPanel keeps exactly one of them
     * visible.
     */
    ViewGroup tab_content;
    RecyclerView rv_theme;
    RecyclerView rv_imageList;
    RecyclerView rv_crop;
    ViewGroup cv_volume;
    ViewGroup cv_add_music;
    ViewGroup cv_delete_music;
    ViewGroup cv_trim_music;
    TextView tvNoImage;
    StartPointSeekBar sbVolume;
    RecyclerView rv_audio;
    ViewGroup rlSubMusicTool;
    ViewGroup llMusicOptions;
    CardView lay_gallery;
    CardView lay_sticker;
    RecyclerView rv_bg_texture;
    RecyclerView rv_bg_color;
    CheckBox cb_bg_color;
    CheckBox cb_bg_texture;
    CheckBox cb_blur;
    RelativeLayout adContainerView;
    FrameLayout lay_Text;
    RecyclerView rv_border;
    ImageView img_border;
    ImageView iv_text_cancel;
    ImageView iv_text_done;
    ImageView btn_premium;
    LinearLayout theme_layout;
    LinearLayout edit_layout;
    LinearLayout music_layout;
    LinearLayout sticker_layout;
    LinearLayout text_layout;
    LinearLayout frame_layout;
    LinearLayout canvas_layout;
    LinearLayout background_layout;
    StartPointSeekBar sbStickerOpacity;
    ViewGroup vgStickerOpacity;

    /** The music volume (the volume bar / 100); a value other than 1 takes a second audio pass (runNextStep). */
    float musicVolume = 1.0f;
    /** Shares of the save's progress: capture, encoding, music; baseProgress is where the music pass starts. */
    int stageOneProgress = 40;
    /**
     * Reset in startRecording: with music the split is 40 capture, 30 encode, 30 music; without
     * music it is 40 capture and 60 encode, so the bar still ends at 100.
     */
    int stageTwoProgress = 60;
    int stageThreeProgress = 0;
    int baseProgress = 0;

    Unbinder unbinder;
    /**
     * Main-thread handler that drives captureRunnable; onDestroy clears everything posted to it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one ordered list of photos. Sorting, cropping, deleting and adding all edit it in place,
     * then refreshImages brings the adapters and the slideshow into line. The list object is
     * handed to animFrameLayout.setImageList.
     */
    final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Null whenever blur is off; makeBlurImages rebuilds it from imagePaths, keyed by the position
     * of each photo.
     */
    ArrayList<String> blurPaths;
    FrameAnimation.AnimationType currentAnimation = FrameAnimation.AnimationType.ANIM_0;
    /**
     * Stored as "w:h" and split by applyCanvasRatio, so both parts must be integers.
     */
    String canvasRatio = "1:1";
    int bgColor;
    int textureIndex = 0;
    boolean sortAscending = true;
    /**
     * The position whose crop is pending; onActivityResult checks it against the current list size
     * before replacing a photo, because the list can change while CropActivity is open.
     */
    int cropIndex = -1;
    PhotoAdapter photoAdapter;

    List<AudioItem> audioItems;
    MusicAdapter musicAdapter;
    MediaPlayer mediaPlayer;
    String musicPath;
    /** The chooser's loop extra (true by default): the export loops a short track to the video's length. */
    boolean loopMusic = true;
    /**
     * A premium track the user tapped without premium; replayed by onActivityResult once premium
     * is bought, then reset to -1.
     */
    int pendingAudioIndex = -1;

    TextEditFragment textPanel;
    /**
     * The text sticker being edited, or null when the text field will create a new sticker;
     * applyText reads it and closeTextEditor clears it.
     */
    StickerItem2 editingText;

    /** While recording, the frames are captured; frameCount is how many were written. */
    boolean recording = false;
    int frameCount = 0;
    /**
     * The length in milliseconds of the recorded pass, as reported to onAnimationEnd; it sets the
     * frame rate and the expected length of every FFmpeg step.
     */
    long recordedMs;
    /**
     * Cache folder for image0.jpg, image1.jpg and so on; it is emptied before each recording and
     * after each save, whether the save succeeded or failed.
     */
    File framesDir;
    /**
     * Non-null from the first save on; startRecording checks isShowing so a second save can't
     * start while this dialog is up.
     */
    AlertDialog progressDialog;

    /**
     * Captures a frame, then reposts itself every FRAME_INTERVAL_MS for as long as recording is
     * true. Clearing the flag (onAnimationEnd, onDestroy) ends the loop at the next run even if
     * removeCallbacks misses a post.
     */
    final Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                captureFrame();
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind must follow setContentView, because it looks up the views in that layout.
        setContentView(R.layout.activity_image_video);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Empty or null paths are dropped so every entry can be decoded and shown; a missing
        // bundle leaves the list empty and the empty state visible.
        if (bundle != null && bundle.getStringArrayList("SELECTED_IMAGES") != null) {
            for (String path : bundle.getStringArrayList("SELECTED_IMAGES")) {
                if (path != null && !path.equals("")) {
                    imagePaths.add(path);
                }
            }
        }
        // White until the user picks a colour; showColor paints it.
        bgColor = ContextCompat.getColor(this, R.color.white);
        framesDir = new File(getCacheDir(), "imageVideoFrames");
        // Must be set before any playback so onAnimationStart and onAnimationEnd reach the
        // recorder.
        animFrameLayout.setAnimRecordListener(recordListener);
        setupThemes();
        setupPhotos();
        setupMusic();
        setupBackground();
        setupBorders();
        setupStickers();
        setupText();
        // Must follow setupMusic, since updatePremiumViews refreshes musicAdapter.
        updatePremiumViews();
        showPanel(catTheme);
        // mainCover has no size until its first layout pass, so the ratio is fitted in this
        // listener. It removes itself at once so it runs only once.
        mainCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyCanvasRatio();
                // Posted, so the slideshow is loaded after this layout callback returns rather
                // than inside it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        animFrameLayout.setImageList(imagePaths);
                        refreshImages();
                    }
                });
            }
        });
    }

    /** The 21 click routes of the binder. */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_layout:
                showPanel(catTheme);
                break;
            case R.id.edit_layout:
                showPanel(catEdit);
                break;
            case R.id.music_layout:
                showPanel(catMusic);
                break;
            case R.id.sticker_layout:
                showPanel(catSticker);
                break;
            case R.id.text_layout:
                showPanel(lay_Text);
                // The text tab also opens the input field at once, empty, for a new sticker.
                editText(null);
                break;
            case R.id.frame_layout:
                showPanel(catBoder);
                break;
            case R.id.background_layout:
                showPanel(subcatBg);
                break;
            case R.id.canvas_layout:
                startActivityForResult(new Intent(this, CanvasRatioActivity.class), REQUEST_CANVAS);
                break;
            case R.id.cv_add_music:
                llMusicOptions.setVisibility(View.INVISIBLE);
                rlSubMusicTool.setVisibility(View.VISIBLE);
                rv_audio.setVisibility(View.VISIBLE);
                sbVolume.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_volume:
                // Without music the volume bar stays closed; updateMusicButtons greys the button
                // out in that case.
                if (musicPath != null) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.INVISIBLE);
                    sbVolume.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cv_delete_music:
                deleteMusic();
                break;
            case R.id.ib_hide:
                llMusicOptions.setVisibility(View.VISIBLE);
                rlSubMusicTool.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_text_done:
                applyText();
                break;
            case R.id.iv_text_cancel:
                closeTextEditor();
                break;
            case R.id.btn_premium:
            case R.id.watermark_rel:
                openPremium();
                break;
            case R.id.save:
                startRecording();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.sort_images:
                sortImages();
                break;
            case R.id.add_more_image:
            case R.id.add_more_image1:
                // Asks the picker only for the room left, e.g. 195 photos allow 5 more; at 200 the
                // tap does nothing.
                if (imagePaths.size() < MAX_IMAGES) {
                    ActivityHelper.getInstance().pickImages(this, MAX_IMAGES - imagePaths.size(), REQUEST_ADD_IMAGES);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open text field first, and is ignored entirely while frames are being
        // recorded, so the recording can't be left half-done.
        if (viewText.getVisibility() == View.VISIBLE) {
            closeTextEditor();
            return;
        }
        if (!recording) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // During a recording the slideshow is not paused, so the pass that is being captured keeps
        // going.
        if (!recording) {
            animFrameLayout.pause();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        animFrameLayout.resume();
        // The preview music restarts only if a track was chosen and no recording is running.
        if (mediaPlayer != null && musicPath != null && !recording) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first stops captureRunnable from reposting, then all pending posts are
        // dropped before the views are released.
        recording = false;
        handler.removeCallbacksAndMessages(null);
        animFrameLayout.release();
        snowview.stopFalling();
        releasePlayer();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    /** Shows one panel of the tool area. */
    void showPanel(View panel) {
        // Compares by identity, so a view that is not a child of tab_content hides every panel.
        for (int i = 0; i < tab_content.getChildCount(); i++) {
            tab_content.getChildAt(i).setVisibility(tab_content.getChildAt(i) == panel ? View.VISIBLE : View.GONE);
        }
    }

    // Slideshow and themes.

    final AnimRecordListener recordListener = new AnimRecordListener() {
        @Override
        public void onTransitionStart() {
        }

        @Override
        public void onAnimationEnd(int duration) {
            if (recording) {
                recording = false;
                handler.removeCallbacks(captureRunnable);
                recordedMs = duration;
                encodeFrames();
            }
        }

        @Override
        public void onTransitionEnd() {
        }

        @Override
        public void onAnimationStart() {
            if (recording) {
                handler.removeCallbacks(captureRunnable);
                handler.post(captureRunnable);
            }
        }

        @Override
        public void onProgressTick() {
        }

        @Override
        public void onRepeat() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
        }
    };

    /**
     * One tile per AnimationType value, titled by its number (position 0 becomes 1); every tile
     * shows the first photo, and tile 0 starts selected, matching ANIM_0.
     */
    void setupThemes() {
        rv_theme.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        final FrameAnimation.AnimationType[] types = FrameAnimation.AnimationType.values();
        rv_theme.setAdapter(new TileAdapter(types.length, 0) {
            @Override
            void bind(ImageView image, TextView title, int position) {
                title.setText(getString(R.string.iv_theme_name, position + 1));
                if (!imagePaths.isEmpty()) {
                    Glide.with(ImageVideoActivity.this).load(imagePaths.get(0)).into(image);
                }
            }

            @Override
            void onChosen(int position) {
                chooseAnimation(types[position]);
            }
        });
    }

    /** Plays another animation, with its falling particles, from the first photo. */
    public void chooseAnimation(FrameAnimation.AnimationType type) {
        // The choice is kept even with no photos, so refreshImages applies it once photos arrive.
        currentAnimation = type;
        if (!imagePaths.isEmpty()) {
            recordLayout.setAnimation(type);
            // With blur on, the slideshow is also restarted so the blurred backgrounds start again
            // from the first photo.
            if (cb_blur.isChecked()) {
                playFromStart();
            }
        }
    }

    /** Restarts the slideshow, over the blurred photos when blur is on. */
    void playFromStart() {
        // With no photos there is nothing to play, and the layout is reset instead.
        if (imagePaths.isEmpty()) {
            animFrameLayout.reset();
            return;
        }
        // If blur is checked but blurPaths has not been built, the plain restart is used.
        if (cb_blur.isChecked() && blurPaths != null) {
            // The background view also gets the first blurred picture at full decode size (sample
            // 1), so it matches the first frame.
            animFrameLayout.restartBlurred();
            animFrameLayout.setBlurImageList(new ArrayList<>(blurPaths));
            iv_background.setImageBitmap(decode(blurPaths.get(0), 1));
        } else {
            animFrameLayout.restart();
        }
    }

    // Photos: sort, crop, delete, add.

    void setupPhotos() {
        // The photo strip. PhotoAdapter reads imagePaths directly, so the strip only changes when
        // refreshImages notifies it.
        rv_imageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter();
        rv_imageList.setAdapter(photoAdapter);
    }

    /** After the list changed: the list, the empty state and the slideshow follow it. */
    void refreshImages() {
        photoAdapter.notifyDataSetChanged();
        // The theme tiles show the first photo, so they are redrawn too when that photo changes.
        rv_theme.getAdapter().notifyDataSetChanged();
        boolean empty = imagePaths.isEmpty();
        tvNoImage.setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_more_image1).setVisibility(empty ? View.VISIBLE : View.GONE);
        // Blurred copies are rebuilt for every photo on every list change, so they keep following
        // imagePaths.
        if (cb_blur.isChecked()) {
            makeBlurImages();
        }
        if (empty) {
            animFrameLayout.reset();
        } else {
            recordLayout.setAnimation(currentAnimation);
            if (cb_blur.isChecked()) {
                playFromStart();
            }
        }
    }

    /** Sorts the photos by file name, A to Z, then Z to A on the next tap. */
    void sortImages() {
        Comparator<String> byName = new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Only the file name is compared, case-insensitively, so folders don't affect the
                // order; e.g. "b.jpg" comes before "C.jpg".
                return new File(a).getName().compareToIgnoreCase(new File(b).getName());
            }
        };
        Collections.sort(imagePaths, sortAscending ? byName : Collections.reverseOrder(byName));
        // The direction flips only after sorting, so the first tap always sorts A to Z.
        sortAscending = !sortAscending;
        refreshImages();
    }

    void cropImage(int position) {
        cropIndex = position;
        // The position is saved before CropActivity opens, because its result arrives later in
        // onActivityResult.
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("Image_Path", imagePaths.get(position));
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    void deleteImage(int position) {
        // Callers pass a position from getAdapterPosition, which is checked against NO_POSITION
        // before this runs.
        imagePaths.remove(position);
        refreshImages();
    }

    /** A file with the part of the photo that CropActivity chose ("path:left:top:width:height"). */
    String saveCrop(String cropped) {
        // Returns null when the bitmap can't be loaded or written, and onActivityResult then keeps
        // the old photo.
        Bitmap bitmap = ImageSticker.loadBitmap(this, cropped);
        if (bitmap == null) {
            return null;
        }
        // The time in the name keeps each crop in its own file, so cropping the same photo twice
        // doesn't overwrite a file that another list entry still points to.
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Background: colour, texture, blur.

    void setupBackground() {
        rv_bg_color.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // A colour tap saves the colour; if colour mode is off, it is switched on and its listener
        // paints the new colour, so showColor runs once either way.
        rv_bg_color.setAdapter(new ColorAdapter(this, new OnColorClickListener() {
            @Override
            public void onColorClick(Object item, int position) {
                bgColor = ContextCompat.getColor(ImageVideoActivity.this, (Integer) item);
                if (cb_bg_color.isChecked()) {
                    showColor();
                } else {
                    cb_bg_color.setChecked(true);
                }
            }
        }));
        rv_bg_texture.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Starts with no tile selected (-1); a tap saves the index and either paints the texture
        // or switches texture mode on, whose listener paints it.
        rv_bg_texture.setAdapter(new TileAdapter(TEXTURES.length, -1) {
            @Override
            void bind(ImageView image, TextView title, int position) {
                image.setImageResource(TEXTURES[position]);
            }

            @Override
            void onChosen(int position) {
                textureIndex = position;
                if (cb_bg_texture.isChecked()) {
                    iv_background.setImageResource(TEXTURES[textureIndex]);
                } else {
                    cb_bg_texture.setChecked(true);
                }
            }
        });
        // The three background checkboxes act as one choice: checking one unchecks the other two.
        // Only the blur listener also acts on unchecking.
        cb_bg_color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    cb_bg_texture.setChecked(false);
                    cb_blur.setChecked(false);
                    showColor();
                }
            }
        });
        cb_bg_texture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    cb_bg_color.setChecked(false);
                    cb_blur.setChecked(false);
                    iv_background.setImageResource(TEXTURES[textureIndex]);
                }
            }
        });
        cb_blur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    cb_bg_color.setChecked(false);
                    cb_bg_texture.setChecked(false);
                    // Blurred copies are made before the restart, so playFromStart finds blurPaths
                    // ready.
                    makeBlurImages();
                    playFromStart();
                } else {
                    // When blur goes off with nothing else checked, colour mode comes back so the
                    // background is never left empty. This runs after isChecked has already
                    // changed, so a switch to colour or texture doesn't trigger the fallback.
                    blurPaths = null;
                    if (!cb_bg_texture.isChecked() && !cb_bg_color.isChecked()) {
                        cb_bg_color.setChecked(true);
                    }
                    if (!imagePaths.isEmpty()) {
                        animFrameLayout.restart();
                    }
                }
            }
        });
    }

    void showColor() {
        // The image is cleared first, because a texture or blurred picture would cover the
        // background colour.
        iv_background.setImageDrawable(null);
        iv_background.setBackgroundColor(bgColor);
    }

    /** A blurred copy of each photo (shrunk to 48 pixels wide and blown up again), by index. */
    void makeBlurImages() {
        blurPaths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap, but fills outWidth, which sets the sample
            // size.
            decode(imagePaths.get(i), bounds);
            // Subsampling by width / 256 keeps big photos from being decoded at full size;
            // Math.max keeps the sample at least 1 for narrow photos or a failed bounds read.
            Bitmap photo = decode(imagePaths.get(i), Math.max(1, bounds.outWidth / 256));
            if (photo == null) {
                continue;
            }
            // Keeps the aspect ratio at 48 pixels wide and never lets the height drop to 0 for a
            // very wide photo.
            int height = Math.max(1, 48 * photo.getHeight() / photo.getWidth());
            Bitmap small = Bitmap.createScaledBitmap(photo, 48, height, true);
            Bitmap blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(small, 12, Math.max(1, height / 4), true), 240, 240 * height / 48, true);
            File file = new File(getCacheDir(), "blur_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                blurred.compress(Bitmap.CompressFormat.JPEG, 90, out);
                blurPaths.add(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file with the given subsampling; returns null if the file can't be opened.
     */
    static Bitmap decode(String path, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(path, options);
    }

    /**
     * Any failure to open the file gives null, and BitmapFactory also returns null for data it
     * can't decode, so callers must check.
     */
    static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    // Border.

    void setupBorders() {
        rv_border.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_border.setAdapter(new TileAdapter(BORDERS.length, 0) {
            @Override
            void bind(ImageView image, TextView title, int position) {
                image.setImageResource(BORDERS[position]);
                title.setText(position == 0 ? getString(R.string.iv_none) : "");
            }

            @Override
            void onChosen(int position) {
                img_border.setImageResource(BORDERS[position]);
            }
        });
    }

    // Canvas ratio.

    /** Fits the card to canvasRatio ("w:h") inside mainCover. */
    void applyCanvasRatio() {
        // Both sides must be integers or parseInt throws, so REQUEST_CANVAS replaces its "0"
        // result with "1:1". For example, "16:9" gives a ratio of about 1.78.
        String[] parts = canvasRatio.split(":");
        int width = Integer.parseInt(parts[0]);
        int height = Integer.parseInt(parts[1]);
        // The space to fit into is mainCover's size minus its padding, which is why this waits for
        // the first layout in onCreate.
        Point size = AppUtils.fitFrame(width / (float) height, new Point(
                mainCover.getWidth() - mainCover.getPaddingLeft() - mainCover.getPaddingRight(),
                mainCover.getHeight() - mainCover.getPaddingTop() - mainCover.getPaddingBottom()));
        ViewGroup.LayoutParams params = main.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        main.setLayoutParams(params);
        // The animation layout is told the same integer ratio, so the slideshow lays out for the
        // new shape.
        recordLayout.setLayoutFormat(FrameAnimation.LayoutFormat.of(width, height));
    }

    // Music: the same list, picker and volume as the slideshow editor.

    void setupMusic() {
        audioItems = AudioItem.getDefaultList();
        rv_audio.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // MusicAdapter is built over the same audioItems list that chooseMusic indexes into, so
        // list positions and track positions match.
        musicAdapter = new MusicAdapter(this, audioItems, 210);
        rv_audio.setAdapter(musicAdapter);
        rv_audio.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_audio, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chooseMusic(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // The bar runs 0 to 100 and is read as value / 100, e.g. 35 gives a volume of 0.35; both
        // drag and release apply it at once.
        sbVolume.setRange(0, 100, 0);
        sbVolume.setProgress(100);
        sbVolume.setOnSeekBarChangeListener(new StartPointSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarValueSet(StartPointSeekBar seekBar, float value) {
                setVolume(value / 100f);
            }

            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value) {
                setVolume(value / 100f);
            }
        });
        updateMusicButtons();
    }

    /** Item 0 opens the device's music; tracks after the second need premium. */
    public void chooseMusic(int position) {
        // Negative positions, such as an item click with no item under it, are ignored.
        if (position < 0) {
            return;
        }
        // Positions 0 to 2 are free: 0 opens the device picker through RingdroidSelectActivity,
        // and 1 and 2 copy a built-in track.
        if (position <= 2 || AppUtils.isPremium(this)) {
            musicAdapter.setSelectedPosition(position);
            if (position == 0) {
                startActivityForResult(new Intent(this, RingdroidSelectActivity.class), REQUEST_PICK_MUSIC);
            } else {
                // The bundled track is copied to a file first, because the player and FFmpeg take
                // a file path; an empty result means the copy failed and the current music is
                // kept.
                String path = MediaCommands.copyAudio(this, audioItems.get(position).path, "imagevideo_music", "");
                if (!path.equals("")) {
                    setMusic(path);
                }
            }
        } else {
            pendingAudioIndex = position;
            openPremium();
        }
    }

    /**
     * Any old player is released before a new one opens, so only one track plays. The preview
     * loops, while the saved video's length comes from mergeMusic.
     */
    void setMusic(String path) {
        musicPath = path;
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous, so the track is ready to start on the next line; it throws
            // for a file the player can't read.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(musicVolume, musicVolume);
            mediaPlayer.start();
        } catch (Exception e) {
            // A track the player can't open still goes into the video; only the preview is silent.
            e.printStackTrace();
            releasePlayer();
        }
        // Runs after both success and failure, since musicPath is set either way.
        updateMusicButtons();
    }

    void deleteMusic() {
        // Nothing to remove without music; otherwise the list selection clears (-1) and the music
        // panel returns to its options row.
        if (musicPath == null) {
            return;
        }
        musicPath = null;
        releasePlayer();
        musicAdapter.setSelectedPosition(-1);
        llMusicOptions.setVisibility(View.VISIBLE);
        rlSubMusicTool.setVisibility(View.INVISIBLE);
        updateMusicButtons();
    }

    void setVolume(float volume) {
        musicVolume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Volume and delete work only with music. */
    void updateMusicButtons() {
        // 0.4 alpha marks the button as having nothing to act on.
        cv_volume.setAlpha(musicPath != null ? 1f : 0.4f);
        cv_delete_music.setAlpha(musicPath != null ? 1f : 0.4f);
    }

    void releasePlayer() {
        if (mediaPlayer != null) {
            // Nulled after release, so later checks treat the player as gone.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Premium and watermark.

    void openPremium() {
        // Its result is handled in onActivityResult through REQUEST_PREMIUM, which re-reads the
        // premium state.
        Intent intent = new Intent(this, PurchasePremiumActivity.class);
        intent.putExtra("fromActivity", "NoDialog");
        startActivityForResult(intent, REQUEST_PREMIUM);
    }

    /** Free users see the watermark (it is recorded) and a banner; premium users neither. */
    void updatePremiumViews() {
        boolean premium = AppUtils.isPremium(this);
        findViewById(R.id.watermark_rel).setVisibility(premium ? View.GONE : View.VISIBLE);
        btn_premium.setVisibility(premium ? View.GONE : View.VISIBLE);
        // Any old banner is removed first, so calling this again after a purchase doesn't stack
        // banners.
        adContainerView.removeAllViews();
        adContainerView.setVisibility(premium ? View.GONE : View.VISIBLE);
        if (!premium) {
            AdView adView = new AdView(this);
            adContainerView.addView(adView);
            ActivityHelper.getInstance().loadBanner(this, adView);
        }
        // Redraws the music list after the premium state changes; musicAdapter must already exist,
        // so this has to run after setupMusic.
        musicAdapter.notifyDataSetChanged();
    }

    // Stickers and text: the shared sticker tools.

    void setupStickers() {
        // Opacity is an alpha value from 40 to 255, so a picture sticker can never fade out
        // completely; a new sticker starts fully opaque.
        sbStickerOpacity.setRange(40, 255, 0);
        sbStickerOpacity.setProgress(255);
        sbStickerOpacity.setOnSeekBarChangeListener(new StartPointSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarValueSet(StartPointSeekBar seekBar, float value) {
                setStickerOpacity((int) value);
            }

            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float value) {
                setStickerOpacity((int) value);
            }
        });
        // A sticker from the gallery goes picker → file copy → CropActivity → addPictureSticker,
        // through REQUEST_STICKER_PHOTO and then REQUEST_CROP_STICKER.
        lay_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance().pickImages(ImageVideoActivity.this, 1, REQUEST_STICKER_PHOTO);
            }
        });
        lay_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ImageVideoActivity.this, StickerGalleryActivity.class), REQUEST_STICKER);
            }
        });
    }

    /**
     * Looks up recordLayout's sticker view on first use, so callers always get a view, even before
     * the layout has found its children.
     */
    StickerView stickerView() {
        if (recordLayout.stickerView == null) {
            recordLayout.findViews();
        }
        return recordLayout.stickerView;
    }

    /**
     * Only picture stickers take this opacity; for text stickers, or when nothing is selected, the
     * bar does nothing.
     */
    void setStickerOpacity(int opacity) {
        StickerItem sticker = stickerView().getCurrentSticker();
        if (sticker instanceof ImageSticker) {
            ((ImageSticker) sticker).setOpacity(opacity);
            stickerView().updateSticker(sticker);
        }
    }

    void addPictureSticker(String path, String type) {
        showPanel(catSticker);
        // The bar resets to full opacity and appears at once, matching the new sticker.
        recordLayout.addSticker(this, path, type);
        sbStickerOpacity.setProgress(255);
        vgStickerOpacity.setVisibility(View.VISIBLE);
    }

    void setupText() {
        // The text panel starts with the fourth FontCatalog font, the same one applyText gives new
        // text stickers.
        textPanel = TextStickerTool.with(this, textListener).setDefaultFont(FontCatalog.paths.get(3)).build();
        textPanel.setup();
        lay_Text.addView(textPanel.getContentView());
        stickerView().setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(StickerItem sticker) { }
            public void onStickerDragFinished(StickerItem sticker) { }
            // The opacity bar is hidden when nothing picture-like is selected any more, whether
            // the selection was cleared or the sticker was deleted.
            public void onSelectionCleared() {
                vgStickerOpacity.setVisibility(View.INVISIBLE);
            }
            public void onStickerTouchedDown(StickerItem sticker) { }
            public void onStickerDoubleTapped(StickerItem sticker) {
                // Only text stickers can be double-tapped to edit; picture stickers are ignored.
                if (sticker instanceof StickerItem2) {
                    editText((StickerItem2) sticker);
                }
            }
            public void onStickerDeleted(StickerItem sticker) {
                vgStickerOpacity.setVisibility(View.INVISIBLE);
            }
            public void onStickerClicked(StickerItem sticker) { }
            public void onStickerZoomFinished(StickerItem sticker) { }
            public void i(StickerItem sticker) { }
            public void j(StickerItem sticker) { }
            public void onStickerUpdated(StickerItem sticker) { }
            // Selecting a sticker opens its tool panel and loads that sticker's values into it, so
            // the controls start from what the sticker shows.
            public void onStickerSelected(StickerItem sticker) {
                if (sticker instanceof ImageSticker) {
                    showPanel(catSticker);
                    sbStickerOpacity.setProgress(((ImageSticker) sticker).getOpacity());
                    vgStickerOpacity.setVisibility(View.VISIBLE);
                } else if (sticker instanceof StickerItem2) {
                    showPanel(lay_Text);
                    textPanel.setOpacity(((StickerItem2) sticker).getOpacity());
                    textPanel.setTextColor(((StickerItem2) sticker).getTextColor());
                    textPanel.setFontName(((StickerItem2) sticker).getFontName());
                }
            }
            public void onHandlesShown(boolean shown) { }
        });
    }

    /** Opens the text field: empty for a new text, or with the text of sticker. */
    void editText(StickerItem2 sticker) {
        editingText = sticker;
        // A null sticker means a new text, so the field starts empty.
        textSelected.setText(sticker != null ? sticker.getText() : "");
        viewText.setVisibility(View.VISIBLE);
        textSelected.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textSelected, 0);
    }

    void closeTextEditor() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textSelected.getWindowToken(), 0);
        viewText.setVisibility(View.GONE);
        editingText = null;
    }

    /** Puts the typed text in the sticker being edited, or in a new text sticker in the middle. */
    void applyText() {
        // Line breaks become spaces and the text is trimmed. Blank input changes nothing, but the
        // field still closes.
        String text = textSelected.getText().toString().replaceAll("\n", " ").trim();
        if (!text.equals("")) {
            if (editingText != null) {
                editingText.setText(text);
                // The sticker is rebuilt with the new text before the view is told to redraw it.
                editingText.refresh();
                stickerView().updateSticker(editingText);
            } else {
                StickerView view = stickerView();
                // The default sticker size is capped to the sticker view, so it can't start larger
                // than the canvas.
                int width = Math.min((int) getResources().getDimension(R.dimen.iv_text_sticker_width), view.getWidth());
                int height = Math.min((int) getResources().getDimension(R.dimen.iv_text_sticker_height), view.getHeight());
                StickerModel model = new StickerModel();
                model.setType("Text");
                model.setText(text);
                // The sticker is centred on the view, e.g. 540, 540 on a 1080×1080 view, with
                // opaque black text and the default font.
                model.setPosX(view.getWidth() / 2f);
                model.setPosY(view.getHeight() / 2f);
                model.setWidth(width);
                model.setHeight(height);
                model.setFontName(FontCatalog.paths.get(3));
                model.setTextColor(0xFF000000);
                model.setTextAlpha(255);
                model.setTextGravity("C");
                model.setTexture("0");
                model.setLockState("UnLock");
                StickerItem2 sticker = new StickerItem2(this, model);
                view.addSticker(sticker, new PointF(view.getWidth() / 2f, view.getHeight() / 2f), width, height, 0f);
            }
        }
        closeTextEditor();
    }

    /**
     * Null unless the selected sticker is a text sticker, so the text panel's callbacks ignore
     * picture stickers.
     */
    StickerItem2 currentText() {
        StickerItem sticker = stickerView().getCurrentSticker();
        return sticker instanceof StickerItem2 ? (StickerItem2) sticker : null;
    }

    void redraw(StickerItem sticker) {
        // Text stickers must rebuild their drawing after a change; other stickers only need the
        // view to redraw.
        if (sticker instanceof StickerItem2) {
            ((StickerItem2) sticker).refresh();
        }
        stickerView().updateSticker(sticker);
    }

    /** The text panel's controls change the selected text sticker. */
    final TextEditFragment.TextEditListener textListener = new TextEditFragment.TextEditListener() {
        // Each callback below edits the selected text sticker and redraws it; with no text sticker
        // selected it does nothing.
        public void onTextEdit() {
            editText(currentText());
        }

        public void onEditorClosed() {
            showPanel(catTheme);
        }

        public void onTextFontChanged(String font) {
            StickerItem2 t = currentText();
            // Fonts and textures are loaded through the activity context.
            if (t != null) { t.setFont(ImageVideoActivity.this, font); redraw(t); }
        }

        public void onTextColorChanged(String color) {
            StickerItem2 t = currentText();
            if (t != null) { t.setTextColor(color); redraw(t); }
        }

        public void onTextColorPick() { }

        public void onTextShadowColorChanged(int color) {
            StickerItem2 t = currentText();
            if (t != null) { t.setShadowColor(color); redraw(t); }
        }

        public void onTextShadowColorPick() { }

        public void onTextShadowXChanged(double value) {
            StickerItem2 t = currentText();
            if (t != null) { t.setShadowX((int) value); redraw(t); }
        }

        public void onTextShadowYChanged(double value) {
            StickerItem2 t = currentText();
            if (t != null) { t.setShadowY((int) value); redraw(t); }
        }

        public void onTextShadowRadiusChanged(int radius) {
            StickerItem2 t = currentText();
            if (t != null) { t.setShadowRadius(radius); redraw(t); }
        }

        public void onTextBackgroundChanged(int color) {
            StickerItem2 t = currentText();
            if (t != null) { t.setBackgroundValue(color); redraw(t); }
        }

        public void onTextBackgroundCleared() {
            StickerItem2 t = currentText();
            if (t != null) { t.setBackgroundValue(0); redraw(t); }
        }

        public void onTextBackgroundAlphaChanged(int alpha) {
            StickerItem2 t = currentText();
            if (t != null) { t.setBackgroundAlpha(alpha); redraw(t); }
        }

        public void onTextBgColorPick() { }

        public void onTextTextureChanged(String texture) {
            StickerItem2 t = currentText();
            if (t != null) { t.setTexture(ImageVideoActivity.this, texture); redraw(t); }
        }

        public void onTextLetterSpacingChanged(float spacing) {
            StickerItem2 t = currentText();
            if (t != null) { t.setLetterSpacing(spacing); redraw(t); }
        }

        public void onTextLineSpacingChanged(float spacing) {
            StickerItem2 t = currentText();
            if (t != null) { t.setLineSpacing(spacing); redraw(t); }
        }

        public void onTextScaleChanged(float scale) { }

        public void onTextStyleChanged(TextStickerTool.TextStyle style) {
            StickerItem2 t = currentText();
            if (t != null) {
                // Keeps the current typeface and changes only its style; anything other than BOLD
                // or ITALIC becomes NORMAL.
                t.setTypeface(t.getTypeface(), style == TextStickerTool.TextStyle.BOLD ? Typeface.BOLD
                        : style == TextStickerTool.TextStyle.ITALIC ? Typeface.ITALIC : Typeface.NORMAL);
                redraw(t);
            }
        }

        public void onTextAlignChanged(TextStickerTool.TextAlignType align) {
            StickerItem2 t = currentText();
            if (t != null) {
                // LEFT and RIGHT become the normal and opposite layout alignments, and any other
                // value centres the text.
                t.setAlignment(align == TextStickerTool.TextAlignType.LEFT ? Layout.Alignment.ALIGN_NORMAL
                        : align == TextStickerTool.TextAlignType.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER);
                redraw(t);
            }
        }

        public void onTextMove(TextStickerTool.MoveDirection direction) {
            StickerItem2 t = currentText();
            if (t != null) {
                // Moves the sticker 2 pixels per tap: left and top subtract, right and bottom add,
                // and the other axis is left alone.
                t.setPosX(t.getPosX() + (direction == TextStickerTool.MoveDirection.LEFT ? -2f : direction == TextStickerTool.MoveDirection.RIGHT ? 2f : 0f));
                t.setPosY(t.getPosY() + (direction == TextStickerTool.MoveDirection.TOP ? -2f : direction == TextStickerTool.MoveDirection.BOTTOM ? 2f : 0f));
                redraw(t);
            }
        }

        public void onRotateLeft() {
            rotate(-2f);
        }

        public void onRotateRight() {
            rotate(2f);
        }

        public void onZoomIn() {
            zoom(5);
        }

        public void onZoomOut() {
            zoom(-5);
        }

        public void onDuplicate() {
            StickerItem2 t = currentText();
            if (t != null) {
                // The copy gets its own model, so later edits to one sticker don't change the
                // other.
                StickerModel copy = t.getModel().copy();
                StickerItem2 sticker = new StickerItem2(ImageVideoActivity.this, copy);
                stickerView().addSticker(sticker, 1);
                stickerView().placeDuplicate(t.getPosX(), t.getPosY(), t.getWidth(), t.getHeight(), true);
            }
        }
    };

    /**
     * Turns by the given degrees, 2 per tap from the text panel; works for any selected sticker,
     * not only text.
     */
    void rotate(float degrees) {
        StickerItem sticker = stickerView().getCurrentSticker();
        if (sticker != null) {
            sticker.setRotation(sticker.getRotation() + degrees);
            redraw(sticker);
        }
    }

    /**
     * Grows or shrinks the sticker around its centre: pos moves by half the change, so a
     * 100-pixel-wide sticker zoomed by 5 becomes 105 wide and moves 2.5 to the left. A change that
     * would leave a side at 10 pixels or less is refused, e.g. a width of 14 with -5.
     */
    void zoom(int pixels) {
        StickerItem sticker = stickerView().getCurrentSticker();
        if (sticker != null && sticker.getWidth() + pixels > 10 && sticker.getHeight() + pixels > 10) {
            sticker.setPosX(sticker.getPosX() - pixels / 2f);
            sticker.setPosY(sticker.getPosY() - pixels / 2f);
            sticker.setWidth(sticker.getWidth() + pixels);
            sticker.setHeight(sticker.getHeight() + pixels);
            redraw(sticker);
        }
    }

    // Results of the screens this one opens.

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing, including a cancelled premium purchase, which leaves
        // pendingAudioIndex set.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PREMIUM) {
            // The held-back track is played only if premium is now active; it is then forgotten.
            if (AppUtils.isPremium(this)) {
                updatePremiumViews();
                if (pendingAudioIndex != -1) {
                    chooseMusic(pendingAudioIndex);
                    pendingAudioIndex = -1;
                }
            }
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_IMAGES:
                ArrayList<String> uris = data.getStringArrayListExtra("result");
                if (uris != null) {
                    for (String uri : uris) {
                        String path = AppUtils.getInstance().saveUriAsFile(this, Uri.parse(uri), ".jpg");
                        // Each URI is copied to a local .jpg first; failed copies and anything
                        // past MAX_IMAGES are dropped.
                        if (!path.equals("") && imagePaths.size() < MAX_IMAGES) {
                            imagePaths.add(path);
                        }
                    }
                    refreshImages();
                }
                break;
            case REQUEST_CROP_PHOTO:
                String cropped = data.getStringExtra("imagePath");
                String file = cropped != null ? saveCrop(cropped) : null;
                // cropIndex is checked against the current size, because the list may have shrunk
                // while the crop screen was open.
                if (file != null && cropIndex >= 0 && cropIndex < imagePaths.size()) {
                    imagePaths.set(cropIndex, file);
                    refreshImages();
                }
                break;
            case REQUEST_STICKER_PHOTO:
                ArrayList<String> picked = data.getStringArrayListExtra("result");
                if (picked != null && !picked.isEmpty()) {
                    String path = AppUtils.getInstance().saveUriAsFile(this, Uri.parse(picked.get(0)), ".jpg");
                    if (!path.equals("")) {
                        Intent intent = new Intent(this, CropActivity.class);
                        intent.putExtra("Image_Path", path);
                        startActivityForResult(intent, REQUEST_CROP_STICKER);
                    }
                }
                break;
            case REQUEST_CROP_STICKER:
                if (data.getStringExtra("imagePath") != null) {
                    addPictureSticker(data.getStringExtra("imagePath"), "TAG_IMAGE");
                }
                break;
            case REQUEST_STICKER:
                if (data.getStringExtra("stickerName") != null) {
                    addPictureSticker(data.getStringExtra("stickerName"), "STICKER");
                }
                break;
            case REQUEST_CANVAS:
                String ratio = data.getStringExtra("canvasRatio");
                if (ratio != null && !ratio.equals("")) {
                    // "0" from the ratio screen means the default square.
                    canvasRatio = ratio.equals("0") ? "1:1" : ratio;
                    applyCanvasRatio();
                }
                break;
            case REQUEST_PICK_MUSIC:
                if (data.getData() != null && data.getData().getPath() != null) {
                    // The picker may also send a volume and a loop choice; with no extras they
                    // default to 1.0 and true. The bar is set to match, e.g. 0.6 gives 60.
                    musicVolume = data.getFloatExtra("volume", 1.0f);
                    loopMusic = data.getBooleanExtra("loop", true);
                    sbVolume.setProgress(musicVolume * 100f);
                    setMusic(data.getData().getPath());
                }
                break;
            default:
                break;
        }
    }

    // Save: record the slideshow, encode it, add the music, share.

    /** Plays the slideshow once from the start and captures it (onAnimationStart .. onAnimationEnd). */
    public void startRecording() {
        // A second tap while recording or encoding is ignored.
        if (recording || progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (imagePaths.isEmpty()) {
            Toast.makeText(this, R.string.selectError, Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the sticker selection and closes the text field before frames are drawn, so
        // neither shows in the video.
        stickerView().selectSticker(null);
        closeTextEditor();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Frames from an earlier save are deleted. Otherwise a shorter recording would leave
        // later-numbered images behind, and the image%d pattern would carry on into them.
        deleteFrames();
        framesDir.mkdirs();
        frameCount = 0;
        stageTwoProgress = musicPath != null ? 30 : 60;
        stageThreeProgress = musicPath != null ? 30 : 0;
        baseProgress = 0;
        // Not cancelable, so the dialog stays until finishExport or showFailure dismisses it.
        progressDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.iv_saving, 0)).setCancelable(false).show();
        recording = true;
        // Setting the flag before the restart makes the onAnimationStart of this pass start the
        // capture loop.
        playFromStart();
    }

    void deleteFrames() {
        File[] files = framesDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Draws the playing layout into image<N>.jpg, at an even size (as the encoder needs). */
    void captureFrame() {
        // Clearing the lowest bit rounds each side down to an even number, e.g. 721 becomes 720.
        int width = recordLayout.getWidth() & ~1;
        int height = recordLayout.getHeight() & ~1;
        // A layout with no size yet writes no frame, and frameCount does not grow.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        recordLayout.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(framesDir, "image" + frameCount + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Counted only after a successful write, so file numbers stay consecutive for the
            // image%d input.
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        // The expected pass length is the number of photos times the animation's duration. With 5
        // photos at 3000 ms that is 15000 ms, so after 100 frames (7000 ms) progress is 40 × 7000
        // / 15000 = 18, and it is capped at 40.
        int total = imagePaths.size() * animFrameLayout.getCurrentDuration();
        updateProgress(Math.min(stageOneProgress, stageOneProgress * frameCount * FRAME_INTERVAL_MS / Math.max(1, total)));
    }

    /** The frames as H.264 at the rate they were captured, so the video lasts as long as the pass. */
    void encodeFrames() {
        // A pass that wrote no frames can't be encoded and ends as a failure.
        if (frameCount == 0) {
            showFailure();
            return;
        }
        // Frames per second, from how many were actually captured: 200 frames over 15000 ms gives
        // about 13.3, so the video lasts as long as the pass even when captures ran late. The rate
        // is never below 1.
        final float rate = Math.max(1f, frameCount * 1000f / recordedMs);
        final String video = new File(getCacheDir(), "imagevideo_frames.mp4").getPath();
        updateProgress(stageOneProgress);
        // The expected length goes in as microseconds (recordedMs × 1000).
        FFmpegCmd.exec(MediaCommands.videoCommand(new File(framesDir, "image%d.jpg").getPath(), video, rate),
                recordedMs * 1000L, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        if (musicPath != null) {
                            addMusic(video);
                        } else {
                            finishExport(video, "VIDEO");
                        }
                    }

                    @Override
                    public void onFailure() {
                        showFailure();
                    }

                    @Override
                    public void onProgress(float progress) {
                        // The encoder's 0..1 fraction fills the second share: with music, 0.5
                        // gives 40 + 30 × 50 / 100 = 55. Out-of-range values are ignored.
                        int p = Math.round(progress * 100f);
                        if (p > 0 && p <= 100) {
                            updateProgress(stageOneProgress + stageTwoProgress * p / 100);
                        }
                    }
                });
    }

    /** Loops the music to the video's length when loopMusic is set (MediaCommands.loopAudio), then merges it. */
    void addMusic(final String video) {
        // The music step starts where encoding ended: 70 with music.
        baseProgress = stageOneProgress + stageTwoProgress;
        if (!loopMusic) {
            mergeMusic(video, musicPath);
            return;
        }
        final String looped = new File(getCacheDir(), "imagevideo_loop.mkv").getPath();
        MediaCommands.loopAudio(video, musicPath, looped, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mergeMusic(video, looped);
            }

            @Override
            public void onFailure() {
                // If looping fails, the unlooped track is merged instead, so the save still
                // finishes with music.
                mergeMusic(video, musicPath);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /** Puts track under the video (MediaCommands.mergeAudioVideo, as the slideshow editor does). */
    void mergeMusic(String video, String track) {
        String out = new File(getCacheDir(), "imagevideo_music.mp4").getPath();
        // The preview player's duration is read if one exists. It is 0 when the preview couldn't
        // open the track.
        int musicMs = 0;
        try {
            musicMs = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The longer of the track and the recording is passed on, e.g. max(180000, 15000) = 180000
        // ms; ProcessCallback takes over from here.
        MediaCommands.mergeAudioVideo(video, track, out, Math.max(musicMs, (int) recordedMs),
                new ProcessCallback(this, out, track, video));
    }

    /** The volume pass: the music again under videoPath's picture, at musicVolume. */
    void runNextStep(final String videoPath, String audioPath) {
        final String out = new File(getCacheDir(), "imagevideo_volume.mp4").getPath();
        // Takes the picture from the first input and the sound from the second. The video is
        // copied and the audio is re-encoded as AAC at musicVolume, e.g. volume=0.5. apad pads the
        // sound with silence and -shortest then cuts at the video's end.
        FFmpegCmd.exec("-i " + videoPath + " -i " + audioPath + " -map 0:v:0 -map 1:a:0 -c:v copy -c:a aac -af volume="
                + musicVolume + ",apad -shortest " + out, recordedMs * 1000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                finishExport(out, "VIDEO");
            }

            @Override
            public void onFailure() {
                // If the volume pass fails, the video without the volume change is saved instead.
                finishExport(videoPath, "VIDEO");
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /** Shows the save's progress (0..100); callable from any thread. */
    void updateProgress(final int progress) {
        // Posted to the UI thread because FFmpeg callbacks may arrive on other threads; a missing
        // dialog is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.iv_saving, progress));
                }
            }
        });
    }

    /**
     * Ends a save on the UI thread: closes the dialog, deletes the frames and shows the error
     * toast.
     */
    void showFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                deleteFrames();
                Toast.makeText(ImageVideoActivity.this, R.string.iv_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the finished video to the slideshow videos folder and opens the share screen on it;
     * callable from any thread.
     */
    void finishExport(final String path, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is copied or opened once the activity is going away.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                File folder = StorageUtils.getInstance().getVideoFolder(ImageVideoActivity.this);
                // If the main folder can't be made, the alternative video folder is used.
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    folder = StorageUtils.getInstance().getThirdVideoFolder(ImageVideoActivity.this);
                    folder.mkdirs();
                }
                // The time in the name gives each save its own file.
                File video = new File(folder, "Video_" + System.currentTimeMillis() + ".mp4");
                try {
                    // A failed copy is reported with showFailure, and the share screen is not
                    // opened.
                    utils.DataLoader.copyFile(new File(path), video, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFailure();
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                deleteFrames();
                StorageUtils.prepareShare(ImageVideoActivity.this, video.getPath());
                Intent intent = new Intent(ImageVideoActivity.this, SubActivity.class);
                intent.setAction(ShareFragment.class.getName());
                intent.putExtras(ShareFragment.createArguments(video.getPath(), type));
                startActivity(intent);
                // The preview music, paused by startRecording, starts again.
                if (mediaPlayer != null && musicPath != null) {
                    mediaPlayer.start();
                }
            }
        });
    }

    // Lists.

    /** A row of tiles (an image and a title) where one is chosen at a time. */
    abstract class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;
        int selected;

        TileAdapter(int count, int selected) {
            this.count = count;
            this.selected = selected;
        }

        abstract void bind(ImageView image, TextView title, int position);

        abstract void onChosen(int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_theme_item, parent, false);
            // Tiles size to their content instead of the layout's width.
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bind((ImageView) holder.itemView.findViewById(R.id.image_view_image_select),
                    (TextView) holder.itemView.findViewById(R.id.tv_title), position);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(ImageVideoActivity.this,
                    position == selected ? R.color.catSelected : R.color.transparent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after items move. Every
                    // row is rebound to move the highlight before onChosen runs.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selected = position;
                        notifyDataSetChanged();
                        onChosen(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /** The photos, each with its crop and delete buttons. */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_edit_image_item, parent, false);
            // The row layout's icon and edit buttons are hidden here; only crop and delete are
            // offered.
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            view.findViewById(R.id.iv_edit_img).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Glide.with(ImageVideoActivity.this).load(imagePaths.get(position))
                    .into((ImageView) holder.itemView.findViewById(R.id.iv_image));
            holder.itemView.findViewById(R.id.iv_crop_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps use the position at tap time, and ignore rows that are already being
                    // removed.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        cropImage(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.findViewById(R.id.iv_delete_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        deleteImage(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }
    }
}
