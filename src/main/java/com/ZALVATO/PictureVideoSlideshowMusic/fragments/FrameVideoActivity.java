/*
 * Slideshow editor screen. It reads the chosen category, frame and photos from the intent, builds
 * the frame's photo slots and texts inside recordLayout, and lets the user change photos, texts,
 * stickers, background, music, aspect ratio and speed through a category bar and a bottom tab bar.
 * Saving restarts the animation and captures a frame every 70 ms on the main thread, and
 * SaveFrameTask writes each frame as a JPEG in the background. pollFrameEncoding waits until every
 * queued frame is handled, then encodeSlideshow builds the video and a chain of FFmpeg passes
 * (music loop, merge, volume) ends in exportVideo and the share screen. The counters
 * framesCaptured, framesEncoded and savedFramePaths, the guards animationEnded and outroStarted,
 * and progressOffset tie the capture loop, the animation callbacks and the progress display
 * together. Every view field is null until onCreate binds the layout and initViews wires it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import Jni.FFmpegCmd;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.BackgroundTextureAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorsListAdapter2;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.FontListAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ImageAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.MusicAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.TextAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ThemeAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.fallingView.SnowfallView;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.TextStyleListener;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.development.htext.customTextView.ScaleTextView;
import com.google.android.material.tabs.TabLayout;
import com.ringdroid.RingdroidSelectActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import callbacks.LayoutCallback;
import VideoHandle.OnEditorListener;
import helpers.ActivityHelper;
import helpers.AppUtils;
import helpers.ImageHelper;
import helpers.MediaCommands;
import helpers.RecyclerItemClickListener;
import kenburns.KensBurnsView;
import listeners.AnimRecordListener;
import listeners.ImageActionListener;
import listeners.OnItemChosenListener;
import media.AudioItem;
import stickers.ImageSticker;
import stickers.StickerItem;
import templates.FrameAnimation;
import templates.SlideLayer;
import templates.TemplateCategory;
import templates.TemplateFrame;
import utils.DataLoader;
import w1.CanvasRatioListener;
import x1.CanvasRatioAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * All state lives in fields that the UI callbacks, the capture loop and the nested AsyncTasks
 * share. Most of it is read and written on the main thread. The exceptions are the doInBackground
 * methods: AddImagesTask and ReplaceImageTask change recordLayout's image list, BlurImagesTask
 * rebuilds blurImagePaths, and SaveFrameTask adds to savedFramePaths through savePendingBitmap,
 * all from a background thread.
 */
public class FrameVideoActivity extends AppCompatActivity {

    final int enabledTabColor = R.color.enabledTab;
    final int disabledTabColor = R.color.disabledTab;
    ThemeAdapter themeAdapter;
    ImageAdapter imageAdapter;
    TextAdapter textAdapter;
    MusicAdapter musicAdapter;
    /**
     * Position in milliseconds that pauseMusic stores when it pauses a track that was playing.
     * resetMediaPlayer sets it back to 0 together with the new player.
     */
    int musicPosition;
    /**
     * Lists the template's aspect ratios by their display names. A pick is mapped back through the
     * same list position to a LayoutFormat in setupCropList.
     */
    CanvasRatioAdapter cropAdapter;
    /**
     * How the ratio list shows each aspect ratio, in LayoutFormat order.
     */
    static final String[] RATIO_NAMES = {"1:1", "9:16", "16:9", "3:4", "4:3"};
    /**
     * The colour and texture background lists. The checkbox listeners in initViews clear one
     * list's selection when the other kind of background, or blur, is chosen.
     */
    ColorsListAdapter2 bgColorAdapter;
    BackgroundTextureAdapter bgTextureAdapter;
    @BindView(R.id.animLayout)
    AnimFrameLayout animFrameLayout;
    /**
     * Folder for captured frames, written as image000.jpg and upward by captureFrame and
     * SaveFrameTask. encodeSlideshow reads the frames back through a numbered pattern. The folder
     * is emptied when the screen starts, after a successful export and after a failed encode.
     */
    File imagesDir;
    /**
     * Folder for every intermediate and final video. Each FFmpeg pass writes a new timestamped
     * Video_ file here, so earlier passes' outputs stay on disk next to the final one.
     */
    File outputDir;
    AppUtils imageUtil;
    /**
     * Created in initViews. scheduleCapture and onTransitionEnd post the capture loop on it, so it
     * must exist before any save or transition runs.
     */
    Handler uiHandler;
    /**
     * Cleared in exportVideo together with the other recording guards.
     */
    boolean renderingStarted;
    /**
     * Every use checks for null first. When present, it is stopped in onStop, when a recording
     * ends and when leaving the screen, and its speed is set on the first export.
     */
    SnowfallView snowfallView;
    /**
     * Source of the themes, textures, aspect ratios, categories and all tab lists. onCreate
     * creates it before initViews, which reads it throughout.
     */
    FrameAnimation template;
    /**
     * Set to progressPartOne when saving starts. onProgressTick adds it to progressOffset to show
     * the capture share in one step.
     */
    int frameStep = 0;
    /**
     * Shares of the progress bar for each export phase: capture 40, image encoding 30 (raised to
     * 60 in encodeSlideshow) and audio 30.
     */
    int progressPartOne = 40;
    int progressPartTwo = 30;
    int progressPartThree = 30;
    /**
     * Last percentage shown, and every phase adds its share onto it.
     */
    int progressOffset = 0;
    /**
     * Index of the photo being edited or cropped, and -1 when there is none.
     */
    int selectedImageIndex = -1;
    /**
     * Guards the recording: the first flag lets only the first animation start begin capturing,
     * and the second lets only the first end begin encoding.
     */
    boolean animationEnded = false;
    boolean outroStarted = false;

    /**
     * Hidden for the text, sticker and background categories, which bring their own controls.
     * setupMusicTabs and buildSettingsTabs show it again after rebuilding its tabs.
     */
    @BindView(R.id.bottomToolbar)
    ViewGroup bottomToolbar;
    @BindView(R.id.btn_centre_align)
    ImageButton btn_centre_align;
    @BindView(R.id.btn_left_align)
    ImageButton btn_left_align;
    @BindView(R.id.btn_right_align)
    ImageButton btn_right_align;
    /**
     * Resized by applyAspectRatio to the largest card of the chosen ratio that fits mainCover.
     * Full screen removes its elevation and corner radius, and leaving full screen puts them back.
     */
    @BindView(R.id.card_view)
    CardView card_view;
    /**
     * Category panels. hideAllCategoryPanels hides all of them before one is shown, so only the
     * panel of the chosen tab stays visible.
     */
    @BindView(R.id.background)
    ViewGroup catBackground;
    @BindView(R.id.edit)
    ViewGroup catEdit;
    @BindView(R.id.music)
    ViewGroup catMusic;
    @BindView(R.id.settings)
    ViewGroup catSettings;
    @BindView(R.id.catSticker)
    ViewGroup catSticker;
    @BindView(R.id.theme)
    ViewGroup catTheme;
    @BindView(R.id.category)
    ViewGroup category;
    @BindView(R.id.cb_bg_color)
    CheckBox cb_bg_color;
    @BindView(R.id.cb_bg_texture)
    CheckBox cb_bg_texture;
    /**
     * Its checked state decides whether adding, replacing or reselecting photos starts a new
     * BlurImagesTask, so the blurred copies follow the image list.
     */
    @BindView(R.id.cb_blur)
    CheckBox cb_blur;
    /**
     * Clickable and focusable only in full screen, set by toggleFullScreenPreview. A tap on it
     * leaves full screen.
     */
    @BindView(R.id.click)
    ViewGroup click;
    /**
     * The four music buttons are parents of a TextView each. tintTextAndIcons sets the parent's
     * clickable flag, and onClick checks that flag before acting, so disabled buttons ignore taps.
     */
    @BindView(R.id.cv_add_music)
    public ViewGroup cv_add_music;
    @BindView(R.id.cv_alignment)
    ViewGroup cv_alignment;
    @BindView(R.id.cv_delete_music)
    public ViewGroup cv_delete_music;
    @BindView(R.id.cv_trim_music)
    public ViewGroup cv_trim_music;
    @BindView(R.id.cv_volume)
    public ViewGroup cv_volume;
    /**
     * Preview background. It holds a solid colour, a texture file or the first blurred copy,
     * whichever was chosen last. Each choice clears the image or colour of the previous one.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.iv_text_cancel)
    public ImageView iv_text_cancel;
    @BindView(R.id.iv_text_done)
    public ImageView iv_text_done;
    @BindView(R.id.llMusicOptions)
    public ViewGroup llMusicOptions;
    @BindView(R.id.rlSubMusicTool)
    public ViewGroup rlSubMusicTool;
    @BindView(R.id.rlSubTool)
    public ViewGroup rlSubTool;
    /**
     * Horizontal list of tracks from musicTracks. Entry 0 opens the file picker, and the other
     * entries load a bundled track.
     */
    @BindView(R.id.rv_audio_list)
    public RecyclerView rv_audio;
    @BindView(R.id.rv_bg_color)
    RecyclerView rv_bg_color;
    @BindView(R.id.rv_bg_texture)
    RecyclerView rv_bg_texture;
    @BindView(R.id.rv_color)
    public RecyclerView rv_color;
    @BindView(R.id.rv_crop)
    RecyclerView rv_crop;
    @BindView(R.id.rv_font)
    public RecyclerView rv_font;
    @BindView(R.id.rv_imageList)
    RecyclerView rv_imageList;
    @BindView(R.id.rv_shadow_color)
    public RecyclerView rv_shadow_color;
    @BindView(R.id.rv_textList)
    RecyclerView rv_textList;
    @BindView(R.id.rv_theme)
    RecyclerView rv_theme;
    /**
     * Value in seconds. seekListener turns it into animDurationMs and restarts the preview with
     * that duration.
     */
    @BindView(R.id.sbAnimSpeed)
    StartPointSeekBar sbAnimSpeed;
    /**
     * Range 40 to 255, set in setupTextControls. It is reset to 255 when a sticker is added from
     * the sticker gallery.
     */
    @BindView(R.id.sbStickerOpacity)
    public StartPointSeekBar sbStickerOpacity;
    /**
     * Range 0 to 1, so its value can be used directly as a view's alpha.
     */
    @BindView(R.id.sb_text_opacity)
    StartPointSeekBar sbTextOpacity;
    /**
     * Its progress divided by 100 becomes volumeLevel. It is reset to 100 by initViews and for
     * every new track.
     */
    @BindView(R.id.sbVolume)
    public StartPointSeekBar sbVolume;
    /**
     * Bottom tab bar. Its tabs are rebuilt for each category, and onMainTabSelected decides what a
     * tab does from the position of the selected category.
     */
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.tab_content)
    ViewGroup tab_content;
    @BindView(R.id.text_tool_alignment)
    public ViewGroup text_tool_alignment;
    @BindView(R.id.title_main)
    TextView title_main;
    @BindView(R.id.title_sub)
    TextView title_sub;
    /**
     * Top category bar with one tab per template category. Tabs are told apart by their tag, which
     * holds the category's tag string.
     */
    @BindView(R.id.tlcatLayout)
    TabLayout tlcatLayout;
    /**
     * Shows the slide duration in milliseconds, as set from the speed bar.
     */
    @BindView(R.id.tvAnimDuartion)
    TextView tvAnimDuration;
    @BindView(R.id.tvNoImage)
    TextView tvNoImage;
    @BindView(R.id.tvNoText)
    TextView tvNoText;
    /**
     * Percentage text shared by the preparation, blur and saving overlays. Only updateProgress
     * also moves progressOffset. The show methods reset the text to 0% and leave the offset alone.
     */
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tv_alignment)
    TextView tv_alignment;
    @BindView(R.id.tv_font)
    TextView tv_font;
    @BindView(R.id.tv_opacity)
    TextView tv_opacity;
    @BindView(R.id.tv_shadow_color)
    TextView tv_shadow_color;
    @BindView(R.id.tv_text_color)
    TextView tv_text_color;
    /**
     * Settings panels. Settings tab 0 shows vgVideoFormat and tab 1 shows vgAnimation, so only one
     * of them is visible at a time.
     */
    @BindView(R.id.vgAnimation)
    ViewGroup vgAnimation;
    /**
     * Visible only while an image sticker is selected. clearStickerSelection and
     * hideAllCategoryPanels hide it again.
     */
    @BindView(R.id.vgStickerOpacity)
    public ViewGroup vgStickerOpacity;
    @BindView(R.id.vgVideoFormat)
    ViewGroup vgVideoFormat;
    // The second text editor, the sticker cards, the frame holder, the premium button and the
    // progress bar are only in the binder's layout.
    @BindView(R.id.llViewText1)
    public View viewText1;
    @BindView(R.id.textSelected1)
    public EditText textSelected1;
    @BindView(R.id.lay_gallery)
    CardView lay_gallery;
    @BindView(R.id.lay_sticker)
    CardView lay_sticker;
    @BindView(R.id.lay_frame)
    FrameLayout lay_frame;
    @BindView(R.id.btn_premium)
    ImageView btn_premium;
    /**
     * Kept at the same value as tvProgress by updateProgress.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    /**
     * First text editor panel. loadTextIntoEditor shows it and handleBackPress hides it. It is
     * checked after the quick editor viewText1, so with both open the quick editor closes first.
     */
    @BindView(R.id.llViewText)
    public View viewText;

    /**
     * Builds the argument bundle for this screen.
     *
     * @param images List of image file paths
     * @param categoryNo Index of the selected category
     * @param frameNo Index of the selected frame
     * @return A Bundle containing the arguments for FrameVideoActivity
     */
    public static Bundle newInstance(ArrayList<String> images, int categoryNo, int frameNo) {
        // Returns only the argument Bundle, not a fragment. The keys must match the ones read in
        // onCreate.
        Bundle args = new Bundle();
        // onCreate calls size() on this list, so the screen needs a non-null list under this key.
        args.putStringArrayList("SELECTED_IMAGES", images);
        args.putInt("FRAME_NO", frameNo);
        args.putInt("CATEGORY_NO", categoryNo);
        return args;
    }

    /**
     * Besides the colour, this sets whether the parent is clickable. The music buttons check that
     * in onClick, so this also decides which of them react.
     */
    private void tintTextAndIcons(TextView textView, int color, boolean enabled) {
        // getCompoundDrawables always returns four slots (left, top, right, bottom). Slots with no
        // drawable are null and are skipped.
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // SRC_IN keeps each icon's shape and replaces its colours with the tint.
                drawable.setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN);
            }
        }
        // color is a colour resource id. It is resolved to a colour value here and for the icons
        // above.
        textView.setTextColor(getResources().getColor(color));
        ((ViewGroup) textView.getParent()).setClickable(enabled);
    }

    /**
     * The theme grid shows template.getThemes(). A pick applies that theme's animation to
     * recordLayout at once, using the same list index the adapter reports.
     */
    private void setupThemeAdapter() {
        themeAdapter = new ThemeAdapter(this, template.getThemes(), new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                // The listener passes the chosen position boxed as an Integer.
                int position = (Integer) data;
                recordLayout.setAnimation(template.getThemes().get(position).animation);
            }
        });
        rv_theme.setAdapter(themeAdapter);
    }

    /**
     * Builds the photo strip over recordLayout's live image list. Position 0 is the add entry, so
     * photo n of the list sits at adapter position n + 1, which is why edit, crop and delete
     * subtract one.
     */
    private void setupImageAdapter() {
        imageAdapter = new ImageAdapter(this, recordLayout.getImageList(), new ImageActionListener() {
            @Override
            public void showCase(int position) {
                // Only the add entry at position 0 reacts to showCase. It opens the picker when
                // slots are free.
                if (position == 0) {
                    addMoreImages();
                }

            }

            @Override
            public void edit(int position) {
                // Edit, crop and delete subtract one from the adapter position.
                selectedImageIndex = position - 1;
                // position must be from 1 to the list size, since the derived index is used
                // directly on the list.
                File file = new File(recordLayout.getImageList().get(selectedImageIndex));
                // The editor works on a copy in the work folder, and the slot only switches to it
                // when the editor returns its result.
                tempAnimFile = new File(DataLoader.getOutputDir(), DataLoader.newFileName());
                // On any exception the editor is not opened. selectedImageIndex and tempAnimFile
                // keep the values set above.
                try {
                    DataLoader.copyFile(file, tempAnimFile, false);
                    // Checks that the copy exists on disk before launching, so the editor never
                    // opens on a missing file.
                    if (!tempAnimFile.exists()) {
                        return;
                    }
                    Intent intent = new Intent(FrameVideoActivity.this, MainActivity.class);
                    // Uses the same extra key as this screen's own arguments, but holds a single
                    // path string here instead of a list.
                    intent.putExtra("SELECTED_IMAGES", tempAnimFile.getAbsolutePath());
                    // The result comes back to onActivityResult under OPEN_EFFECT_EDITOR. That
                    // branch uses selectedImageIndex to replace the photo in place.
                    startActivityForResult(intent, OPEN_EFFECT_EDITOR);
                } catch (Exception e) { }

            }

            @Override
            public void crop(int position) {
                // Remembered for the crop result, which replaces this index.
                selectedImageIndex = position - 1;
                File file = new File(recordLayout.getImageList().get(selectedImageIndex));
                // Each crop gets a new file name in the work folder, so earlier crops are not
                // overwritten.
                File tmp = new File(DataLoader.getOutputDir(), DataLoader.newFileName());
                try {
                    DataLoader.copyFile(file, tmp, false);
                    if (tmp.exists()) {

                        // The copy is both the crop source and the destination, so the original
                        // file is never changed.
                        startCrop(FrameVideoActivity.this, Uri.fromFile(tmp), Uri.fromFile(tmp), CROP_IMG);
                    }
                } catch (Exception e) { }
            }

            @Override
            public void delete(int position) {
                // Converts the adapter position to a list index. For example, position 3 is photo
                // index 2.
                int index = position - 1;
                // Must run before the removal, because the view is found through the path that is
                // about to be removed.
                updateImageView(recordLayout.getImageList().get(index), null);
                recordLayout.getImageList().remove(index);
                // Keeps blurred copies at the same index as their photos. A shorter blur list is
                // left as it is.
                if (blurImagePaths != null) {
                    if (index < blurImagePaths.size()) {
                        blurImagePaths.remove(index);
                    }
                }
                // Redraws the strip and then reloads it from the shortened list. The slot view was
                // already emptied by updateImageView with a null path.
                rv_imageList.invalidate();
                imageAdapter.setItems(recordLayout.getImageList());

            }
        }, true);


        // Also switches between the strip and its empty label, so with no photos the "no image"
        // text shows instead.
        rv_imageList.setAdapter(imageAdapter);
        refreshListVisibility();
    }

    /**
     * With no texts in the frame, only the empty label is updated and textAdapter is left as it
     * was. onBuilt calls this after every frame rebuild.
     */
    private void setupTextAdapter() {
        if (recordLayout.textViews == null || recordLayout.textViews.size() <= 0) {
            {
                refreshListVisibility();
                return;
            }
        }
        // The adapter shares recordLayout.textViews, so the positions it reports are indexes into
        // that list. Every callback below uses them that way.
        textAdapter = new TextAdapter(this, recordLayout.textViews, new TextStyleListener() {
            @Override
            public void onEdit(int position) {
                // Positions from the adapter can be stale after the list changes. Out-of-range
                // values are ignored.
                if (position < 0 || position >= recordLayout.textViews.size()) return;
                // Stored so that later font, colour, shadow, opacity and alignment picks apply to
                // this text.
                selectedTextIndex = position;
                openQuickEditor(selectedTextIndex);
            }

            @Override
            public void onRegular(int position) {
                // Plain text clears both flags, so later bold or italic clicks start fresh.
                boldEnabled = false;
                italicEnabled = false;

                if (position < 0 || position >= recordLayout.textViews.size()) {
                    refreshListVisibility();
                    return;
                }
                selectedTextIndex = position;
                recordLayout.textViews.get(selectedTextIndex).setTypeface(recordLayout.textViews.get(selectedTextIndex).getTypeface(), Typeface.NORMAL);
                // Reloads the list so the row shows the new style.
                textAdapter.setItems(recordLayout.textViews);

                if (recordLayout.textViews.get(selectedTextIndex) instanceof ScaleTextView) {
                    ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex)).reset();
                    // For this view type the text is reset and then set again 200 ms later, so the
                    // new style shows.
                    textHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The index is read again when this runs, so a selection changed
                            // within the 200 ms gets the update instead.
                            ScaleTextView stylishTextView = ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex));
                            stylishTextView.animateText(recordLayout.textViews.get(selectedTextIndex).getText());
                        }
                    }, 200);
                }
                // Redraws at once. Texts of the scaling type redraw again when the delayed
                // animateText runs.
                recordLayout.textViews.get(selectedTextIndex).invalidate();
            }

            @Override
            public void onBold(int position) {
                boldEnabled = true;

                if (position < 0 || position >= recordLayout.textViews.size()) {
                    return;
                }

                selectedTextIndex = position;
                // The flags are only cleared by a plain-text click. Clicking bold after italic
                // gives bold italic, and the other way round too.
                if (boldEnabled && !italicEnabled) {
                    recordLayout.textViews.get(selectedTextIndex).setTypeface(recordLayout.textViews.get(selectedTextIndex).getTypeface(), Typeface.BOLD);
                } else if (boldEnabled && italicEnabled)  // both
                {
                    recordLayout.textViews.get(selectedTextIndex).setTypeface(recordLayout.textViews.get(selectedTextIndex).getTypeface(), Typeface.BOLD_ITALIC);
                }
                recordLayout.textViews.get(selectedTextIndex).invalidate();

                // Same reset and 200 ms delayed replay as in onRegular. The style only shows after
                // the text is animated again.
                if (recordLayout.textViews.get(selectedTextIndex) instanceof ScaleTextView) {
                    ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex)).reset();
                    textHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleTextView stylishTextView = ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex));
                            stylishTextView.animateText(recordLayout.textViews.get(selectedTextIndex).getText());
                        }
                    }, 200);
                }

                textAdapter.setItems(recordLayout.textViews);
            }

            @Override
            public void onItalic(int position) {
                italicEnabled = true;
                if (position < 0 || position >= recordLayout.textViews.size()) return;
                selectedTextIndex = position;
                if (boldEnabled && italicEnabled)  // both
                {
                    recordLayout.textViews.get(selectedTextIndex).setTypeface(recordLayout.textViews.get(selectedTextIndex).getTypeface(), Typeface.BOLD_ITALIC);
                } else if (italicEnabled) {
                    recordLayout.textViews.get(selectedTextIndex).setTypeface(recordLayout.textViews.get(selectedTextIndex).getTypeface(), Typeface.ITALIC);
                }
                recordLayout.textViews.get(selectedTextIndex).invalidate();

                if (recordLayout.textViews.get(selectedTextIndex) instanceof ScaleTextView) {
                    ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex)).reset();
                    textHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleTextView stylishTextView = ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex));
                            stylishTextView.animateText(recordLayout.textViews.get(selectedTextIndex).getText());
                        }
                    }, 200);
                }
                textAdapter.setItems(recordLayout.textViews);
            }
        });
        // Attaches the new adapter. refreshListVisibility then swaps the empty label for the list.
        rv_textList.setAdapter(textAdapter);
        refreshListVisibility();
    }

    /**
     * Updates the state of the text alignment buttons in the text editor UI.
     * Highlights the button corresponding to the current text alignment.
     */
    private void updateAlignmentButtons() {
        // Only adds a highlight. highlightAlignmentButton clears the others first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageButton selectedButton = null;
            if (textSelected.getTextAlignment() == TextView.TEXT_ALIGNMENT_TEXT_START) {
                selectedButton = btn_left_align;
            } else if (textSelected.getTextAlignment() == TextView.TEXT_ALIGNMENT_CENTER) {
                selectedButton = btn_centre_align;
            } else if (textSelected.getTextAlignment() == TextView.TEXT_ALIGNMENT_VIEW_END) {
                selectedButton = btn_right_align;
            }
            // Highlight the selected alignment button
            if (selectedButton != null) {
                selectedButton.setColorFilter(getResources().getColor(R.color.catSelected));
            }
        }
    }

    /**
     * Merges the audio into the video. Then it either exports the result or, when the volume bar
     * is off 100, runs a separate volume pass first.
     */
    private void renderVideoWithMusic(final String videoInPath, final String audioPath) {
        // The timestamp in the name keeps each pass from overwriting an earlier output.
        final String videoOutputPath = outputDir + "/Video_" + DataLoader.getTimestamp() + ".mp4";
        // Reads the duration from mediaPlayer, so this needs a prepared player.
        MediaCommands.mergeAudioVideo(videoInPath, audioPath, videoOutputPath, mediaPlayer.getDuration(),
                new ExportProgressCallback(this, videoOutputPath, audioPath, videoInPath));
    }

    /**
     * Launches FFmpeg to re-render a video with the music volume chosen on the volume bar.
     *
     * @param videoInPath  the path of the previously rendered video to use as input
     * @param musicInPath  the path of the original music file used in the first render
     */
    void adjustVideoVolume(final String videoInPath, String musicInPath) {
        // Second audio pass that applies volumeLevel to the track. Its output replaces the merged
        // video in the export.
        final String videoOutPath = outputDir + "/Video_" + DataLoader.getTimestamp() + ".mp4";
        // volumeLevel is the last value set by the volume bar, 1.0 unless the user moved it. 0.0f
        // and volumeLevel are passed to mixAudioVolume unchanged.
        MediaCommands.mixAudioVolume(videoInPath, musicInPath, videoOutPath, 0.0f, volumeLevel, new OnEditorListener() {
            @Override
            public void onSuccess() {
                exportVideo(videoOutPath, "VIDEO");
            }

            @Override
            public void onProgress(float progress) {
                // Same mapping and limits as the merge phase, since both use progressPartThree.
                final int percentageProgress = Math.round(progress * 100);
                // progress is a fraction of this pass. For example, 0.25 gives 25, and only values
                // from 1 to 100 are mapped.
                if (percentageProgress > 0 && percentageProgress <= (100)) {
                    // Example: offset 70, share 30 and 50 percent give 30 * 50 / 100 = 15, so a
                    // total of 85. That passes the check below and is shown.
                    int phaseProgress = (progressPartThree * percentageProgress / 100);
                    float totalProgress = phaseProgress + (progressOffset);
                    final int ceilProgress = (int) Math.ceil(totalProgress);
                    if (ceilProgress > progressOffset && ceilProgress <= (progressPartOne + progressPartTwo + progressPartThree)) {
                        // 100 itself is never shown from this pass, so the counter stops at 99
                        // until exportVideo opens the share screen.
                        if (ceilProgress < 100) {
                            updateProgress(ceilProgress);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // exportVideo runs its work on the main thread itself, so it can be called from
                // this callback.
                try {
                    // If the volume pass does not finish, the merged video from the previous step
                    // is exported without the volume change.
                    exportVideo(videoInPath, "VIDEO");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Resets all three buttons and then highlights the one tapped.
     */
    private void highlightAlignmentButton(View view) {
        // All three buttons go back to the normal colour before one is selected, so at most one
        // stays highlighted.
        btn_right_align.setColorFilter(getResources().getColor(R.color.catNormal));
        btn_centre_align.setColorFilter(getResources().getColor(R.color.catNormal));
        btn_left_align.setColorFilter(getResources().getColor(R.color.catNormal));
        // A view that is not an ImageButton leaves all three in the normal colour.
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            imageButton.setColorFilter(getResources().getColor(R.color.catSelected));
        }
    }

    /**
     * Loops the chosen music into a work file before merging it with the video.
     */
    private void renderLoopedVideo(final String videoInPath) {
        // Fixed name, so each save overwrites the previous looped file in the work folder.
        final String musicLoopedPath = new File(DataLoader.getOutputDir(), "_" + "loop").getPath();
        // musicPath is the track set by setMusicPath. This method runs only when encodeSlideshow
        // found it non-empty.
        MediaCommands.loopAudio(videoInPath, musicPath, musicLoopedPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                try {
                    // On success the looped file is merged in place of the original track.
                    renderVideoWithMusic(videoInPath, musicLoopedPath);
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(float progress) {
                // The looping step shows no progress, so the counter holds at the encoding value
                // until merging starts.
            }

            @Override
            public void onFailure() {

                try {
                    // If looping does not finish, the original track is merged as it is.
                    renderVideoWithMusic(videoInPath, musicPath);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Capture loop: one frame, then the next in 70 ms, which is about 14 frames a second. The loop
     * ends the first time it runs while animationBusy is set, and only scheduleCapture starts it
     * again (onAnimationStart, and onTransitionEnd while recording).
     */
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            if (!animationBusy) {
                // The next run is posted only after this capture returns, so the 70 ms gap comes
                // on top of the time captureFrame takes to draw and copy the view.
                captureFrame();
                scheduleCapture(70);
            }
        }
    };
    /**
     * First editor field. It copies the selected text's style in loadTextIntoEditor, and
     * applyTextEdit writes its content back and then empties it.
     */
    @BindView(R.id.textSelected)
    public EditText textSelected;

    /**
     * Loads the text from a TextView and its styles into the main text editor
     *
     * @param index Position of the text
     */
    private void loadTextIntoEditor(int index) {
        // -1 means no text has been touched yet. An index past the end is ignored as well.
        if (index == -1 || index >= recordLayout.textViews.size()) return;

        // Set the full text into the editor
        textSelected.setText(recordLayout.textViews.get(index).getText());

        // Apply styling from the selected TextView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textSelected.setTextAlignment(recordLayout.textViews.get(index).getTextAlignment());
        }
        textSelected.setTypeface(recordLayout.textViews.get(index).getTypeface());
        textSelected.setTextColor(recordLayout.textViews.get(index).getTextColors());
        textSelected.setAlpha(recordLayout.textViews.get(index).getAlpha());
        textSelected.setShadowLayer(recordLayout.textViews.get(index).getShadowRadius(), recordLayout.textViews.get(index).getShadowDx(), recordLayout.textViews.get(index).getShadowDy(), recordLayout.textViews.get(index).getShadowColor());

        // Show the editor
        viewText.setVisibility(View.VISIBLE);
    }

    /**
     * The second editor, opened from the text list, changes only the words of the selected text.
     */
    void openQuickEditor(int index) {
        // Copies no styles and checks no range, so the caller must pass a valid index. onEdit
        // checks it before calling.
        textSelected1.setText(recordLayout.textViews.get(index).getText());
        viewText1.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the second editor's words through the first editor's done path.
     */
    void applyQuickEdit() {
        // Goes through textSelected to reuse applyTextEdit's index check and its handling of the
        // scaling text type. textSelected is empty again afterwards.
        textSelected.setText(textSelected1.getText());
        applyTextEdit();
    }

    /**
     * Main-thread handler for the 200 ms delayed animateText calls that follow a style change.
     */
    Handler textHandler = new Handler();
    /**
     * Index into recordLayout.textViews of the text being edited, or -1 before any text is
     * touched. Every style and alignment change checks it against the list size first.
     */
    int selectedTextIndex = -1;

    /**
     * Applies the alignment to both the selected text and the editor, but only with a valid
     * selection. The button highlight is refreshed either way.
     */
    private void applyTextAlignment(int alignment) {
        if (selectedTextIndex >= 0 && selectedTextIndex < recordLayout.textViews.size()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                recordLayout.textViews.get(selectedTextIndex).setTextAlignment(alignment);
                textSelected.setTextAlignment(alignment);
                // Redraws the editor panel so the field shows the new alignment.
                viewText.invalidate();
            }
        }
        updateAlignmentButtons();
    }

    @Override
    protected void onResume() {
        // Nothing resumes while the loading overlay is visible, so a save or preparation in
        // progress is not disturbed.
        super.onResume();
        // RESUME THE MUSIC...
        if (loading_indicator_view.getVisibility() != View.VISIBLE) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying() && musicPlaying) {
                    mediaPlayer.start();
                }
            }

            // RESUME THE ANIMATION...
            if (animFrameLayout != null && ivAddPage.getVisibility() != View.VISIBLE) {
                // ivAddPage is visible only in edit mode, so the animation resumes only in play
                // mode.
                animFrameLayout.play();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the music is paused here. The animation keeps its state until onResume.
        pauseMusic();
    }

    @Override
    protected void onStop() {
        // Snowfall is stopped and its listener dropped only when no loading overlay is showing.
        if (loading_indicator_view.getVisibility() != View.VISIBLE) {
            if (snowfallView != null) {
                snowfallView.stopFalling();
                if (snowfallView.listener != null) {
                    snowfallView.listener = null;
                }
            }
        }

        super.onStop();
    }

    /**
     * Index into musicTracks of the track that is highlighted and loaded after each frame build.
     * onCreate picks it at random from 1 upward and it is not changed later.
     */
    int musicIndex = 1;
    /**
     * Size of mainCover, taken after its first layout in initViews.
     */
    int mainCoverWidth = 0;
    int mainCoverHeight = 0;
    /**
     * Width divided by height of the card. applyAspectRatio sets it and keeps the old value for an
     * unknown preset.
     */
    float aspectRatio = 1;
    /**
     * Seconds per photo when saving. It is set to 2 on every save.
     */
    float secondsPerImage = 2;
    /**
     * Path of the current track, or null with no music. encodeSlideshow checks it to choose
     * between a silent export and the music passes.
     */
    String musicPath = null;

    /**
     * Counts how many frames have been captured.
     */
    int framesCaptured = 0;

    /**
     * Counts how many captured frames have been written to disk.
     */
    int framesEncoded = 0;

    /**
     * Sequential index of the captured frame, used in the filename.
     */
    int captureIndex = 0;

    /**
     * Maps a texture's drawable resource id to the file saved for it, so each texture is written
     * to disk once per screen.
     */
    HashMap<Integer, String> bgTextureCache = new HashMap<>();
    /**
     * Working copy handed to the effect editor. When the editor returns, it is replaced by the
     * path of the file the editor saved.
     */
    File tempAnimFile;

    /**
     * Indicates there's a slide transition currently running.
     */
    boolean animationBusy = false;

    /**
     * Blurred copies, stored at the same index as their photos in recordLayout.getImageList().
     */
    private ArrayList<String> blurImagePaths = new ArrayList<>();
    /**
     * Paths of frames written so far. SaveFrameTask adds to it from its background thread.
     * Encoding starts only when its size equals framesCaptured, and encodeSlideshow derives the
     * frame rate from its size.
     */
    ArrayList<String> savedFramePaths = new ArrayList<>();
    /**
     * Photos from the intent. onCreate trims them to the slot count, and initViews hands them to
     * AddImagesTask.
     */
    public ArrayList<String> selectedImages;
    /**
     * Entry 0 is the picker entry. setMusicPath overwrites its path with every track that is set.
     */
    List<AudioItem> musicTracks = AudioItem.getDefaultList();
    /**
     * Flipped only by toggleEditPanel.
     */
    boolean editPanelOpen = false;
    /**
     * Set when a track starts and cleared when pauseMusic pauses one. onResume and onRepeat check
     * it.
     */
    boolean musicPlaying = false;
    /**
     * Set once the share screen is opened.
     */
    boolean shareLaunched = false;

    /**
     * Keeps track of the selected background if any of the background textures are selected.
     */
    int bgTextureIndex = -1;

    /**
     * Toast notification shown when prompting the user that the back button has to be pressed twice to exit.
     */
    private Toast exitToast;
    /**
     * Used to reset the exit press after a delay.
     */
    private Handler exitHandler;

    /**
     * Runnable that resets the value of exitPressed
     */
    private Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            // reset Back press
            exitPressed = false;
        }
    };

    /**
     * Keeps track of whether the back button was pressed or not
     */
    private boolean exitPressed;

    /**
     * Slide duration in ms from the speed bar, 4000 by default.
     */
    int animDurationMs = 4000;

    /**
     * Media player for loading music.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Used to calculate the music volume when the user moves the volume seekbar up/down.
     */
    float volumeLevel = 1;

    /**
     * Keeps track of the key that identifies the ImageView currently selected for editing.
     */
    String imageViewKey = null;

    /**
     * Uses the same rule as the add tab: the picker opens while a slot is free, asking for as
     * many photos as there are free slots.
     */
    public void addMoreImages() {
        // Makes the edit panel visible before the slot check, so the photo strip is on screen when
        // the picker result comes back.
        catEdit.setVisibility(View.VISIBLE);
        // Example: 6 slots and 4 photos give 2 empty slots, so the picker allows two more photos.
        int emptySlots = imageSlotCount - recordLayout.getImageList().size();
        if (emptySlots > 0) {
            ActivityHelper.getInstance()
                    .pickImages(this, emptySlots, PICK_FOR_ADD);
        } else {
            Toast.makeText(this, "All images are added already!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts how many image slots are in the selected layout.
     */
    int imageSlotCount;

    /**
     * Defines the slide animation that will be used for each slide
     */
    FrameAnimation.AnimationType animationPreset;

    /**
     * Frame chosen in onCreate. applyAspectRatio builds its layers into recordLayout at every
     * ratio change.
     */
    TemplateFrame frameSpec;

    /**
     * Sets up the colour and texture lists. Both change the preview background and the frame's
     * background views.
     */
    public void setupBgAdapters() {
        // bgColorAdapter
        rv_bg_color.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        // The colour list shows R.array.color_list. Its listener passes the colour value itself,
        // not a resource id.
        bgColorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 0, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                int color = (int) data;
                // Drops any texture or blurred image so the colour shows through.
                iv_background.setImageBitmap(null);
                iv_background.setBackgroundColor(color);
                // setChecked fires a checkbox listener only when the state changes. Checking
                // colour runs the listener from initViews, which clears the texture selection and
                // unchecks blur.
                cb_bg_texture.setChecked(false);
                cb_bg_color.setChecked(true);
                // A colour is applied to every background view, and tint views get it as an SRC_IN
                // filter.
                if (recordLayout.frameViews.size() != 0) {
                    for (int i = 0; i < recordLayout.frameViews.size(); i++) {
                        recordLayout.frameViews.get(i).setBackgroundColor(color);
                        recordLayout.frameViews.get(i).invalidate();
                    }
                }

                if (recordLayout.overlayViews.size() != 0) {
                    for (int i = 0; i < recordLayout.overlayViews.size(); i++) {
                        recordLayout.overlayViews.get(i).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        recordLayout.overlayViews.get(i).invalidate();
                    }
                }
            }
        });
        rv_bg_color.setAdapter(bgColorAdapter);

        // bgTextureAdapter
        rv_bg_texture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgTextureAdapter = new BackgroundTextureAdapter(this, template.getTextures(), new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                // Index into template.getTextures(), the same list the adapter shows.
                bgTextureIndex = (int) data;
                int texture = template.getTextures().get(bgTextureIndex);
                if (bgTextureCache == null) {
                    bgTextureCache = new HashMap<>();
                }
                // Unchecking colour does nothing in its listener. Checking texture runs its
                // listener, which also unchecks blur and clears the colour selection.
                cb_bg_color.setChecked(false);
                cb_bg_texture.setChecked(true);
                if (bgTextureIndex != -1) {
                    RequestBuilder<Drawable> requestBuilder;
                    // Cache keyed by drawable resource. The first pick saves the drawable as a
                    // file sized to recordLayout, and later picks reuse that file.
                    if (bgTextureCache.size() != 0 && bgTextureCache.containsKey(texture)) {
                        requestBuilder = Glide.with(FrameVideoActivity.this).load(bgTextureCache.get(texture));
                    } else {
                        Drawable drawable = getResources().getDrawable(template.getTextures().get(bgTextureIndex));
                        // The file is sized to recordLayout's size at the first pick, and later
                        // picks reuse it at that size.
                        String bgImagePath = imageUtil.saveDrawable(drawable, new Point(recordLayout.getWidth(), recordLayout.getHeight()));
                        bgTextureCache.put(texture, bgImagePath);
                        requestBuilder = Glide.with(FrameVideoActivity.this).load(bgImagePath);
                    }
                    // With DiskCacheStrategy.NONE, Glide reads the file itself rather than a copy
                    // from its disk cache.
                    requestBuilder
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_background);
                }

            }
        });
        rv_bg_texture.setAdapter(bgTextureAdapter);
    }

    /**
     * Grabs one frame of recordLayout and queues it for writing on a background task. Does nothing
     * while the view has no size, so no frame is counted before layout.
     */
    public void captureFrame() {
        if (recordLayout.getHeight() > 0 && recordLayout.getWidth() > 0) {
            // The count goes up before the bitmap exists so pollFrameEncoding never sees a frame
            // as finished early. The decrement below undoes it when no bitmap could be made.
            framesCaptured++;
            Bitmap viewBitmap = getViewBitmap(recordLayout);
            if (viewBitmap != null) {
                // Pads the index to three digits: 7 gives image007.jpg, 42 gives image042.jpg and
                // 123 gives image123.jpg. From 1000 on, names grow to four digits.
                String numStr = captureIndex > 99 ? "" : captureIndex > 9 ? "0" : "00";
                numStr += captureIndex;
                captureIndex++;
                String filePath = imagesDir + "/image" + numStr + ".jpg";
                // The task gets its own copy because the drawn bitmap is recycled on the next
                // line. savePendingBitmap recycles the copy once it is written.
                PendingBitmap pendingBitmap = new PendingBitmap(viewBitmap.copy(viewBitmap.getConfig(), true), filePath);
                viewBitmap.recycle();
                // Each frame gets its own task. From API 11, execute runs tasks one at a time on a
                // single background thread, so frames are written in capture order.
                new SaveFrameTask().execute(pendingBitmap);
            } else {
                // Keeps framesCaptured equal to the number of tasks actually started, so the
                // counts can still meet.
                framesCaptured--;
            }
        }

    }

    /**
     * Writes one captured frame off the main thread. Each task takes exactly one PendingBitmap and
     * owns it from then on.
     */
    private class SaveFrameTask extends AsyncTask<PendingBitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(PendingBitmap... pendingBitmaps) {
            // An empty call returns false. onPostExecute still counts it as handled.
            if (pendingBitmaps == null || pendingBitmaps.length == 0) {
                return false;
            }
            PendingBitmap pendingBitmap = pendingBitmaps[0];
            // A recycled or missing bitmap is skipped and reported as false. onPostExecute still
            // counts it.
            if (pendingBitmap.getBitmap() == null || pendingBitmap.getBitmap().isRecycled()) {
                return false;
            }
            // A write that fails inside savePendingBitmap still returns true here. The missing
            // path in savedFramePaths is what marks it as failed.
            savePendingBitmap(pendingBitmap);
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Runs on the main thread, the same thread pollFrameEncoding reads framesEncoded on.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            // Counts every finished task, saved or not. Only a saved frame adds to
            // savedFramePaths, so after a failed save pollFrameEncoding shows the failure.
            framesEncoded++;
        }
    }

    /**
     * Duration in milliseconds of one slide, used to derive the encoding frame rate
     */
    int currentDuration = 4000;
    boolean isBusy = false;
    /**
     * Request codes used to tell results apart, and each must stay unique.
     */
    final int PICK_FOR_ADD = 23;

    /**
     * Result of tapping an empty slot. The first picked photo goes to ReplaceImageTask.
     */
    final int REPLACE_IMAGE = 24;

    /**
     * Result of the effect editor opened from the photo strip.
     */
    final int OPEN_EFFECT_EDITOR = 34;

    /**
     * Puts one picked photo into the slot named by imageViewKey, either replacing its old path in
     * imagePaths or adding a new one.
     */
    private class ReplaceImageTask extends AsyncTask<String, Void, Void> {

        /**
         * Filled on the main thread in onPreExecute and read in doInBackground and onPostExecute.
         */
        ImageSource imageSource;
        /**
         * Stays null when the parent is missing or its first child is not an ImageView. The image
         * list still changes, but no view is updated.
         */
        ImageView slotView;

        @Override
        protected void onPreExecute() {
            imageSource = new ImageSource();
            // The key "TAG_IMAGE<n>" points to parent "TAG_IMG_PARENT<n>". For example,
            // "TAG_IMAGE3" looks up "TAG_IMG_PARENT3". imageViewKey must be set and end in a
            // number, or parsing throws.
            FrameLayout frameLayout = (FrameLayout) animFrameLayout.findViewWithTag("TAG_IMG_PARENT" + Integer.parseInt(imageViewKey.replace("TAG_IMAGE", "").trim()));
            if (frameLayout != null) {
                if (frameLayout.getChildAt(0) instanceof ImageView) {
                    slotView = (ImageView) frameLayout.getChildAt(0);
                    // The old path is read from the slot's view tag. It is null when the slot was
                    // empty.
                    imageSource.setOriginalPath((String) slotView.getTag(R.string.imageview_path));
                }
            }
            // Shows the overlay, which makes onResume, onStop and handleBackPress skip their work
            // until hideLoading in onPostExecute.
            showPrepProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String backupPath = imageSource.getOriginalPath();
            // Only the first path passed to execute is used.
            String imagePath = strings[0];
            if (imagePath != null) {
                // Scales the photo into a file no bigger than 1024 by 1024 before it is used
                // anywhere.
                imagePath = AppUtils.getInstance().resizeToFile(imagePath, 1024, 1024, 1);
                imageSource.setNewPath(imagePath);
                int selIndex = -1;
                // Finds the old photo by path so the new one takes its place in the list order.
                if (backupPath != null && recordLayout.getImageList() != null && recordLayout.getImageList().size() != 0) {
                    for (int i = 0; i < recordLayout.getImageList().size(); i++) {
                        if ((recordLayout.getImageList().get(i).equals(backupPath))) {
                            selIndex = i;
                            break;
                        }
                    }
                }
                // A found path is swapped in place. An empty slot or an unknown path adds the new
                // photo at the end.
                if (selIndex != -1) {
                    recordLayout.getImageList().remove(selIndex);
                    recordLayout.getImageList().add(selIndex, imageSource.getNewPath());
                } else {
                    recordLayout.getImageList().add(imageSource.getNewPath());
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (slotView != null) {
                if (imageSource.getNewPath() != null) {
                    Glide.with(FrameVideoActivity.this).load(imageSource.getNewPath())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(slotView);
                    // The view tag must change along with imagePaths, because later lookups and
                    // replacements match on it.
                    slotView.setTag(R.string.imageview_path, imageSource.getNewPath());
                    slotView.setBackgroundResource(R.color.transparent);
                }
                // Restarts this slot type's animation so it plays on the new photo.
                if (slotView instanceof KensBurnsView) {
                    ((KensBurnsView) slotView).resetAnimation();
                    ((KensBurnsView) slotView).startAnimation();
                }
            }

            if (animFrameLayout != null) {
                // ivAddPage is visible only in edit mode, so the preview only resumes in play
                // mode.
                if (ivAddPage.getVisibility() != View.VISIBLE) {
                    animFrameLayout.play();
                }
            }
            // The first photo can arrive before the image list exists, so the adapter is made here
            // if needed.
            if (imageAdapter == null) {
                setupImageAdapter();
            } else {
                imageAdapter.setItems(recordLayout.getImageList());
                refreshListVisibility();
            }
            // With blur on, the blurred copies are rebuilt for the changed list.
            if (cb_blur != null) {
                if (cb_blur.isChecked()) {
                    new BlurImagesTask().execute();
                }
            }
            // Hides the overlay shown by showPrepProgress in onPreExecute.
            hideLoading();
        }
    }

    /**
     * Resizes a batch of picked photos, adds them to imagePaths and puts them into empty slots.
     */
    private class AddImagesTask extends AsyncTask<ArrayList<String>, Void, Void> {

        /**
         * Resized paths produced in doInBackground and handed to fillImageViews, which empties the
         * list.
         */
        ArrayList<String> resizedPaths;

        @Override
        protected void onPreExecute() {
            showPrepProgress();
        }

        @Override
        protected Void doInBackground(ArrayList<String>... arrayLists) {
            resizedPaths = new ArrayList<>();
            if (arrayLists[0] != null) {
                if (arrayLists[0].size() != 0) {
                    for (int i = 0; i < arrayLists[0].size(); i++) {
                        // Each photo is scaled to at most 1024 by 1024, and the path list grows in
                        // picking order.
                        String imagePath = AppUtils.getInstance().resizeToFile(arrayLists[0].get(i), 1024, 1024, i);
                        resizedPaths.add(imagePath);
                        // Adds to the live image list from the background thread. The list's order
                        // is the order in which fillImageViews fills the empty slots.
                        recordLayout.getImageList().add(imagePath);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This also empties resizedPaths, because fillImageViews clears the list it is given.
            fillImageViews(resizedPaths);
            if (animFrameLayout != null) {
                if (ivAddPage.getVisibility() != View.VISIBLE) {
                    animFrameLayout.play();
                    // Music restarts from the beginning along with the animation, but only in play
                    // mode.
                    resumeMusicAt(0);
                }
            }
            if (imageAdapter != null) {
                imageAdapter.setItems(recordLayout.getImageList());
            }
            if (cb_blur != null) {
                if (cb_blur.isChecked()) {
                    new BlurImagesTask().execute();
                }
            }
            hideLoading();
        }
    }

    /**
     * Text category panel, shown by the second category tab.
     */
    @BindView(R.id.textedit)
    ViewGroup cattextedit;

    /**
     * Request codes used in onActivityResult. They must differ from each other and from 1923,
     * which initViews uses for the premium screen.
     */
    final int CROP_IMG = 32;
    final int ADD_MORE_IMAGES = 35;
    final int PICK_FOR_REPLACE = 36;
    final int PICK_MUSIC = 1;
    final int PICK_STICKER = 136;

    /**
     * Handles picker, editor and crop results. It always first puts the bottom tabs back to the
     * first tab selected and tabs 1 to 4 unselected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tabLayout.getTabAt(0) != null) {
            tintMainTab(true, tabLayout.getTabAt(0));
            onMainTabSelected(tabLayout.getTabAt(0));
            catEdit.setVisibility(View.VISIBLE);
        }
        if (tabLayout.getTabAt(1) != null) {
            tintMainTab(false, tabLayout.getTabAt(1));
        }
        if (tabLayout.getTabAt(2) != null) {
            tintMainTab(false, tabLayout.getTabAt(2));
        }
        if (tabLayout.getTabAt(3) != null) {
            tintMainTab(false, tabLayout.getTabAt(3));
        }
        if (tabLayout.getTabAt(4) != null) {
            tintMainTab(false, tabLayout.getTabAt(4));
        }
        if (requestCode == OPEN_EFFECT_EDITOR && resultCode == Activity.RESULT_OK) {
            // Both are set by edit in the photo strip. Without them the result is ignored.
            if (tempAnimFile != null && selectedImageIndex != -1) {
                // The editor answers with the file it saved: the copy, or a cropped copy of it.
                tempAnimFile = new File(data.getData().getPath());
                // The view is updated while its old path still sits in the list, because
                // updateImageView matches on that old tag.
                updateImageView(recordLayout.getImageList().get(selectedImageIndex), tempAnimFile.getAbsolutePath());
                recordLayout.getImageList().remove(selectedImageIndex);
                recordLayout.getImageList().add(selectedImageIndex, tempAnimFile.getAbsolutePath());
                imageAdapter.setItems(recordLayout.getImageList());
                if (animFrameLayout != null) {
                    if (ivAddPage.getVisibility() != View.VISIBLE) {
                        animFrameLayout.play();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == CROP_IMG) {
            // The crop result is written to the temporary copy made in crop, and that
            // copy's path replaces the photo's entry.
            final Uri resultUri = UCrop.getOutput(data);
            if (selectedImageIndex != -1) {
                updateImageView(recordLayout.getImageList().get(selectedImageIndex), resultUri.getPath());
                recordLayout.getImageList().remove(selectedImageIndex);
                recordLayout.getImageList().add(selectedImageIndex, resultUri.getPath());
                imageAdapter.setItems(recordLayout.getImageList());
            }
            // Every slot reloads 300 ms after the crop.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reloads every slot from its path tag and restarts the slot animations, then
                    // refreshes the strip from the list.
                    refreshImageViews();
                }
            }, 300);
        } else if (requestCode == ADD_MORE_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // This result carries its list inside a Bundle extra named "bundle", under the
                // same SELECTED_IMAGES key as the arguments.
                Bundle bundle = data.getBundleExtra("bundle");
                // The old list is emptied, then replaced by the list from the result bundle.
                recordLayout.getImageList().clear();
                recordLayout.setImageList(bundle.getStringArrayList("SELECTED_IMAGES"));
                if (animFrameLayout != null) {
                    if (ivAddPage.getVisibility() != View.VISIBLE) {
                        animFrameLayout.play();
                    }
                }
                if (cb_blur.isChecked()) {
                    new BlurImagesTask().execute();
                }
                imageAdapter.setItems(recordLayout.getImageList());
                // The strip was refreshed on the line above, so returning skips the shared refresh
                // at the end.
                return;
            }
        } else if (requestCode == PICK_FOR_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                // The image pickers return their Uris as strings under the "result" extra.
                List<String> photoUris = data.getStringArrayListExtra("result");
                ArrayList<String> images = new ArrayList<>();
                for (String uri : photoUris) {
                    // Each picked Uri is copied into a local .jpg first, so later steps work on
                    // file paths.
                    images.add(imageUtil.saveUriAsFile(this, Uri.parse(uri), ".jpg"));
                }
                if (images.size() > 0) {
                    // AddImagesTask runs asynchronously, so the refresh below happens before its
                    // photos are in. The task refreshes the strip again when it finishes.
                    new AddImagesTask().execute(images);
                }
                imageAdapter.setItems(recordLayout.getImageList());
                return;
            }
        } else if (requestCode == PICK_FOR_REPLACE) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> photoUris = data.getStringArrayListExtra("result");
                ArrayList<String> images = new ArrayList<>();
                for (String uri : photoUris) {
                    images.add(imageUtil.saveUriAsFile(this, Uri.parse(uri), ".jpg"));
                }
                // Only the first picked photo is used, and it is added as a sticker rather than
                // into a slot.
                recordLayout.addSticker(this, images.get(0), "TAG_IMAGE");
                imageAdapter.setItems(recordLayout.getImageList());
                return;
            }
        } else if (requestCode == REPLACE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> photoUris = data.getStringArrayListExtra("result");
                ArrayList<String> images = new ArrayList<>();
                for (String uri : photoUris) {
                    images.add(imageUtil.saveUriAsFile(this, Uri.parse(uri), ".jpg"));
                }
                // Only the first picked photo replaces the slot chosen in onImageClick.
                new ReplaceImageTask().execute(images.get(0));
                imageAdapter.setItems(recordLayout.getImageList());
                return;
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_MUSIC) {
            Uri audioUri = data.getData();
            // Keeps only the Uri's path part and uses it as the music file path.
            String audioFilePath = audioUri.getPath();
            setMusicPath(audioFilePath);
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_STICKER) {
            // The sticker gallery returns the chosen sticker's name, which is added like a photo
            // sticker, at full opacity.
            sbStickerOpacity.setProgress(255);
            recordLayout.addSticker(this, data.getStringExtra("stickerName"), "STICKER");
        }
        // Refreshes the image list for every result that did not return early.
        imageAdapter.setItems(recordLayout.getImageList());
    }

    /**
     * Helper method that replaces the current image with the new one.
     * The image path is stored as a view tag, which is used for replacing the old image by the new one.
     *
     * @param oldImgPath The tag of the view (if it's an imageview)
     * @param newImgPath New image path to be used to replace the old one
     */
    void updateImageView(String oldImgPath, String newImgPath) {
        // Matches views by their path tag. oldImgPath must not be null.
        for (int i = 0; i < recordLayout.imageViews.size(); i++) {
            ImageView imageView = recordLayout.imageViews.get(i);
            // Matches on the current tag, so the caller must pass the path still stored on the
            // view, not its replacement.
            if (oldImgPath.equals(imageView.getTag(R.string.imageview_path))) {
                if (newImgPath != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundResource(R.color.transparent);
                    Glide.with(this).load(newImgPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageView);
                    imageView.setTag(R.string.imageview_path, newImgPath);
                    if (imageView instanceof KensBurnsView) {
                        KensBurnsView imgView = (KensBurnsView) imageView;
                        imgView.resetAnimation();
                        imgView.startAnimation();
                    }
                    // With a new path, only the first matching view changes.
                    return;
                } else {
                    // With a null path, every view that carries the old tag is emptied. There is
                    // no return on this branch.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.color.noimagebg);
                    imageView.setImageBitmap(null);
                    imageView.setTag(R.string.imageview_path, null);
                    if (imageView instanceof KensBurnsView) {
                        KensBurnsView imgView = (KensBurnsView) imageView;
                        imgView.stopAnimation();
                    } else {
                        // Only a plain ImageView gets the placeholder drawable. The animated type
                        // is stopped and left without a bitmap.
                        imageView.setImageResource(R.drawable.no_image);
                    }
                }
            }
        }
    }

    /**
     * Main-thread handler for pollFrameEncoding. The counts are read on the same thread that
     * onPostExecute increments framesEncoded on.
     */
    Handler pollHandler = new Handler();

    /**
     * Start to crop an image
     * @param context The context to be used for handling the crop operation
     * @param imageInput The image Uri received in input that will be cropped
     * @param destinationUri The destination Uri where the crop result must be saved
     * @param requestCode The requestCode to be used to identify the result in the onActivityResult()
     */
    public void startCrop(Activity context, Uri imageInput, Uri destinationUri, int requestCode){
        // Crops to PNG at most 1024 by 1024 and returns the result under requestCode.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.textSecondary));
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.transparent));
        options.setToolbarCancelDrawable(R.drawable.ic_effect_back);
        options.setToolbarCropDrawable(R.drawable.ic_done);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.image_bg));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.colorAccent));
        options.setToolbarTitle(getString(R.string.crop));
        // withMaxResultSize caps the output at 1024 px per side, the same limit used when photos
        // are added or replaced.
        UCrop.of(imageInput, destinationUri).withMaxResultSize(1024, 1024).withOptions(options).start(context, requestCode);
    }

    /**
     * Sets up the editor. Size-dependent work waits for layout listeners, and each listener
     * removes itself so it runs only once.
     */
    void initViews() {
        // Hides the overlay first. onResume, onStop and handleBackPress skip their work while it
        // is visible.
        loading_indicator_view.setVisibility(View.INVISIBLE);
        recordLayout.bindViews();
        if (selectedImages != null) {
            if (selectedImages.size() > 0) {
                // The photos passed in as arguments are resized and placed in slots in the
                // background.
                new AddImagesTask().execute(selectedImages);
            }
        }
        vgStickerOpacity.setVisibility(View.INVISIBLE);
        // The binder wires the second editor's buttons; the first editor's go to onClick here.
        iv_text_done.setOnClickListener(v -> onClick(v));
        iv_text_cancel.setOnClickListener(v -> onClick(v));
        btn_premium.setOnClickListener(v -> {
            Intent intent = new Intent(this, PurchasePremiumActivity.class);
            intent.putExtra("fromActivity", "NoDialog");
            // onActivityResult has no branch for 1923, so its result only resets the bottom tabs
            // and refreshes the photo strip.
            startActivityForResult(intent, 1923);
        });
        // Saved so text views of the other type get their normal input limits back after the
        // length filter in onTextTouch.
        originalFilters = textSelected.getFilters();
        // The first aspect ratio needs mainCover's real size, so it is applied after the first
        // layout.
        mainCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainCoverWidth = mainCover.getWidth();
                mainCoverHeight = mainCover.getHeight();

                // imageUtil stays null until this runs. Background textures, blur saving and
                // picker results all use it.
                imageUtil = AppUtils.getInstance();
                // Both the layout format and the card size start from the template's first aspect
                // ratio, the first entry of the ratio list.
                recordLayout.setLayoutFormat(template.getAspectRatios().get(0));
                applyAspectRatio(template.getAspectRatios().get(0));
            }
        });

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cv_alignment.setVisibility(View.GONE);

        }
        // Created on the main thread, so the capture loop posted on it draws and copies frames
        // there.
        uiHandler = new Handler();

        // imagesDir and outputDir are set up at once (the API levels the app targets need no
        // storage request), and capture and export write into them.
        new Runnable() {

            @Override
            public void run() {
                // The images subfolder of the work folder. mkdir creates only this last level.
                imagesDir = new File(DataLoader.getOutputDir()
                        , "/" + "images");
                if (!imagesDir.exists()) {
                    imagesDir.mkdir();
                }
                // Output goes into the editors' video folder, which the folder screen lists: ffmpeg's
                // commands are split on spaces, and the app's name has some. mkdirs does nothing
                // when it already exists.
                outputDir = StorageUtils.getInstance().getVideoFolder(FrameVideoActivity.this);
                outputDir.mkdirs();
                // Removes frames left from an earlier session, so they cannot end up in a new
                // video.
                DataLoader.clearDir(imagesDir.getAbsolutePath());

                recordLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recordLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The animation and the sticker listener are set once recordLayout has
                        // been laid out.
                        recordLayout.setAnimation(animationPreset);
                        setupStickerListener();
                    }
                });

            }
        }.run();

        setupTextControls();
        // This listener drives saving. onAnimationStart begins capture, transitions stop and
        // restart the loop, and the first onAnimationEnd after capture began hands over to
        // pollFrameEncoding.
        animFrameLayout.setAnimRecordListener(new AnimRecordListener() {
            @Override
            public void onTransitionStart() {
                // While a transition runs the capture loop stops at its next run. onTransitionEnd
                // clears the flag and, while recording, starts the loop again.
                animationBusy = true;
            }

            @Override
            public void onAnimationEnd(int duration) {
                // The first animation end after capture began starts encoding, and outroStarted
                // stops later ends from doing it again. An end with no frames captured is a plain
                // preview loop and clears both guards.
                if (!outroStarted && framesCaptured != 0) {
                    outroStarted = true;
                    // duration comes from the layout and becomes the recorded length that
                    // encodeSlideshow divides into slides.
                    currentDuration = duration;
                    // Setting busy here stops the capture loop at its next run, so no frames are
                    // added while encoding waits.
                    animationBusy = true;
                    if (snowfallView != null) {
                        snowfallView.stopFalling();
                    }
                    // Waits a second before the first check so the last save tasks can finish.
                    pollFrameEncoding(1000);
                    return;
                } else {
                    if (framesCaptured == 0) {
                        animationEnded = false;
                        outroStarted = false;
                    }
                }
            }

            @Override
            public void onTransitionEnd() {
                // Keeps currentDuration in step with the layout, because encodeSlideshow derives
                // its rate from it.
                currentDuration = animFrameLayout.getCurrentDuration();
                animationBusy = false;
                if (animationEnded && !outroStarted) {
                    // One loop only: a run still pending is replaced.
                    uiHandler.removeCallbacks(captureRunnable);
                    scheduleCapture(0);
                }
            }

            @Override
            public void onAnimationStart() {
                // The save handler captures one frame before startRecording, so framesCaptured is
                // above zero here only when recording. That is what starts the capture loop here
                // instead of a plain replay.
                if (!animationEnded && framesCaptured != 0) {
                    animationEnded = true;
                    // Resets both the shown value and progressOffset to 0 for the new recording.
                    updateProgress(0);
                    animationBusy = false;
                    scheduleCapture(0);
                } else {
                    if (framesCaptured == 0) {
                        animationEnded = false;
                        outroStarted = false;
                    }
                }
            }

            @Override
            public void onProgressTick() {
                // frameStep is set to progressPartOne (40) when saving. With offset 0 this shows 40.
                // After that the offset is 40 and 80 fails the 40 limit, so the tick shows only
                // once.
                int ceilProgress = progressOffset + frameStep;
                if (ceilProgress > progressOffset && ceilProgress <= 40) {
                    updateProgress(ceilProgress);
                }
            }

            @Override
            public void onRepeat() {
                // Restarts the track from the start whenever the animation repeats, so music and
                // slides stay aligned. A paused track is left alone.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() && musicPlaying) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    }
                }
            }
        });

        tlcatLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleCategoryTabSelected(tab);
                tintCategoryIcon(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintCategoryIcon(false, tab);
            }
            // Reselecting a category runs its handler again without changing the icon tint.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                handleCategoryTabSelected(tab);
            }
        });

        // Adding the first tab selects it and runs the listener attached above, which opens that
        // category's panel. This is why the listener is attached before the tabs are built.
        buildCategoryTabs();
        hideTextTools();

        // Bottom tab picks are read by onMainTabSelected, which branches on the position of the
        // selected category, not on the bottom tab alone.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onMainTabSelected(tab);
                tintMainTab(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintMainTab(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onMainTabSelected(tab);
            }
        });

        rv_theme.setLayoutManager(new GridLayoutManager(this, 2));
        setupThemeAdapter();
        setupAudioList();
        setupStickerCategories();
        rv_imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_textList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over whatever list exists now. The AddImagesTask started above
        // refreshes it once its photos are in.
        setupImageAdapter();
        rv_crop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setupCropList();
        sbVolume.setOnSeekBarChangeListener(seekListener);
        sbVolume.setThumbColor(ContextCompat.getColor(this, R.color.enabledTab));
        // Volume starts at 100, which is a volume of 1.0, so by default the volume pass is
        // skipped.
        sbVolume.setProgress(100);
        sbAnimSpeed.setOnSeekBarChangeListener(seekListener);
        sbAnimSpeed.setThumbColor(ContextCompat.getColor(this, R.color.enabledTab));
        // Speed starts at 4, which the listener turns into 4000 ms.
        sbAnimSpeed.setProgress(4);
        // Also releases any player and clears musicPath, so the screen starts without music until
        // onBuilt loads a track.
        resetMusicButtons();
        setupBgAdapters();

        // Colour, texture and blur are kept exclusive. Checking one unchecks the others and clears
        // the other adapters' selections.
        cb_bg_color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bgTextureIndex = -1;
                    cb_bg_texture.setChecked(false);
                    cb_blur.setChecked(false);
                    bgTextureAdapter.setSelected(-1);
                }

            }
        });

        cb_bg_texture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_bg_color.setChecked(false);
                    cb_blur.setChecked(false);
                    bgColorAdapter.setSelected(-1);
                }
            }
        });

        cb_blur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bgTextureIndex = -1;
                    cb_bg_color.setChecked(false);
                    bgColorAdapter.setSelected(-1);
                    bgTextureAdapter.setSelected(-1);
                    cb_bg_texture.setChecked(false);
                    // Blurred copies are rebuilt only when their count differs from the photo
                    // count.
                    if (blurImagePaths != null && recordLayout.getImageList() != null) {
                        if (recordLayout.getImageList().size() != blurImagePaths.size()) {
                            new BlurImagesTask().execute();
                        }
                    }
                } else {
                    // Unchecking blur falls back to a white background with the first colour
                    // selected.
                    cb_bg_color.setChecked(true);
                    // Marks the first colour in the list as selected. The background itself is set
                    // to white whatever that colour is.
                    bgColorAdapter.setSelected(0);
                    iv_background.setImageBitmap(null);
                    iv_background.setBackgroundColor(getResources().getColor(R.color.white));
                    if (recordLayout.frameViews.size() != 0) {
                        for (int i = 0; i < recordLayout.frameViews.size(); i++) {
                            recordLayout.frameViews.get(i).setBackgroundColor(getResources().getColor(R.color.white));
                            recordLayout.frameViews.get(i).invalidate();
                        }
                    }
                }
            }
        });

        vgStickerOpacity.setVisibility(View.INVISIBLE);
        rlEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The edit panel starts pushed down by its own height, which is the closed state
                // toggleEditPanel expects.
                rlEditView.animate().setDuration(300).translationY(rlEditView.getHeight()).start();
            }
        });

        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearStickerSelection();
                // A non-zero translation means topView is moved away for full screen.
                if (topView.getTranslationY() != 0) {
                    toggleFullScreenPreview(false);
                }
                // Takes every touch on the background, so it closes sticker selection and leaves
                // full screen.
                return true;
            }
        });
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullScreenPreview(false);
            }
        });
        // Passing null resets all five text tools to the normal colour and makes them unclickable.
        highlightTextTool(null);
    }

    /**
     * Resizes the card to the selected aspect ratio inside the available space and rebuilds the frame.
     *
     * @param ratio The selected aspect ratio
     */
    public void applyAspectRatio(FrameAnimation.LayoutFormat ratio) {
        // Music is paused while the frame is rebuilt. Only onBuilt in play mode loads a track
        // again.
        pauseMusic();
        {
            // Width divided by height for each preset. 16:9 is about 1.778, 3:4 is 0.75 and 4:3 is
            // about 1.333.
            switch (ratio) {
                case SQUARE:
                    aspectRatio = 1.0f; //(1:1)
                    break;
                case RATIO_9by16:
                    // Close to 9/16 = 0.5625 but not equal to it.
                    aspectRatio = (0.56333f);
                    break;
                case RATIO_16by9:
                    aspectRatio = (16F /9);
                    break;
                case RATIO_3by4:
                    aspectRatio = (0.75f);
                    break;
                case RATIO_4by3:
                    aspectRatio =(1.3333f);
                    break;
                // An unknown preset keeps the ratio that was in use before.
                default:
                    break;
            }
        }
        // mainCover's current size. Before its first layout this is 0 by 0, which is why initViews
        // waits for that layout.
        Point availableSize = new Point(mainCover.getWidth(), mainCover.getHeight());
        // Largest card of this ratio inside mainCover, sized before the frame is rebuilt.
        Point cardSize = AppUtils.fitFrame(aspectRatio, availableSize);
        ivEditMode.setPivotX(0);
        ivEditMode.setPivotY(0);
        //build the animFrameLayout to stretch on the screen according to the calculated proportion
        card_view.getLayoutParams().width = cardSize.x;
        card_view.getLayoutParams().height = cardSize.y;
        card_view.requestLayout();
        card_view.invalidate();
        card_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                card_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getScreenSize gives the width at index 0 and the height at index 1.
                Point screenSize = new Point(AppUtils.getScreenSize(FrameVideoActivity.this)[0], AppUtils.getScreenSize(FrameVideoActivity.this)[1]);

                // set edit mode icon position
                if (card_view.getRight() > screenSize.x - ivEditMode.getWidth()) {
                    // When the card reaches within one icon width of the screen's right edge, the
                    // icon is placed 4 dp inside that edge. Otherwise the branch below centres it
                    // 8 dp left of the card's right edge.
                    ivEditMode.setX(screenSize.x - ivEditMode.getWidth() - ImageHelper.dpToPx(FrameVideoActivity.this, 4.0f));
                } else {
                    // Example: card right edge at 700 and an icon 96 px wide give x = 700 - 48 - 8
                    // dp.
                    ivEditMode.setX(card_view.getRight() - ivEditMode.getWidth() / 2.0F - ImageHelper.dpToPx(FrameVideoActivity.this, 8.0f));
                }
                // Places the icon half its height below the card's bottom edge.
                ivEditMode.setY(Math.round(card_view.getY() + card_view.getHeight() + ivEditMode.getHeight() / 2.0F));

                // update the frame size
                recordLayout.buildLayout(animFrameLayout, frameSpec.getLayers(), new LayoutCallback() {
                    @Override
                    public void onBuilt() {
                        // Each ratio change rebuilds the whole frame, and the text list is then
                        // refreshed from recordLayout.textViews.
                        setupTextAdapter();
                        // A null tag on ivEditMode means play mode. Only then does the rebuilt
                        // frame start playing and load the current track.
                        if (ivEditMode.getTag() == null && animFrameLayout != null) {
                            animFrameLayout.play();
                            if (musicAdapter != null) {
                                // musicIndex is set only in onCreate, so every rebuild in play
                                // mode selects and reloads that same track.
                                musicAdapter.setSelectedPosition(musicIndex);
                            }
                            if (musicTracks != null) {
                                // Copies the track's raw resource into the work folder, named
                                // after its index, so the player can open it as a file.
                                setMusicPath(MediaCommands.copyAudio(FrameVideoActivity.this, musicTracks.get(musicIndex).path, DataLoader.getAudioFileName(), "" + musicIndex));
                            }
                        }
                    }

                    @Override
                    public void onImageClick(View view) {
                        // Only an empty slot (no path, or an empty path) opens the picker. A slot
                        // that already has a photo ignores the tap.
                        if (view.getTag(R.string.imageview_path) == null || view.getTag(R.string.imageview_path).equals("")) {
                            // Stored for ReplaceImageTask, which finds the slot's parent from this
                            // key when the picked photo comes back.
                            imageViewKey = (String) view.getTag(R.string.imageview_key_id);
                            // Picks one photo. The result comes back as REPLACE_IMAGE and goes to
                            // ReplaceImageTask.
                            ActivityHelper.getInstance().pickImages(FrameVideoActivity.this, 1, REPLACE_IMAGE);
                        }
                    }

                    @Override
                    public void onTextTouch(View view) {
                        // The tag holds the text's index in recordLayout.textViews, and the editor
                        // and every style change use that index.
                        selectedTextIndex = (int) view.getTag(R.string.text_list_pos);
                        textSelected.setFilters(originalFilters);
                        textSelected.setSingleLine(false);
                        if (view instanceof ScaleTextView) {
                            // Limits typing so the edited text still fits the free width of its
                            // parent. For example, 10 characters in a 200 px view inside a 500 px
                            // parent give a balance of 300 and 10/200*300 = 15 extra. With text
                            // size 30, ceil(300/30) adds 10, for a limit of 35.
                            int balanceSpace = ((ViewGroup) view.getParent()).getWidth() - view.getWidth();
                            ScaleTextView stylishTextView = (ScaleTextView) view;
                            int textLength = stylishTextView.getText().length();
                            float unitSpace = ((float) textLength / (view.getWidth()));
                            unitSpace = unitSpace * balanceSpace;
                            int currLimit = (int) Math.ceil(unitSpace);
                            int charSpace = (int) (Math.ceil((balanceSpace / stylishTextView.getTextSize())));
                            currLimit = textLength + currLimit + charSpace;
                            // A limit of zero would block all input, so the editor keeps its
                            // original filters instead.
                            if (currLimit != 0) {
                                textSelected.setFilters(new InputFilter[]{
                                        new InputFilter.LengthFilter(currLimit)
                                });
                            }
                            // Only text views of this type are edited on one line. Others keep
                            // originalFilters and multiple lines.
                            textSelected.setSingleLine(true);
                        }
                        // Loads the text after the filters are set. TextView applies input filters
                        // in setText too, so the loaded text is held to the new limit.
                        loadTextIntoEditor(selectedTextIndex);

                    }
                });
                // Redraws recordLayout once the build has been requested.
                recordLayout.invalidate();
            }
        });
    }

    /**
     * Categories are told apart by comparing the tab's text with each category's tag, and the list
     * order is fixed: edit, text, music, sticker, settings, background. A category the template
     * does not have is never matched.
     */
    void handleCategoryTabSelected(TabLayout.Tab tab) {
        if (tab == null || tab.getTag() == null)
            return;

        String selectedTab = tab.getTag().toString();

        // Every branch starts with all panels hidden, so a tab that matches nothing leaves none
        // visible.
        hideAllCategoryPanels();
        if (template.getCategories().size() > 0) {
            if (selectedTab.equals(template.getCategories().get(0).tag)) {
                catEdit.setVisibility(View.VISIBLE);
                refreshListVisibility();
                return;
            }
        }
        {
            if (template.getCategories().size() > 1) {
                if (selectedTab.equals(template.getCategories().get(1).tag)) {
                    // The text, sticker and background categories hide the bottom toolbar, since
                    // they have their own controls.
                    bottomToolbar.setVisibility(View.GONE);
                    cattextedit.setVisibility(View.VISIBLE);
                    refreshListVisibility();
                    return;

                }
            }
        }
        {
            if (template.getCategories().size() > 2) {

                if (selectedTab.equals(template.getCategories().get(2).tag)) {
                    // The music category rebuilds the bottom tabs and opens the track list
                    // straight away.
                    setupMusicTabs();
                    tintMainTab(true, tabLayout.getTabAt(0));
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
        {
            if (template.getCategories().size() > 3) {
                if (selectedTab.equals(template.getCategories().get(3).tag)) {
                    bottomToolbar.setVisibility(View.GONE);
                    catSticker.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        {
            if (template.getCategories().size() > 4) {
                if (selectedTab.equals(template.getCategories().get(4).tag)) {
                    // Rebuilds the bottom tabs with the settings tabs and shows the settings
                    // panel.
                    buildSettingsTabs();
                    return;
                }
            }
        }
        {
            if (template.getCategories().size() > 5) {
                if (selectedTab.equals(template.getCategories().get(5).tag)) {
                    bottomToolbar.setVisibility(View.GONE);
                    catBackground.setVisibility(View.VISIBLE);
                    rv_imageList.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    void tintCategoryIcon(boolean selected, TabLayout.Tab tab) {
        // getCustomView must not be null. addCategoryTab only adds tabs that have one.
        ImageView tabIcon = tab.getCustomView().findViewById(R.id.cv_image);
        if (selected) {
            tabIcon.setColorFilter(getResources().getColor(R.color.catSelected));
        } else {
            tabIcon.setColorFilter(getResources().getColor(R.color.catNormal));
        }
    }

    void tintTabIcon(TabLayout.Tab tab, int color) {
        // Expects the view_tab_item layout, which addTab gives every bottom tab.
        ImageView tabImage = tab.getCustomView().findViewById(R.id.ivTab);
        TextView tabText = tab.getCustomView().findViewById(R.id.tvTab);
        tabImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        tabText.setTextColor(color);
    }

    /**
     * The tab is added only when its custom view was created.
     */
    void addCategoryTab(String tabName, int iconRes) {
        TabLayout.Tab newTab = tlcatLayout.newTab();
        newTab.setCustomView(R.layout.view_cat_tab_item);
        View customView = newTab.getCustomView();
        if (customView != null) {
            ImageView tabImage = customView.findViewById(R.id.cv_image);
            tabImage.setColorFilter(getResources().getColor(R.color.catNormal)
                    , PorterDuff.Mode.SRC_IN);

            tabImage.setImageResource(iconRes);
            // The tag is the category's tag string that handleCategoryTabSelected compares, and it
            // is not shown as text.
            newTab.setTag(tabName);
            tlcatLayout.addTab(newTab);
        }
    }

    /**
     * New tabs start in the unselected colour, and tintMainTab colours the chosen one.
     */
    void addTab(String tabName, String tabTag, int iconRes) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setCustomView(R.layout.view_tab_item);
        View customView = newTab.getCustomView();
        if (customView != null) {
            ImageView tabImage = customView.findViewById(R.id.ivTab);
            TextView tabText = customView.findViewById(R.id.tvTab);
            int tabColor = ContextCompat.getColor(this, R.color.disabledTab);
            tabImage.setColorFilter(tabColor, PorterDuff.Mode.SRC_IN);
            tabImage.setImageResource(iconRes);
            tabText.setText(tabName);
            tabText.setTextColor(tabColor);
            // onMainTabSelected compares the tag, not the title shown under the icon.
            newTab.setTag(tabTag);
            tabLayout.addTab(newTab);
        }
    }

    /**
     * Reloads every ImageView from the image path stored in its tag.
     */
    void refreshImageViews() {
        for (int i = 0; i < recordLayout.imageViews.size(); i++) {
            ImageView imageView = recordLayout.imageViews.get(i);
            String viewPath = (String) imageView.getTag(R.string.imageview_path);
            if (viewPath != null) {
                imageView.setImageBitmap(null);
                imageView.invalidate();
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.transparent);
                Glide.with(this)
                        .load(viewPath)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
                imageView.invalidate();
            }
            // Animated slots restart even when they hold no photo.
            if (imageView instanceof KensBurnsView) {
                ((KensBurnsView) imageView).resetAnimation();
                ((KensBurnsView) imageView).startAnimation();
            }
        }

        imageAdapter.setItems(recordLayout.getImageList());
    }

    /**
     * Every progress display goes through here. The shown value also becomes progressOffset, so
     * each later phase adds onto the last percentage shown rather than onto its own start.
     */
    public void updateProgress(int progressVal) {
        try {
            if (tvProgress != null) {
                // Only set when tvProgress is bound. Before that, progressOffset keeps its old
                // value.
                progressOffset = progressVal;
                tvProgress.setText(progressVal + "%");
                // progress_bar must be bound whenever tvProgress is. If this throws, the exception
                // is ignored and progressOffset has already changed.
                progress_bar.setProgress(progressVal);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Start of the export chain. Frames become a video here, then optional music looping, merging
     * and volume passes follow, and exportVideo ends the chain. When frameRate rounds to
     * zero, nothing runs and no callback fires.
     */
    public void encodeSlideshow() {
        // Number of slide lengths in the recorded duration. For example, 8000 ms with 2 seconds
        // per image gives 8000 / 2000 = 4.
        float slideDuration = currentDuration / (secondsPerImage * 1000.0F);
        // Frames per slide length, passed to the sequence command. For example, 120 saved frames
        // over 4 gives 30. Fewer frames than half of slideDuration round to 0.
        final int frameRate = Math.round(savedFramePaths.size() / slideDuration);
        if (frameRate > 0) {

            // Numbered-file pattern over the frames in imagesDir. It is passed to videoCommand
            // with the output path and frame rate.
            final String framePattern = imagesDir + "/image%3d.jpg";
            final String videoPath = outputDir + "/Video_" + DataLoader.getTimestamp() + ".mp4";

            if (musicPath == null || musicPath.equals("")) {
                // Raises the image-encoding share to 60, so capture (40) plus encoding (60) covers
                // the whole 0 to 100 range.
                progressPartTwo = 60;
            }
            String renderCommand = MediaCommands.videoCommand(framePattern, videoPath, frameRate);
            // slideDuration times 1,000,000. For example, 4 gives 4,000,000.
            long endTime = (long) (slideDuration * 1000f * 1000f);
            FFmpegCmd.exec(renderCommand, endTime, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    try {
                        // Clears the counters and guards so a later save starts from zero frames
                        // and the flags are unset.
                        savedFramePaths.clear();
                        framesEncoded = 0;
                        framesCaptured = 0;
                        outroStarted = false;
                        animationEnded = false;
                        // With music, the video goes through looping and merging first. Without
                        // it, the silent video is exported directly.
                        if (musicPath != null && !musicPath.equals("")) {
                            renderLoopedVideo(videoPath);
                        } else {
                            exportVideo(videoPath, "VIDEO");
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onProgress(float progress) {
                    int percentageProgress = Math.round(progress * 100);
                    if (percentageProgress > 0 && percentageProgress <= (100)) {
                        // Maps this phase's fraction onto progressPartTwo points above the last shown
                        // value. For example, offset 40, weight 60 and fraction 0.5 give 40 + 30 =
                        // 70.
                        int phaseProgress = (progressPartTwo * percentageProgress / 100);
                        progress = phaseProgress + (progressOffset);
                        final int ceilProgress = (int) Math.ceil(progress);
                        // Values at or below the last shown value, or past capture plus encoding,
                        // are dropped, so the counter never moves backwards.
                        if (ceilProgress > progressOffset && ceilProgress <= (progressPartOne + progressPartTwo)) {
                            if (ceilProgress < 100) {
                                updateProgress(ceilProgress);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Shows the failure and empties the frame folder, so the next save does not
                    // pick up stale images.
                    showRenderError();
                    DataLoader.clearDir(imagesDir.getAbsolutePath());
                }
            });
        }
    }

    /**
     * Writes a captured frame to its JPEG file and records its path.
     *
     * @param frameBitmap The captured frame and its target path.
     * @return The saved file path, or null if nothing was saved.
     */
    public String savePendingBitmap(PendingBitmap frameBitmap) {
        // Returns null and saves nothing when the bitmap is missing or already recycled.
        if (frameBitmap != null) {
            if (frameBitmap.getBitmap() != null && !frameBitmap.getBitmap().isRecycled()) {
                try {
                    File cacheFile = new File(frameBitmap.getPath());
                    // Opening or compressing on the worker thread. Any failure here lands in the
                    // catch below.
                    FileOutputStream fos = new FileOutputStream(cacheFile);
                    // JPEG at quality 100.
                    frameBitmap.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Frees the frame as soon as it is written, so memory use stays at one bitmap
                    // per pending task.
                    frameBitmap.getBitmap().recycle();
                    // A path is added only after a successful write. pollFrameEncoding compares
                    // this list's size with the frame counts.
                    savedFramePaths.add(cacheFile.toString());
                    return cacheFile.toString();
                } catch (Exception e) {
                    // On failure the bitmap is still freed, and no path is recorded.
                    if (frameBitmap.getBitmap() != null && !frameBitmap.getBitmap().isRecycled()) {
                        frameBitmap.getBitmap().recycle();
                    }

                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Runs after recordLayout's first layout. Without a stickerView nothing is attached. Only
     * selection and clearing have behaviour; the other callbacks are empty.
     */
    public void setupStickerListener() {
        if (recordLayout != null) {
            if (recordLayout.stickerView != null) {
                recordLayout.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onSelectionCleared() {

                        clearStickerSelection();
                    }

                    @Override
                    public void onStickerAdded(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerDragFinished(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerTouchedDown(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerDoubleTapped(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerSelected(StickerItem sticker) {
                        // Selecting a sticker closes an open edit panel. A translation of 0 means
                        // the panel is open.
                        if (rlEditView.getTranslationY() == 0) {
                            toggleEditPanel();
                        }
                        if (sticker instanceof ImageSticker) {
                            // Shows the selected sticker's own opacity on the bar. Moving the bar
                            // then changes only that sticker.
                            sbStickerOpacity.setProgress(((ImageSticker) sticker).getOpacity());
                            vgStickerOpacity.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStickerDeleted(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerClicked(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerZoomFinished(StickerItem sticker) {

                    }

                    @Override
                    public void i(StickerItem sticker) {

                    }

                    @Override
                    public void j(StickerItem sticker) {

                    }

                    @Override
                    public void onStickerUpdated(StickerItem sticker) {

                    }

                    @Override
                    public void onHandlesShown(boolean shown) {

                    }
                });
            }
        }
    }

    /**
     * Swaps each list for its empty-state label when it has no items.
     */
    public void refreshListVisibility() {
        if (recordLayout.getImageList() == null || recordLayout.getImageList().size() == 0) {
            rv_imageList.setVisibility(View.INVISIBLE);
            tvNoImage.setVisibility(View.VISIBLE);
        } else {
            rv_imageList.setVisibility(View.VISIBLE);
            tvNoImage.setVisibility(View.INVISIBLE);
        }

        if (recordLayout.textViews == null || recordLayout.textViews.size() == 0) {
            rv_textList.setVisibility(View.INVISIBLE);
            tvNoText.setVisibility(View.VISIBLE);
        } else {
            rv_textList.setVisibility(View.VISIBLE);
            tvNoText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Encoding starts only once every queued frame has been handled by SaveFrameTask and every one
     * of them produced a file; if one produced none, the failure is shown instead. The first check
     * waits intervalCheck ms (1000 from onAnimationEnd). After that it checks again every 20 ms
     * until both counts match.
     */
    public void pollFrameEncoding(final int intervalCheck) {
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (framesCaptured == framesEncoded) {
                    if (framesCaptured == savedFramePaths.size()) {
                        encodeSlideshow();
                    } else {
                        showRenderError();
                    }
                    return;
                }
                pollFrameEncoding(20);
            }
        }, intervalCheck);
    }

    /**
     * Stops and frees the current player and puts a new empty one in its place. With no player,
     * nothing happens.
     */
    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // A released player cannot be used again, so a new empty instance takes its place.
            mediaPlayer.release();

            musicPosition = 0;
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Starts from pos only when the track is not already playing. A player in the wrong state is
     * ignored.
     */
    public void resumeMusicAt(int pos) {
        try {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(pos);
                    mediaPlayer.start();
                    musicPlaying = true;
                }
            }
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Remembers the position only when the player was actually playing.
     */
    public void pauseMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                musicPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                musicPlaying = false;
            }
        }
    }

    /**
     * Runs on uiHandler, so frames are drawn and copied on the main thread. uiHandler must already
     * exist.
     */
    public void scheduleCapture(int delay) {
        uiHandler.postDelayed(captureRunnable, delay);
    }

    /**
     * Fills the empty ImageViews in the current frame with the
     * selected images
     *
     * @param selectedImagePaths List of image file paths
     */
    public void fillImageViews(ArrayList<String> selectedImagePaths) {
        // Puts the given paths into slots with no path tag, in view order. Filled slots are
        // skipped. For example, tags [a, null, null] and paths [x, y] put x in the second view and
        // y in the third.
        if (selectedImagePaths != null) {
            if (selectedImagePaths.size() != 0) {
                int imgIndex = 0;
                for (int i = 0; i < recordLayout.imageViews.size(); i++) {
                    ImageView imageView = recordLayout.imageViews.get(i);
                    if (imgIndex < selectedImagePaths.size()) {
                        String viewPath = (String) imageView.getTag(R.string.imageview_path);
                        if (viewPath == null) {
                            // update the image (Glide)
                            Glide.with(this)
                                    .load(selectedImagePaths.get(imgIndex))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                                    .into(imageView);
                            imageView.setTag(R.string.imageview_path, selectedImagePaths.get(imgIndex));
                            imageView.setBackgroundResource(R.color.transparent);
                            // Moves to the next path only when a slot was actually filled.
                            imgIndex++;
                        }
                        // Every visited slot of the animated type restarts, whether it was filled
                        // now or earlier.
                        if (imageView instanceof KensBurnsView) {
                            ((KensBurnsView) imageView).resetAnimation();
                            ((KensBurnsView) imageView).startAnimation();
                        }
                    } else {
                        // Stops once every path has been used, and later views are left as they
                        // are.
                        break;
                    }
                }
                // Empties the caller's list, so callers must not use it again afterwards.
                selectedImagePaths.clear();
            }
        }
        refreshListVisibility();
    }
    boolean italicEnabled = false;
    boolean boldEnabled = false;

    /**
     * Always ends up with a new player, since resetMediaPlayer replaces any existing one. The
     * track loops, and a file that cannot be read leaves the new player empty.
     */
    public void prepareMusic(String audioPath, boolean play) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            resetMediaPlayer();
            // Uri.parse on a plain file path gives a Uri without a scheme, which MediaPlayer opens
            // as a file path.
            mediaPlayer.setDataSource(this, Uri.parse(audioPath));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare is synchronous and blocks the calling thread, here the main thread, until
            // the file is ready.
            mediaPlayer.prepare();
            // Looping keeps music going for as long as the preview repeats.
            mediaPlayer.setLooping(true);

            if (play) {
                mediaPlayer.start();
                musicPlaying = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Tints the icon and text of a bottom toolbar tab
     */
    void tintMainTab(boolean selected, TabLayout.Tab tab) {
        int color;
        if (selected) {
            color = ContextCompat.getColor(this, R.color.enabledTab);
        } else {
            color = ContextCompat.getColor(this, R.color.disabledTab);
        }
        tintTabIcon(tab, color);
    }


    /**
     * Hides every category panel before one is shown, so only one panel is visible at a time.
     */
    void hideAllCategoryPanels() {
        catTheme.setVisibility(View.INVISIBLE);
        catEdit.setVisibility(View.INVISIBLE);

        catMusic.setVisibility(View.INVISIBLE);
        catSettings.setVisibility(View.INVISIBLE);
        catBackground.setVisibility(View.INVISIBLE);
        // The photo strip and its empty label are hidden too. refreshListVisibility shows the
        // right one again when the edit category is chosen.
        tvNoImage.setVisibility(View.INVISIBLE);
        rv_imageList.setVisibility(View.INVISIBLE);
        cattextedit.setVisibility(View.INVISIBLE);
        catSticker.setVisibility(View.INVISIBLE);
        catSettings.setVisibility(View.INVISIBLE);
        vgStickerOpacity.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides every text sub tool and their container, so a tool button then shows only its own
     * control.
     */
    public void hideTextTools() {
        rlSubTool.setVisibility(View.INVISIBLE);
        rv_font.setVisibility(View.INVISIBLE);
        rv_color.setVisibility(View.INVISIBLE);
        rv_shadow_color.setVisibility(View.INVISIBLE);
        sbTextOpacity.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);
    }

    /**
     * Launches RingdroidSelectActivity to choose from existing music, including music imported by the user.
     */
    public void pickMusicFile() {
        Intent intent = new Intent(this, RingdroidSelectActivity.class);
        startActivityForResult(intent, PICK_MUSIC);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * RATIO_NAMES is indexed by ordinal, so its order must follow LayoutFormat's declaration
     * order, with one entry for each value.
     */
    public void setupCropList() {

            // Picking a ratio sets the layout format and rebuilds the card at that ratio.
            List<String> ratioNames = new ArrayList<>();
            for (FrameAnimation.LayoutFormat format : template.getAspectRatios()) {
                ratioNames.add(RATIO_NAMES[format.ordinal()]);
            }
            cropAdapter= new CanvasRatioAdapter(this, ratioNames, new CanvasRatioListener() {
                @Override
                public void onRatioSelected(int position, String ratio) {
                    {
                        // The adapter position equals the position in template.getAspectRatios(),
                        // since the names were built from that list in order.
                        FrameAnimation.LayoutFormat format = template.getAspectRatios().get(position);
                        recordLayout.setLayoutFormat(format);
                        applyAspectRatio(format);
                    }

                }
            });
        rv_crop.setAdapter(cropAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_video);
        // Every @BindView field is null until this bind, so views must not be touched before it.
        ButterKnife.bind(this);
        // The text list is not in the binder, so it is looked up here.
        rv_textList = findViewById(R.id.rv_textList);
        tvNoText = findViewById(R.id.tvNoText);
        // Reads the extras StoriesActivity writes. The keys have to stay the same in both
        // places.
        exitHandler = new Handler();
        frameNo = getIntent().getIntExtra("FRAME_NO", 0);
        categoryNo = getIntent().getIntExtra("CATEGORY_NO", 0);
        // Must be present. The slot trimming below calls size() on it.
        selectedImages = getIntent().getStringArrayListExtra("SELECTED_IMAGES");
        // Must exist before initViews, which reads its lists throughout.
        template = new FrameAnimation();

        // categoryNo and frameNo must be valid indexes into TemplateCategory, otherwise this throws.
        TemplateFrame frame = TemplateCategory.CATEGORIES[categoryNo].getFrames().get(frameNo);
        animationPreset = frame.getAnimationType();
        frameSpec = frame;

        // Counts IMAGE_VIEW and KENS_VIEW slots across all pages. That count is the number of
        // photos the frame can take.
        for(int j = 0; j < frame.getLayers().size(); j++){
            for(int k = 0; k < frame.getLayers().get(j).getItems().size(); k++){
                SlideLayer.ItemType type = frame.getLayers().get(j).getItems().get(k).getType();
                if(type == SlideLayer.ItemType.IMAGE_VIEW
                        || type == SlideLayer.ItemType.KENS_VIEW){
                    imageSlotCount++;
                }
            }
        }

        //remove the images that can't be mapped on the ImageViews in the current layout
        if(imageSlotCount < selectedImages.size()){
            int removableCount = selectedImages.size() - imageSlotCount;
            // j never moves, so each pass removes whatever now sits at index imageSlotCount. For
            // example, 3 slots and 5 images remove index 3 twice and leave 3 images.
            for(int i = 0, j = imageSlotCount; i < removableCount; i++){
                if(j < selectedImages.size()){
                    selectedImages.remove(j);
                }
            }
        }
        // index 0 is the "pick a file" entry, so a random track starts at 1
        int firstTrack = 1;
        int lastTrack = musicTracks.size()-1;
        // Picks a track index from 1 to size-1. For example, 6 tracks give nextInt(5) + 1, which
        // is 1 to 5. This needs at least two tracks, since nextInt(0) throws.
        musicIndex=new Random().nextInt(lastTrack - firstTrack + 1) + firstTrack;
        // Runs last, once template, frameSpec, imageSlotCount and musicIndex are all set.
        initViews();
    }
    /**
     * Loading overlay. While it is visible, onResume and handleBackPress do nothing and onStop
     * leaves snowfall running.
     */
    @BindView(R.id.loading_indicator)
    RelativeLayout loading_indicator_view;

    @BindView(R.id.parentView)
    ViewGroup parentView;
    /**
     * Edit panel. Translation 0 means open, and a translation equal to its own height means
     * closed.
     */
    @BindView(R.id.rlEditView)
    RelativeLayout rlEditView;
    /**
     * Opens and closes the edit panel. It is visible only in edit mode, which several methods use
     * to tell the modes apart.
     */
    @BindView(R.id.ivAddPage)
    ImageView ivAddPage;
    /**
     * Its tag is the mode flag: null in play mode and "play" in edit mode.
     */
    @BindView(R.id.ivEditMode)
    ImageView ivEditMode;
    @BindView(R.id.main)
    ViewGroup main;
    /**
     * Area the card is fitted into. toggleFullScreenPreview scales it up for full screen and back
     * to 1.
     */
    @BindView(R.id.mainCover)
    ViewGroup mainCover;
    /**
     * The frame being edited and recorded. It holds the image list, image views, text views, frame
     * and overlay views, and the sticker view.
     */
    @BindView(R.id.record_layout)
    CustomFrameLayout recordLayout;
    @BindView(R.id.topView)
    ViewGroup topView;
    boolean progressShown=false;

    /**
     * Toggles the full screen preview mode
     *
     * @param enable Flag for enabling or disabling full screen preview mode
     */
    public void toggleFullScreenPreview(boolean enable) {
        // true covers the screen with the preview, closes the edit panel and starts playback.
        // false brings the toolbars back and pauses only when in edit mode.
        setPlaceholderImages(enable);
        clearStickerSelection();
        if (rlEditView.getTranslationY() == 0) {
            toggleEditPanel();
        }
        if (enable) {
            click.setClickable(true);
            click.setFocusable(true);
            animFrameLayout.play();
            ivEditMode.setVisibility(View.INVISIBLE);
            // Moves the top bar up by its own height, out of view.
            topView.animate()
                    .setDuration(300)
                    .translationY(-topView.getHeight())
                    .start();

            // Moves the add button down by twice its height, out of view.
            ivAddPage.animate()
                    .setDuration(300)
                    .translationY(2 * ivAddPage.getHeight())
                    .start();

            Point screenSize = new Point(AppUtils.getScreenSize(this)[0], AppUtils.getScreenSize(this)[1]);
            // Scale factors that grow main from its size to the size returned for the screen, one
            // factor per axis.
            Point fullSize = AppUtils.fillFrame((float) main.getWidth() / (float) main.getHeight(), screenSize);
            // Example: main 1000 by 800 and a full size of 1080 by 864 give 1.08 on both axes.
            float scaleX = (float) fullSize.x / (float) main.getWidth();
            float scaleY = (float) fullSize.y / (float) main.getHeight();
            mainCover.animate()
                    .setDuration(300)
                    .setStartDelay(150)
                    .scaleX(scaleX)
                    .scaleY(scaleY)
                    .start();
            card_view.setCardElevation(0);
            card_view.setRadius(0);
            parentView.setBackgroundColor(getResources().getColor(R.color.dimColor));
            // Full screen always plays the music from the start.
            resumeMusicAt(0);
        } else {
            ivEditMode.setVisibility(View.VISIBLE);
            topView.animate()   // exit fullscreen
                    .setDuration(300)
                    .setStartDelay(150)
                    .translationY(0)
                    .start();

            ivAddPage.animate()   // exit fullscreen
                    .setDuration(300)
                    .setStartDelay(150)
                    .translationY(0)
                    .start();

            // Puts back the 12 dp elevation and 10 dp corners that full screen removed.
            card_view.setCardElevation(ImageHelper.dpToPx(this, 12));
            card_view.setRadius(ImageHelper.dpToPx(this, 10));
            mainCover.animate()
                    .setDuration(300)
                    .scaleX(1)
                    .scaleY(1)
                    .start();

            parentView.setBackgroundColor(getResources().getColor(R.color.white));
            click.setClickable(false);
            click.setFocusable(false);

            // A non-null ivEditMode tag means edit mode, where leaving full screen keeps both
            // animation and music paused.
            if (ivEditMode.getTag() != null) {
                animFrameLayout.pause();
            }
            if (ivEditMode.getTag() != null) {
                pauseMusic();
            }
        }
    }

    /**
     * Switches between playing the preview and editing it
     *
     * @param status true to play the preview, false to go back to editing
     */
    public void toggleEditMode(boolean status) {
        clearStickerSelection();
        if (status) {
            ivAddPage.setVisibility(View.INVISIBLE);
            // A null tag marks play mode, which onBuilt, toggleFullScreenPreview and
            // toggleEditPanel check.
            ivEditMode.setTag(null);
            ivEditMode.setImageResource(R.drawable.ic_edit_mode);
            animFrameLayout.play();
            resumeMusicAt(0);
        } else {
            ivAddPage.setVisibility(View.VISIBLE);
            pauseMusic();
            ivEditMode.setTag("play");
            ivEditMode.setImageResource(R.drawable.ic_play_mode);
            animFrameLayout.pause();
        }
    }

    /**
     * Updates the ImageViews of the current frame that have no image
     *
     * @param setWhiteColor TRUE = clear them with a transparent background, FALSE = show the "no image" placeholder
     */
    public void setPlaceholderImages(boolean setWhiteColor) {
        // A null path tag marks an empty slot. true clears empty slots to transparent, and false
        // shows the placeholder image and background.
        if(recordLayout.imageViews != null){
            for (int i = 0; i < recordLayout.imageViews.size(); i++) {
                String tag = (String) recordLayout.imageViews.get(i).getTag(R.string.imageview_path);
                if (tag == null) {
                    if (setWhiteColor) {
                        recordLayout.imageViews.get(i).setBackgroundColor(0);
                        recordLayout.imageViews.get(i).setImageBitmap(null);
                    } else {
                        recordLayout.imageViews.get(i).setImageResource(R.drawable.no_image);
                        recordLayout.imageViews.get(i).setBackgroundResource(R.color.noimagebg);
                    }
                }
            }
        }
    }

    /**
     * Shows that rendering failed
     */
    public void showRenderError() {
        // Can be called off the main thread, for example from the FFmpeg failure callback, so the
        // work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure text stays up for 1500 ms before the overlay hides. If setting the
                // text fails, the overlay hides at once.
                try {
                    animFrameLayout.pause();
                    if (title_main != null) {
                        title_main.setText("Process failed!");
                    }
                    if (title_sub != null) {
                        title_sub.setText("Please try again");
                    }
                    // Only the text goes back to 0%. progressOffset keeps its last value until the
                    // next updateProgress.
                    tvProgress.setText("0%");

                    // close the loading dialog
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading_indicator_view.setVisibility(View.INVISIBLE);
                        }
                    }, 1500);
                } catch (Exception e) {
                    loading_indicator_view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Hides the loading dialog
     */
    public void hideLoading() {
        try {
            if (loading_indicator_view != null) {
                loading_indicator_view.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading dialog for creating the ImageView list
     */
    public void showPrepProgress() {
        // The overlay shows even when the progress text is not bound.
        try {
            // show the loading dialog
            loading_indicator_view.setVisibility(View.VISIBLE);
            if (tvProgress != null) {
                if (title_main != null) {
                    title_main.setText(R.string.prep_for_anim);
                }
                if (title_sub != null) {
                    title_sub.setText(R.string.please_wait);
                }
                tvProgress.setText("0%");
            }
        } catch (Exception e) {

        }
        progressShown = true;
    }

    /**
     * Unlike showPrepProgress, the overlay appears here only when tvProgress is bound.
     */
    public void showBlurProgress() {
        try {
            if (tvProgress != null) {
                if (title_main != null) {
                    title_main.setText(R.string.blur_mode);
                }
                if (title_sub != null) {
                    title_sub.setText(R.string.please_wait);
                }
                // show the loading
                loading_indicator_view.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
            }
        } catch (Exception e) {

        }
        progressShown = true;
    }

    /**
     * Shows the loading dialog for saving the video
     */
    public void showSavingProgress() {
        try {
            if (tvProgress != null) {
                if (title_main != null) {
                    title_main.setText(R.string.saving_video);
                }
                if (title_sub != null) {
                    // More than ten photos switch the subtitle to the note_more_images text.
                    if (recordLayout.getImageList().size() > 10) {
                        title_sub.setText(R.string.note_more_images);
                    } else {
                        title_sub.setText(R.string.please_wait);
                    }
                }
                // show the loading
                loading_indicator_view.setVisibility(View.VISIBLE);
                tvProgress.setText("0%");
            }

        } catch (Exception e) {

        }
        progressShown = true;
    }

    /**
     * ButterKnife sends taps on these ids here. iv_text_done and iv_text_cancel are not in this
     * list; initViews wires them to this method by hand.
     */
    @OnClick({R.id.ivAddPage, R.id.back, R.id.save, R.id.fullScreen, R.id.ivEditMode, R.id.cv_add_music, R.id.cv_delete_music,
            R.id.cv_volume, R.id.ib_hide, R.id.watermark_rel, R.id.tv_text_color, R.id.tv_shadow_color, R.id.tv_font,
            R.id.iv_text_done1, R.id.iv_text_cancel1, R.id.tv_alignment, R.id.btn_left_align, R.id.btn_centre_align,
            R.id.btn_right_align, R.id.tv_opacity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddPage:
                toggleEditPanel();
                break;
            case R.id.back:
                handleBackPress();
                break;
            case R.id.fullScreen:
                // Restarts frame numbering so a later save begins at image000.
                captureIndex = 0;
                toggleFullScreenPreview(true);
                break;
            case R.id.iv_text_done1:
                // The quick editor's done button writes its words, then a back press hides the
                // quick editor.
                applyQuickEdit();
                handleBackPress();
                break;
            case R.id.iv_text_cancel1:
                handleBackPress();
                break;
            case R.id.watermark_rel:
                // As on the other editors, a tap on the watermark does nothing.
                break;
            // No break: after the text is applied, the cancel case runs too, and handleBackPress
            // hides the editor.
            case R.id.iv_text_done:
                applyTextEdit();
            case R.id.iv_text_cancel:

                handleBackPress();
                break;
            case R.id.tv_opacity: {
                hideTextTools();
                highlightTextTool(view);
                rlSubTool.setVisibility(View.VISIBLE);
                sbTextOpacity.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_alignment: {
                hideTextTools();
                highlightTextTool(view);
                rlSubTool.setVisibility(View.VISIBLE);
                text_tool_alignment.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btn_left_align: {
                highlightAlignmentButton(view);
                applyTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

            }
            break;
            case R.id.btn_centre_align: {
                highlightAlignmentButton(view);
                applyTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }
            break;
            case R.id.btn_right_align: {
                highlightAlignmentButton(view);
                applyTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_END);
            }
            break;
            case R.id.tv_font: {
                hideTextTools();
                highlightTextTool(view);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_shadow_color: {
                hideTextTools();
                highlightTextTool(view);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_shadow_color.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ib_hide: {
                // Closes the music sub tool and brings back the music option buttons.
                llMusicOptions.setVisibility(View.VISIBLE);
                rlSubMusicTool.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.tv_text_color: {
                highlightTextTool(view);
                hideTextTools();
                rlSubTool.setVisibility(View.VISIBLE);
                rv_color.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.cv_add_music: {
                // tintTextAndIcons sets the clickable flag. Add music is always enabled after
                // resetMusicButtons.
                if (cv_add_music.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case R.id.cv_volume: {
                // Volume is clickable only after setMusicPath has set a track.
                if (cv_volume.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.INVISIBLE);
                    sbVolume.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.ivEditMode:
                // A null tag means play mode, so the tap switches to edit mode, and the other way
                // round.
                if (ivEditMode.getTag() == null) {
                    toggleEditMode(false);
                } else {
                    toggleEditMode(true);
                }
                break;

            case R.id.cv_delete_music: {
                if (cv_delete_music.isClickable()) {
                    // Also releases the player and clears musicPath.
                    resetMusicButtons();
                    // Clears the highlighted entry in the track list.
                    musicAdapter.setSelectedPosition(-1);
                }
            }
            break;

            case R.id.save:

                // Resets every capture counter before recording, so file names start at image000
                // and the counts start at zero.
                captureIndex = 0;
                // Empty slots are cleared rather than showing the placeholder, so the placeholder
                // never appears in captured frames.
                setPlaceholderImages(true);
                framesCaptured = 0;
                framesEncoded = 0;
                // A save that failed left its frames and its guards set.
                savedFramePaths.clear();
                outroStarted = false;
                animationEnded = false;
                // secondsPerImage is fixed at 2 for every save, whatever it held before.
                secondsPerImage = 2;
                // Makes the first progress tick show the capture share (40%).
                frameStep = progressPartOne;

                clearStickerSelection();
                pauseMusic();

                // Recording runs at animDurationMs times secondsPerImage. For example, the default
                // 4000 gives 8000 ms.
                animFrameLayout.setCurrentDuration(animDurationMs * (int) secondsPerImage);
                if (recordLayout.textViews != null) {
                    if (recordLayout.textViews.size() != 0) {

                        for (int i = 0; i < recordLayout.textViews.size(); i++) {
                            // Switches every text view of that type to running mode before
                            // recording.
                            if (recordLayout.textViews.get(i) instanceof ScaleTextView) {
                                ((ScaleTextView) recordLayout.textViews.get(i)).setRunningMode(true);
                            }
                        }
                    }
                }
                // Shows the overlay, which also blocks back presses and onResume while the save
                // runs.
                showSavingProgress();
                // This first frame has to exist before startRecording. onAnimationStart only
                // starts the capture loop when framesCaptured is non-zero.
                captureFrame();
                animFrameLayout.startRecording();

                break;
            default:
                break;
        }
    }

    /**
     * Each press undoes one layer, in this order: text editor, edit panel, then a double press to
     * leave, and otherwise full screen. Nothing happens while the loading overlay is showing.
     */
    public void handleBackPress() {
        ActivityHelper.getInstance().hideKeyboard(this, textSelected);
        clearStickerSelection();
        // Every press brings back the placeholder in empty slots, including presses made during
        // loading.
        setPlaceholderImages(false);
        if (loading_indicator_view != null) {
            if (loading_indicator_view.getVisibility() != View.VISIBLE) {
                // The quick editor is checked first, so with both editors open it closes before
                // the main one.
                if (viewText1.getVisibility() == View.VISIBLE) {
                    viewText1.setVisibility(View.INVISIBLE);
                } else if (viewText.getVisibility() == View.VISIBLE) {
                    viewText.setVisibility(View.INVISIBLE);
                } else if (rlEditView.getTranslationY() == 0) {
                    toggleEditPanel();
                } else if (topView.getTranslationY() == 0 && ivAddPage.getTranslationY() == 0) {
                    // The first press only shows the toast. A second press within 2000 ms closes
                    // the editor.
                    if (exitToast == null) {
                        {
                            exitToast = Toast.makeText(this, R.string.pressBackAgainToExit, Toast.LENGTH_SHORT);
                        }
                    }
                    // The toast shows on both the first and the second press.
                    exitToast.show();
                    if (exitPressed) {

                        {

                            // Stops the animation and snowfall before the screen is replaced.
                            if (animFrameLayout != null) {
                                animFrameLayout.release();
                            }
                            if (snowfallView != null) {
                                snowfallView.stopFalling();
                                if (snowfallView.listener != null) {
                                    snowfallView.listener = null;
                                }
                            }
                            finish();
                        }
                    } else {

                        exitPressed = true;
                    }
                    // Resets the double-press window after 2000 ms on every press in this branch.
                    exitHandler.postDelayed(resetExitRunnable, 2000);
                } else {

                    toggleFullScreenPreview(false);

                }
            }
        }
    }
    /**
     * The system back button goes through the same steps as the back icon.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Entry 0 opens the file picker. Any other entry copies its raw track into the work folder,
     * named by position, and plays from there.
     */
    public void setupAudioList() {
        rv_audio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        musicAdapter = new MusicAdapter(this, musicTracks, 210);
        rv_audio.setAdapter(musicAdapter);
        // Highlights the track picked in onCreate. onBuilt loads it once the frame has been built.
        musicAdapter.setSelectedPosition(musicIndex);
        rv_audio.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_audio, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position of -1, the value RecyclerView uses for no item, is ignored.
                if (position != -1) {
                    musicAdapter.setSelectedPosition(position);
                    if (position == 0) {
                        pickMusicFile();
                    } else {
                        setMusicPath(MediaCommands.copyAudio(FrameVideoActivity.this, musicTracks.get(position).path, DataLoader.getAudioFileName(), "" + position));
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
    /**
     * Resets the music button selection states.
     */
    public void resetMusicButtons() {
        // Clears the chosen music and releases the player. Only add music stays clickable, and
        // volume, trim and delete are disabled until a track is set.
        musicPath = null;
        resetMediaPlayer();
        tintTextAndIcons((TextView) cv_volume.getChildAt(0), R.color.music_unselected, false);
        tintTextAndIcons((TextView) cv_trim_music.getChildAt(0), R.color.music_unselected, false);
        tintTextAndIcons((TextView) cv_delete_music.getChildAt(0), R.color.music_unselected, false);
        tintTextAndIcons((TextView) cv_add_music.getChildAt(0), R.color.music_selected, true);

    }

    /**
     * The gallery card adds one photo from the device as a sticker, and the sticker card opens
     * the sticker gallery.
     */
    public void setupStickerCategories() {
        lay_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        ActivityHelper.getInstance().pickImages(FrameVideoActivity.this, 1, PICK_FOR_REPLACE);
            }
        });
        lay_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(FrameVideoActivity.this, StickerGalleryActivity.class), PICK_STICKER);
            }
        });
    }

    // Listener that applies the value of the volume, speed and opacity bars.
    private StartPointSeekBar.SeekBarListener seekListener = new StartPointSeekBar.SeekBarListener() {

        // One listener serves four bars and tells them apart by the seek bar passed in.
        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float progress) {
            if (seekBar == sbVolume) {
                // Volume changes only while a track is loaded. For example, progress 50 gives
                // volumeLevel 0.5 on both channels.
                if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
                    volumeLevel = progress / 100;
                    mediaPlayer.setVolume(volumeLevel, volumeLevel);
                }
            }
            if (seekBar == sbAnimSpeed) {
                // Progress is in seconds. For example, 4 gives 4000 ms, which becomes the slide
                // duration and restarts playback.
                animDurationMs = Math.round(progress * 1000);
                tvAnimDuration.setText("" + animDurationMs);
                // currentDuration follows the bar until a transition or a recording reports its
                // own duration.
                currentDuration = animDurationMs;
                animFrameLayout.setCurrentDuration(animDurationMs);
                animFrameLayout.play();
            }
            if (seekBar == sbTextOpacity) {
                if (selectedTextIndex >= 0 && selectedTextIndex < recordLayout.textViews.size()) {
                    // The bar's range is 0 to 1, so progress goes straight in as alpha.
                    recordLayout.textViews.get(selectedTextIndex).setAlpha(progress);
                    textSelected.setAlpha(progress);
                    textSelected.invalidate();
                }
            }
            if (seekBar == sbStickerOpacity) {
                if (recordLayout != null) {
                    if (recordLayout.stickerView != null) {
                        StickerItem selSticker = recordLayout.stickerView.getCurrentSticker();
                        if (selSticker != null) {
                            if (selSticker instanceof ImageSticker) {
                                ImageSticker drawableSticker = (ImageSticker) selSticker;
                                // Sticker bar values of 40 to 255 are passed on as a whole number.
                                drawableSticker.setOpacity((int) progress);
                                // Redraws the sticker with its new opacity.
                                recordLayout.stickerView.updateSticker(selSticker);
                            }
                        }
                    }
                }
            }

        }

        @Override
        public void onSeekBarValueSet(StartPointSeekBar seekBar, float progress) {

        }

    };

    /**
     * Builds the font, text colour and shadow colour lists and sets the ranges of the text and
     * sticker opacity bars. Every pick applies to both the selected text and the editor field, and
     * only when selectedTextIndex is valid.
     */
    public void setupTextControls() {

        rv_font.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        FontListAdapter fontListAdapter = new FontListAdapter(this, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                if (selectedTextIndex >= 0 && selectedTextIndex < recordLayout.textViews.size()) {
                    String fontPath = (String) data;
                    // Fonts load from the app's assets by relative path.
                    Typeface newTypeFace = Typeface.createFromAsset(getAssets(), fontPath);
                    recordLayout.textViews.get(selectedTextIndex).setTypeface(newTypeFace);
                    recordLayout.textViews.get(selectedTextIndex).setTag(R.string.typeface, newTypeFace);
                    textSelected.setTypeface(newTypeFace);
                    textSelected.invalidate();
                }
            }
        });
        rv_font.setAdapter(fontListAdapter);
        rv_color.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 textColorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 1, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                int selectedColor = (int) data;
                if (selectedTextIndex >= 0 && selectedTextIndex < recordLayout.textViews.size()) {
                    recordLayout.textViews.get(selectedTextIndex).setTextColor(selectedColor);
                    recordLayout.textViews.get(selectedTextIndex).invalidate();
                    textSelected.setTextColor(selectedColor);
                    textSelected.invalidate();
                }
            }
        });
        rv_color.setAdapter(textColorAdapter);

        rv_shadow_color.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 textShadowColorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 1, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object data) {
                int selectedColor = (int) data;
                if (selectedTextIndex >= 0 && selectedTextIndex < recordLayout.textViews.size()) {
                    // Fixed shadow with radius 3, dx -1 and dy 1. Only the colour changes.
                    recordLayout.textViews.get(selectedTextIndex).setShadowLayer((float) 3, -(float) 1, (float) 1, selectedColor);
                    recordLayout.textViews.get(selectedTextIndex).invalidate();
                    textSelected.setShadowLayer((float) 3, -(float) 1, (float) 1, selectedColor);
                    textSelected.invalidate();

                }
            }
        });
        rv_shadow_color.setAdapter(textShadowColorAdapter);
        sbTextOpacity.setThumbColor(ContextCompat.getColor(this, R.color.colorAccent));
        // 0 to 1, to match View alpha.
        sbTextOpacity.setRange(0, 1f, 0);
        sbTextOpacity.setProgress((float) 1);
        sbTextOpacity.setOnSeekBarChangeListener(seekListener);
        sbStickerOpacity.setThumbColor(ContextCompat.getColor(this, R.color.colorAccent));
        // The lowest value is 40, so a sticker cannot be made fully invisible from this bar.
        sbStickerOpacity.setRange(40, 255, 0);
        sbStickerOpacity.setProgress(255);

        sbStickerOpacity.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Filters the editor had at start-up. onTextTouch puts them back before it may add a length
     * limit.
     */
    InputFilter[] originalFilters;

    /**
     * Resets all five text tools to normal and not clickable, then highlights and enables only the
     * one tapped.
     */
    public void highlightTextTool(View view) {
        tintTextAndIcons(tv_font, R.color.catNormal, false);
        tintTextAndIcons(tv_text_color, R.color.catNormal, false);
        tintTextAndIcons(tv_shadow_color, R.color.catNormal, false);
        tintTextAndIcons(tv_opacity, R.color.catNormal, false);
        tintTextAndIcons(tv_alignment, R.color.catNormal, false);

        // A null or non-text view leaves all five tools unselected.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            tintTextAndIcons(textView, R.color.catSelected, true);
        }

    }

    /**
     * Clears the sticker selection and hides the sticker opacity bar.
     */
    public void clearStickerSelection() {
        if (recordLayout.stickerView != null) {
            recordLayout.stickerView.selectSticker(null);
        }
        vgStickerOpacity.setVisibility(View.INVISIBLE);
    }


    /**
     * Writes the edited text back to the selected view. For this view type, it goes through
     * animateText(newText) and the text list refreshes. The editor is emptied afterwards.
     */
    public void applyTextEdit() {
        String newText = textSelected.getText().toString();
        // With no valid selection nothing is written, and the editor keeps its text.
        if (selectedTextIndex != -1 && selectedTextIndex < recordLayout.textViews.size()) {
            if (recordLayout.textViews.get(selectedTextIndex) instanceof ScaleTextView) {
                ((ScaleTextView) recordLayout.textViews.get(selectedTextIndex)).animateText(newText);
                textAdapter.setItems(recordLayout.textViews);
            } else {
                recordLayout.textViews.get(selectedTextIndex).setText(newText);
                recordLayout.textViews.get(selectedTextIndex).invalidate();
            }
            textSelected.setText("");
        }
    }

    /**
     * The panel counts as open when its translation is 0. Other methods check that instead of
     * editPanelOpen. Opening moves the panel up and turns the add button into a smaller down
     * arrow, and closing undoes both.
     */
    public void toggleEditPanel() {
        if (!editPanelOpen) {
            editPanelOpen = true;
            rlEditView.animate().setDuration(300).translationY(0).start();
            // Example: a panel 900 px wide and 600 px tall with a button 120 px high moves the
            // button 300 px right and 600 - 30 = 570 px up.
            ivAddPage.animate().setDuration(300)
                    .rotation(180)
                    .translationX(rlEditView.getWidth() / 3.0F)
                    .translationY(-rlEditView.getHeight()
                            + ivAddPage.getHeight() / 4.0F)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Rotation goes back to 0 once the down-arrow icon replaces the turned
                            // icon.
                            ivAddPage.setRotation(0);
                            ivAddPage.setImageResource(R.drawable.ic_editdown);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override

                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        } else {
            editPanelOpen = false;

            rlEditView.animate().setDuration(300).translationY(rlEditView.getHeight()).start();
            ivAddPage.animate().setDuration(300)
                    .rotation(0)
                    .translationX(0)
                    .translationY(0)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ivAddPage.setRotation(0);
                            ivAddPage.setImageResource(R.drawable.ic_editup);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override

                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();

            // Closing the panel in play mode pauses the music.
            if (ivEditMode.getTag() == null) {
                pauseMusic();
            }
        }
    }

    /**
     * Replaces the bottom tabs with the template's music tabs.
     */
    void setupMusicTabs() {

        bottomToolbar.setVisibility(View.VISIBLE);
        // Removing and re-adding the tabs selects the first new tab, which runs onMainTabSelected
        // for the music category.
        tabLayout.removeAllTabs();
        for (int i = 0; i < template.getMusicTabs().size(); i++) {
            addTab(template.getMusicTabs().get(i).title, template.getMusicTabs().get(i).tag, template.getMusicTabs().get(i).icon);
        }
        catMusic.setVisibility(View.VISIBLE);
    }

    /**
     * Same rebuild as setupMusicTabs, with the settings tabs and panel. The first settings tab is
     * selected as it is added.
     */
    void buildSettingsTabs() {
        bottomToolbar.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        for (int i = 0; i < template.getSettingsTabs().size(); i++) {
            addTab(template.getSettingsTabs().get(i).title, template.getSettingsTabs().get(i).tag, template.getSettingsTabs().get(i).icon);
        }
        catSettings.setVisibility(View.VISIBLE);
    }

    /**
     * One category tab for each template category, tagged with the category's tag for
     * handleCategoryTabSelected.
     */
    void buildCategoryTabs() {
        tlcatLayout.removeAllTabs();
        for (int i = 0; i < template.getCategories().size(); i++) {
            addCategoryTab(template.getCategories().get(i).tag, template.getCategories().get(i).icon);
        }
    }

    /**
     * Branches on the selected category's position (0 edit, 2 music, 3 sticker, 4 settings), so
     * these numbers must match the category order in the template.
     */
    void onMainTabSelected(TabLayout.Tab tab) {
        hideAllCategoryPanels();
        int emptySlots;
        String selectedTab;
        // Categories 1 and 5 have no branch here, so a bottom tab pick under them only hides the
        // panels.
        if (tlcatLayout.getSelectedTabPosition() == 0) {
            if (tab == null || tab.getTag() == null)
                return;
            selectedTab = tab.getTag().toString();
            catEdit.setVisibility(View.VISIBLE);
            if (template.getEditTabs().size() > 0) {
                if (selectedTab.equals(template.getEditTabs().get(0).tag)) {
                    catBackground.setVisibility(View.INVISIBLE);
                    refreshListVisibility();

                    return;
                }
            }

            if (template.getEditTabs().size() > 1) {
                if (selectedTab.equals(template.getEditTabs().get(1).tag)) {
                    // The picker opens while a slot is free. Otherwise the user sees the "all
                    // added" toast.
                    emptySlots = imageSlotCount - recordLayout.getImageList().size();
                    if (emptySlots > 0) {
                        ActivityHelper.getInstance().pickImages(this, emptySlots, PICK_FOR_ADD);
                        return;
                    } else {
                        Toast.makeText(this, "All images are added already!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (template.getEditTabs().size() > 2) {
                if (selectedTab.equals(template.getEditTabs().get(2).tag)) {
                    catBackground.setVisibility(View.VISIBLE);
                    rv_imageList.setVisibility(View.INVISIBLE);
                    tvNoImage.setVisibility(View.INVISIBLE);
                }
            }
        } else if (tlcatLayout.getSelectedTabPosition() == 4) {
            if (tab != null) {
                if (tab.getTag() != null) {

                    selectedTab = tab.getTag().toString();
                    catSettings.setVisibility(View.VISIBLE);
                    if (template.getSettingsTabs().size() > 0) {
                        if (selectedTab.equals(template.getSettingsTabs().get(0).tag)) {

                            vgAnimation.setVisibility(View.INVISIBLE);
                            vgVideoFormat.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    if (template.getSettingsTabs().size() > 1) {
                        if (selectedTab.equals(template.getSettingsTabs().get(1).tag)) {

                            vgVideoFormat.setVisibility(View.INVISIBLE);
                            vgAnimation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (tlcatLayout.getSelectedTabPosition() == 2) {
            if (tab == null || tab.getTag() == null)
                return;
            selectedTab = tab.getTag().toString();
            catMusic.setVisibility(View.VISIBLE);
            if (template.getMusicTabs().size() > 0) {
                if (selectedTab.equals(template.getMusicTabs().get(0).tag)) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            if (template.getMusicTabs().size() > 1) {
                if (selectedTab.equals(template.getMusicTabs().get(1).tag)) {
                    rv_audio.setVisibility(View.INVISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                    // Delete with no music only shows a message. Otherwise it clears the track and
                    // the list selection.
                    if (musicPath == null || musicPath.equals("")) {
                        Toast.makeText(this, "No music added!", Toast.LENGTH_SHORT).show();
                    } else {
                        resetMusicButtons();
                        musicAdapter.setSelectedPosition(-1);
                    }
                    return;
                }
            }
            if (template.getMusicTabs().size() > 2) {
                if (selectedTab.equals(template.getMusicTabs().get(2).tag)) {
                    // The volume tab needs a track first. Without one it only shows a message.
                    if (musicPath == null || musicPath.equals("")) {
                        Toast.makeText(this, "Please first add/select music!", Toast.LENGTH_SHORT).show();
                    } else {
                        llMusicOptions.setVisibility(View.INVISIBLE);
                        rlSubMusicTool.setVisibility(View.VISIBLE);
                        rv_audio.setVisibility(View.INVISIBLE);
                        sbVolume.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (tlcatLayout.getSelectedTabPosition() == 3) {
            if (tab != null) {
                if (tab.getTag() != null) {
                    selectedTab = tab.getTag().toString();
                    catSticker.setVisibility(View.VISIBLE);
                    if (template.getStickerTabs().size() > 0) {
                        // The first sticker tab only shows the sticker panel.
                        if (selectedTab.equals(template.getStickerTabs().get(0).tag)) {
                            return;
                        }
                    }
                    if (template.getStickerTabs().size() > 1) {
                        if (selectedTab.equals(template.getStickerTabs().get(1).tag)) {
                            // This tab adds a photo as a sticker through the PICK_FOR_REPLACE
                            // result.
                            ActivityHelper.getInstance().pickImages(this, 1, PICK_FOR_REPLACE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the current track, enables the volume, trim and delete buttons and loads the track
     * without playing it. A null path changes nothing.
     */
    public void setMusicPath(String path) {
        if (path == null) return;
        musicPath = path;
        // Resets the volume bar to 100 for each new track.
        sbVolume.setProgress((float) 100);
        tintTextAndIcons((TextView) cv_delete_music.getChildAt(0), R.color.music_selected, true);
        tintTextAndIcons((TextView) cv_volume.getChildAt(0), R.color.music_selected, true);
        tintTextAndIcons((TextView) cv_trim_music.getChildAt(0), R.color.music_selected, true);
        // The chosen path is also stored on the first entry of the track list, and the
        // adapter is refreshed from that list.
        musicTracks.get(0).path = path;
        musicAdapter.notifyDataSetChanged();

        prepareMusic(musicPath, false);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap. For example, 1080 by 1080 takes 1080 * 1080 * 4
     * = 4,665,600 bytes per frame. Any failure, such as a zero size, returns null.
     */
    public Bitmap getViewBitmap(View view) {

        try {
            // Even sides, as the H.264 encoder needs: an odd last column or row is left out.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 2 * 2, view.getHeight() / 2 * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Last step of the export chain. It puts the preview back into playable state, empties the
     * frame folder and opens the share screen.
     */
    public void exportVideo(final String videoPath, String type) {
        // Called from FFmpeg callbacks, so view changes are moved onto the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the progress and recording guards so the next save starts from 0%.
                progressOffset = 0;
                renderingStarted = false;
                // Stays 0 until the next transition or speed change sets it again.
                currentDuration = 0;
                outroStarted = false;
                animationEnded = false;
                // Brings back the placeholder that saving had hidden in empty slots.
                setPlaceholderImages(false);

                // Leaves the longer recording duration set by save and goes back to the bar's
                // value.
                animFrameLayout.setCurrentDuration(animDurationMs);
                // Texts of the scaling type stay in running mode after the export.
                for (int i = 0; i < recordLayout.textViews.size(); i++) {
                    if (recordLayout.textViews.get(i) instanceof ScaleTextView) {
                        ((ScaleTextView) recordLayout.textViews.get(i)).setRunningMode(true);
                    }
                }
                if (recordLayout.imageViews != null) {
                    if (recordLayout.imageViews.size() != 0) {
                        for (int i = 0; i < recordLayout.imageViews.size(); i++) {
                            if (recordLayout.imageViews.get(i) instanceof KensBurnsView) {
                                ((KensBurnsView) recordLayout.imageViews.get(i)).setTransitionDuration(4000);
                            }
                        }
                    }
                }
                try {
                    // Frames are no longer needed once the video exists. A failure here is only
                    // logged and sharing still happens.
                    DataLoader.clearDir(imagesDir.getAbsolutePath());

                    // Snowfall speed is set only once per screen, on the first export.
                    if (!snowfallStarted) {
                        snowfallStarted = true;
                        if (snowfallView != null) {
                            snowfallView.setSpeed(2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // shareVideo also finishes this activity.
                shareVideo(videoPath);
            }
        });

        // When called on the main thread, runOnUiThread runs the work at once, so this runs after
        // it. From another thread it can run before the posted work.
        hideLoading();
    }

    /**
     * Opens the share screen in SubActivity with the finished video path, then closes this screen.
     */
    public void shareVideo(String videoPath) {
        hideLoading();
        shareLaunched = true;
        AppUtils.scanFile(this, videoPath);
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        Bundle bundle = ShareFragment.createArguments(videoPath, "VIDEO");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Closes this screen, so returning from sharing does not land back in the editor.
        finish();
    }

    /**
     * Set on the first export, so the snowfall speed is set only once per screen.
     */
    boolean snowfallStarted = false;

    /**
     * Makes a blurred copy of every photo, in imagePaths order, for the blur background. Running
     * out of memory stops the run and shows a message.
     */
    private class BlurImagesTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Working bitmaps are kept in fields so each loop pass and onPostExecute can recycle the
         * previous ones.
         */
        Bitmap oldBmp, newBmp;

        @Override
        protected void onPreExecute() {
            showBlurProgress();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The list is rebuilt from scratch on every run.
                if (blurImagePaths == null) {
                    blurImagePaths = new ArrayList<>();
                } else {
                    blurImagePaths.clear();
                }
                if (recordLayout.getImageList() != null) {
                    if (recordLayout.getImageList().size() != 0) {
                        for (int i = 0; i < recordLayout.getImageList().size(); i++) {
                            if (oldBmp != null) {
                                if (!oldBmp.isRecycled()) {
                                    oldBmp.recycle();
                                }
                            }
                            // decodeFile returns null for a file it cannot read, and then no
                            // blurred copy is made for that photo.
                            oldBmp = BitmapFactory.decodeFile(recordLayout.getImageList().get(i));
                            // Only photos wider and taller than 1500 px are decoded again at a
                            // scaled size. A photo that cannot be decoded gives no copy.
                            if (oldBmp != null && oldBmp.getWidth() > 1500) {
                                if (oldBmp.getHeight() > 1500) {
                                    oldBmp.recycle();
                                    oldBmp = AppUtils.getInstance().loadBitmap(recordLayout.getImageList().get(i));
                                }
                            }
                            if (oldBmp != null) {
                                // The filter gets a mutable copy.
                                if (!oldBmp.isMutable()) {
                                    oldBmp = oldBmp.copy(oldBmp.getConfig(), true);
                                }

                                if (newBmp != null) {
                                    if (!newBmp.isRecycled()) {
                                        newBmp.recycle();
                                    }
                                }

                                // The filter runs on a copy, so oldBmp itself is not changed.
                                newBmp = CGENativeLibrary.filterImage_MultipleEffects(oldBmp.copy(oldBmp.getConfig(), true)
                                        , "#unpack @blur lerp 0.75", 1);
                                // Each blurred copy goes into a new work file, and its path lands
                                // at the same index as its source photo.
                                String newImgPath = new File(DataLoader.getOutputDir(), DataLoader.newFileName()).getAbsolutePath();
                                // imageUtil must be set, which happens after mainCover's first
                                // layout.
                                imageUtil.saveBitmap(newBmp.copy(newBmp.getConfig(), true), newImgPath);
                                blurImagePaths.add(newImgPath);
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError err) {
                // Out of memory ends the whole run. Copies made so far stay in blurImagePaths.
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean success) {
            hideLoading();
            // Both working bitmaps are freed whatever the result.
            if (newBmp != null) {
                if (!newBmp.isRecycled()) {
                    newBmp.recycle();
                }
            }
            if (oldBmp != null) {
                if (!oldBmp.isRecycled()) {
                    oldBmp.recycle();
                }
            }

            if (success) {
                if (blurImagePaths != null) {
                    if (blurImagePaths.size() != 0) {
                        if (animFrameLayout != null) {
                            // The first blurred copy becomes the background.

                            Glide.with(FrameVideoActivity.this)
                                    .load(blurImagePaths.get(0))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                                    .into(iv_background);
                        }
                    }
                }
            } else {
                Toast.makeText(FrameVideoActivity.this, "Can't apply blur mode on these pictures", Toast.LENGTH_SHORT).show();
            }
        }
    }

    int categoryNo;

    int frameNo;

    /**
     * The old and the new path of the photo that replaces a slot's photo.
     */
    static class ImageSource {
        private String originalPath;
        private String newPath;

        String getOriginalPath() {
            return originalPath;
        }

        void setOriginalPath(String originalPath) {
            this.originalPath = originalPath;
        }

        String getNewPath() {
            return newPath;
        }

        void setNewPath(String newPath) {
            this.newPath = newPath;
        }
    }

    /**
     * A captured frame waiting to be written to its file.
     */
    static class PendingBitmap {
        private final Bitmap bitmap;
        private final String path;

        PendingBitmap(Bitmap bitmap, String path) {
            this.bitmap = bitmap;
            this.path = path;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        String getPath() {
            return path;
        }
    }
}
