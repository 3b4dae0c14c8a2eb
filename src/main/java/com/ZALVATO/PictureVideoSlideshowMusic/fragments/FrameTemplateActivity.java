/*
 * Runs an editing screen where photos, image stickers and text stickers are laid out on a canvas
 * sized to a chosen aspect ratio. onCreate reads the selected paths and template id, builds the
 * text and drawable edit panels, starts LoadFramesTask when a template id is present and then
 * calls initViews to wire tabs, lists and layout listeners. LoadFramesTask fills stickerMap and
 * frameBitmaps off the main thread, and reloadStickers turns them into photo layers in llLayout
 * and stickers in stickerView. Panel callbacks edit whichever sticker stickerView reports as
 * current, and screens opened for a result report back through onActivityResult by request code.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Layout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.BackgroundTextureAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorsListAdapter2;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.FontListAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ThemeAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.canvas.CanvasRatioActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.model.FrameDetails;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.AutoResizeTextView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import database.FrameDatabase;
import drawabletool.DrawableEditFragment;
import drawabletool.DrawableEditPanelBuilder;
import fonts.FontList;
import helpers.ActivityHelper;
import helpers.AppUtils;
import listeners.OnItemChosenListener;
import models.FrameInfo;
import stickers.ImageSticker;
import stickers.StickerInfo;
import stickers.StickerItem;
import stickers.StickerItem2;
import stickers.StickerModel;
import templates.FrameAnimation;
import texttool.TextEditFragment;
import texttool.TextStickerTool;
import views.StickerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the listener for both edit panels built in onCreate, so slider, button and
 * colour events from those panels arrive here. The callbacks that change a sticker read
 * stickerView.getCurrentSticker() and return without effect when nothing is selected or the
 * selection is of the other sticker kind.
 */
public class FrameTemplateActivity extends AppCompatActivity implements TextEditFragment.TextEditListener, DrawableEditFragment.DrawableEditListener {
    /**
     * These hold colour resource ids, not colour values; setTabTint resolves them with
     * ContextCompat.getColor before tinting a tab.
     */
    final int enabledTabColor = R.color.enabledTab;
    final int disabledTabColor = R.color.disabledTab;
    int pendingIndex = -1;
    @BindView
    CheckBox cb_blur;
    @BindView
    public ViewGroup rlSubTool;
    @BindView
    public RecyclerView rv_font;
    @BindView
    public RecyclerView rv_color;
    @BindView
    public RecyclerView rv_shadow_color;
    @BindView
    StartPointSeekBar sbTextOpacity;
    @BindView
    TabLayout tabLayout;
    @BindView
    FrameLayout llLayout;
    @BindView
    ImageView iv_background;
    @BindView
    CheckBox cb_bg_color;
    @BindView
    RecyclerView rv_bg_color;
    @BindView
    CheckBox cb_bg_texture;
    @BindView
    RecyclerView rv_bg_texture;
    @BindView
    RecyclerView rv_crop;
    @BindView
    RecyclerView rv_imageList;
    @BindView
    public ViewGroup cv_add_music;
    @BindView
    ViewGroup mainCover;
    @BindView
    ViewGroup cattextedit;
    @BindView
    public EditText textSelected;
    File outputFile = null;
    @BindView
    ViewGroup catSticker;
    @BindView
    TextView tvNoImage;
    @BindView
    public ViewGroup rlSubMusicTool;
    @BindView
    public ViewGroup llMusicOptions;
    @BindView
    public ViewGroup vgStickerOpacity;
    @BindView
    public ViewGroup cv_volume;
    @BindView
    StickerView stickerView;
    @BindView
    TextView tvAnimDuration;
    @BindView
    public StartPointSeekBar sbVolume;
    @BindView
    StartPointSeekBar sbAnimSpeed;
    @BindView
    public RecyclerView rv_audio;
    @BindView
    ViewGroup bottomToolbar;
    @BindView
    ViewGroup catEdit;
    @BindView
    ViewGroup catSettings;
    @BindView
    ViewGroup catTheme;
    @BindView
    ViewGroup catBackground;
    @BindView
    RecyclerView rv_theme;
    @BindView
    CardView card_view;
    InputFilter[] defaultFilters;
    /**
     * Filled from mainCover's measured size after its first layout pass in initViews; both stay 0
     * until then.
     */
    int canvasWidth = 0, canvasHeight = 0;
    /**
     * Stored as "width:height" and split on the colon by updateCanvasSize, so a value without a
     * colon or with non-numeric parts makes that method throw. onActivityResult replaces it with
     * the ratio screen's answer and maps the answer "0" back to "9:16".
     */
    String aspectRatio = "9:16";
    @BindView
    public StartPointSeekBar sbStickerOpacity;
    @BindView
    RelativeLayout mAddFrame;

    HashMap fontCache = new HashMap<>();
    /**
     * Counts the photo layers added since the last reloadStickers and doubles as the index into
     * frameBitmaps, so the Nth SHAPE entry in sorted key order gets the Nth loaded bitmap. With
     * more SHAPE entries than bitmaps, addFrameLayer's frames.get(layerIndex) throws
     * IndexOutOfBoundsException.
     */
    int layerIndex = 0;
    @BindView
    ViewGroup cv_alignment;

    @BindView
    public EditText textSelected1;
    @BindView
    public View viewText1;
    @BindView
    public ViewGroup text_tool_alignment;
    @BindView
    public CardView lay_sticker;

    @BindView
    public CardView lay_gallery;

    @BindView
    TextView tv_alignment, tv_font, tv_text_color, tv_shadow_color, tv_opacity;
    @BindView
    TabLayout tlcatLayout;
    @BindView
    public View viewText;
    @BindView
    public ImageView iv_text_cancel;
    @BindView
    public ImageView iv_text_done;

    @BindView
    ImageButton btn_right_align, btn_centre_align, btn_left_align;
    @BindView
    RelativeLayout rlEditView;
    /**
     * isEditingText tells the done button whether to rewrite the selected text sticker (true) or
     * create a new one (false). isEditPanelOpen mirrors whether rlEditView has been slid up to
     * translationY 0; toggleEditPanel flips it and animates to match.
     */
    boolean isEditingText = false, isEditPanelOpen = false;
    AppUtils frameHelper;
    private AutoResizeTextView watermarkText;
    private AnimatorSet outAnimator, inAnimator;

    /**
     * Both panels are created in onCreate before initViews, and their views are placed inside
     * lay_textEdit and vgStickerOpacity, so showing or hiding those containers shows or hides the
     * panels.
     */
    private TextEditFragment textEditPanel = null;
    private DrawableEditFragment stickerEditPanel = null;
    boolean isLoading = false;
    /**
     * Created and shown in LoadFramesTask.onPreExecute and dismissed in onPostExecute; it is not
     * cancelable, so the screen is blocked while the template loads.
     */
    ProgressDialog loadingDialog = null;
    /**
     * -1 means no template, and LoadFramesTask is only started otherwise. When extras exist
     * without a "templateId" key, Bundle.getInt returns 0, so a load for id 0 is started.
     */
    private int templateId = -1;
    /**
     * File paths from the "mSelected" extra; LoadFramesTask decodes them in order and fails the
     * whole load at the first path that is missing or zero bytes long.
     */
    private ArrayList selectedPaths;
    private ArrayList frameBitmaps;
    /**
     * Keys are StickerModel ids and StickerInfo keys, values are the matching objects of either
     * type. reloadStickers sorts all keys together, so both kinds of key must be comparable with
     * one another; a StickerInfo whose key equals a model id replaces that model because infos are
     * put second.
     */
    HashMap stickerMap;
    /**
     * Index into templateConfig.getBackgrounds() chosen from the texture list; set back to -1 when
     * the plain colour box gets checked.
     */
    int selectedBgColorIndex = -1;
    int selectedTextIndex = -1;
    /**
     * onCreate sets this to false before the watermark views are looked up; showWatermarkAt and
     * onResume only build and animate the watermark while it is true.
     */
    boolean showWatermark = true;

    @BindView
    public FrameLayout lay_textEdit;
    /**
     * Supplies the main, edit, music and sticker tab lists plus themes and backgrounds; each tab
     * entry is itself a FrameAnimation whose tag, label and iconRes fields are read. It must exist
     * before initViews, which reads it right away.
     */
    FrameAnimation templateConfig;
    ColorsListAdapter2 colorAdapter;
    BackgroundTextureAdapter textureAdapter;
    ThemeAdapter themeAdapter;
    int selectedTheme;

    Bitmap watermarkBitmap;
    private RelativeLayout watermarkLayout;
    private ImageView watermarkImage;
    private ImageView watermarkDisplay;
    /**
     * Records which watermark view last animated in; animateWatermark flips it on every call so
     * the text and image trade places each time.
     */
    private boolean isWatermarkSwapped = false;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    boolean isRefreshPending = false;

    Handler mainHandler = new Handler();
    float zoomScale = 1.0f;

    public void A1() {
    }

    /**
     * Called last in onCreate, after ButterKnife binding, templateConfig, prefs and both edit
     * panels exist, because the listeners and adapters set up here read all of them.
     */
    public void initViews() {
        // Touching the canvas background clears the sticker selection. Returning false leaves the
        // touch unconsumed, so it still reaches other handlers.
        mainCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideStickerOptions();
                return false;
            }
        });
        vgStickerOpacity.setVisibility(View.INVISIBLE);
        defaultFilters = textSelected.getFilters();
        defaultFilters = textSelected1.getFilters();

        frameHelper = AppUtils.getInstance();
        // mainCover has no size until it has been laid out, so sizing waits for the first global
        // layout. The listener removes itself to run once, and post defers the read until that
        // layout pass has finished before fitting card_view to the ratio.
        mainCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainCover.post(new Runnable() {
                    @Override
                    public void run() {
                        canvasWidth = mainCover.getWidth();
                        canvasHeight = mainCover.getHeight();
                        updateCanvasSize();
                    }
                });
            }
        });

        setupStickerListener();
        setupTextTools();

        // Registered before addCategoryTabs on purpose: TabLayout selects the first tab added to
        // an empty layout, which fires onTabSelected and opens that tab's panel as soon as the
        // tabs are built.
        tlcatLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reruns the panel switch, so tapping the active category again brings
                // back a panel that hideCategoryTabs hid in the meantime.
                FrameTemplateActivity.this.onTabSelected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FrameTemplateActivity.this.onTabSelected(tab);
                setTabIconColor(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabIconColor(false, tab);
            }
        });

        addCategoryTabs();
        hideTextTools();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onEditTabSelected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onEditTabSelected(tab);
                setTabTint(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTint(false, tab);
            }
        });

        // Themes show in two columns; setupThemeList reads templateConfig.getThemes(), which is
        // why templateConfig is set before initViews.
        rv_theme.setLayoutManager(new GridLayoutManager(this, 2));
        setupThemeList();

        rv_imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_crop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        sbVolume.setOnSeekBarChangeListener(seekListener);
        sbVolume.setThumbColor(ContextCompat.getColor(this, R.color.enabledTab));
        // Volume starts at 100 and animation speed at 4; both seek bars share seekListener.
        sbVolume.setProgress(100);
        sbAnimSpeed.setOnSeekBarChangeListener(seekListener);
        sbAnimSpeed.setThumbColor(ContextCompat.getColor(this, R.color.enabledTab));
        sbAnimSpeed.setProgress(4);

        // Must run before the two checkbox listeners below can fire, since they call setSelected
        // on colorAdapter and textureAdapter, which are created here.
        setupColorLists();

        // The colour and texture boxes behave as an exclusive pair: checking one unchecks the
        // other and the blur box and clears the other list's highlight. Unchecking does nothing,
        // so both can end up unchecked.
        cb_bg_color.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedBgColorIndex = -1;
                    cb_bg_texture.setChecked(false);
                    cb_blur.setChecked(false);
                    textureAdapter.setSelected(-1);
                }
            }
        });
        cb_bg_texture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_bg_color.setChecked(false);
                    cb_blur.setChecked(false);
                    colorAdapter.setSelected(-1);
                }
            }
        });

        vgStickerOpacity.setVisibility(View.INVISIBLE);
        // The edit panel starts hidden by sliding it down by its own height, which is only known
        // after layout; this matches isEditPanelOpen starting false, so the first toggleEditPanel
        // opens it.
        rlEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rlEditView.animate().setDuration(300).translationY(rlEditView.getHeight()).start();
            }
        });
        // Passing null resets every text tool label to the normal colour and makes their parents
        // unclickable, with none highlighted.
        showTextToolSelection(null);
        this.lay_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Request code 36 routes the picked images to the onActivityResult branch that
                // copies each one to a file and adds it as a STICKER.
                ActivityHelper.getInstance().openPicker(FrameTemplateActivity.this, 1, 36);
            }
        });
        this.lay_sticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FrameTemplateActivity.this, StickerGalleryActivity.class);
                // Request code 136 returns a "stickerName" extra that onActivityResult adds to the
                // canvas as a sticker.
                FrameTemplateActivity.this.startActivityForResult(intent, 136);
            }
        });
    }

    void onCropResult() {
    }

    //Deklarasi objek
    private StartPointSeekBar.OnSeekBarChangeListener seekListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(StartPointSeekBar seekBar, float value) {

        }

        @Override
        public void onProgressChanged(StartPointSeekBar seekBar, float value) {
        }
    };

    /**
     * Splits aspectRatio into its two numbers, e.g. "9:16" gives 9 and 16, and asks
     * AppUtils.computeCanvasSize for a size of that shape within mainCover's current size.
     * card_view takes that size, and the watermark is placed after the relayout via post, using
     * the same computed width and height.
     */
    public void updateCanvasSize() {
        String[] items = aspectRatio.split(":");
        int width = Integer.parseInt(items[0]);
        int height = Integer.parseInt(items[1]);

        final Point size = AppUtils.computeCanvasSize(width, height, new Point(mainCover.getWidth(), mainCover.getHeight()));

        android.view.ViewGroup.LayoutParams layoutParams = card_view.getLayoutParams();
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        card_view.requestLayout();
        card_view.invalidate();
        mainCover.post(new Runnable() {
            @Override
            public void run() {
                showWatermarkAt(size.x, size.y);
            }
        });
    }

    /**
     * A null or empty drawable name leaves mAddFrame's background as it is. For an unknown name
     * getIdentifier returns 0, and setBackgroundResource(0) then removes the background.
     */
    private void applyFrameBackground(FrameInfo frame) {
        if (frame.getDrawableName() == null || frame.getDrawableName().equals("")) {
            return;
        }
        int drawId = getResources().getIdentifier(frame.getDrawableName(), "drawable", getPackageName());
        mAddFrame.setBackgroundResource(drawId);
    }

    /**
     * Reads the template from FrameDatabase and decodes the chosen photos on a worker thread, with
     * a blocking progress dialog shown from onPreExecute until onPostExecute.
     */
    private class LoadFramesTask extends AsyncTask<Integer, Void, Boolean> {
        FrameInfo frameInfo;
        int frameIndex;

        LoadFramesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(FrameTemplateActivity.this);
            loadingDialog.setMessage(getResources().getString(R.string.please_wait));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... frameIds) {
            this.frameIndex = frameIds[0].intValue();
            FrameDatabase data = FrameDatabase.getInstance(FrameTemplateActivity.this);
            this.frameInfo = data.getFrame(this.frameIndex);
            ArrayList<StickerModel> models = data.getStickerModels(this.frameIndex);
            ArrayList<StickerInfo> keyshapes = data.getStickerInfos(this.frameIndex, "STICKER");
            data.close();
            stickerMap = new HashMap();
            for (StickerModel item : models) {
                stickerMap.put(item.getId(), item);
            }
            for (StickerInfo info : keyshapes) {
                stickerMap.put(info.getKey(), info);
            }
            frameBitmaps = new ArrayList();
            frameBitmaps.clear();
            // Bitmaps are added in the same order as selectedPaths, which is the order
            // addFrameLayer hands them to SHAPE layers. At the first missing or empty file the
            // load stops and returns false; bitmaps decoded before it stay in frameBitmaps.
            for (String path : (ArrayList<String>) selectedPaths) {
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    frameBitmaps.add(AppUtils.loadBitmap(path));
                } else {
                    // Toasts must be shown from the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FrameTemplateActivity.this, FrameTemplateActivity.this.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return Boolean.valueOf(false);
                }
            }
            return Boolean.valueOf(true);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            loadingDialog.dismiss();
            if (success.booleanValue()) {
                stickerView.removeAllStickers();
                reloadStickers();
                FrameTemplateActivity.this.mAddFrame.setBackgroundResource(0);
                applyFrameBackground(this.frameInfo);
                return;
            }
            FrameTemplateActivity.this.finish();
        }

    }


    /**
     * The chosen index is stored in selectedTheme before the premium check. Any index above 2
     * opens the purchase screen when the user is not premium, with request code 1923;
     * onActivityResult has no branch for that code, so only its tab reset at the start applies.
     */
    private void setupThemeList() {
        themeAdapter = new ThemeAdapter(this, templateConfig.getThemes(), new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
                selectedTheme = (int) item;
                if (selectedTheme > 2) {
                    if (!AppUtils.isPremium(FrameTemplateActivity.this)) {
                        Intent inPremium = new Intent(FrameTemplateActivity.this, PurchasePremiumActivity.class);
                        inPremium.putExtra(("fromActivity"), "NoDialog");
                        startActivityForResult(inPremium, 1923);
                    }
                }
            }
        });
        rv_theme.setAdapter(themeAdapter);
    }


    @Override
    public void onDrawableColorClick() {
        logEvent("Drawable_Color");
    }

    @Override
    public void onTextColorClick() {
        logEvent("Text_Color");
    }

    private void logEvent(String name) {
    }


    @Override
    public void onTextBgColorClick() {
        logEvent("Text_Bg_Color");
    }

    @Override
    public void onTextShadowColorClick() {
        logEvent("Text_Shadow_Color");
    }

    /**
     * The value is applied as horizontal skew and only to image stickers; text stickers are left
     * unchanged.
     */
    @Override
    public void onStickerFloat(float sValue) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof ImageSticker)) {
            ((ImageSticker) item).setSkewX(sValue);
            this.stickerView.updateSticker(item);
        }
    }

    @Override
    public void onTextShadowReset() {
    }

    @Override
    public void onSliderUpdate(float shadowMax) {
    }


    /**
     * Connects stickerView's selection, tap, delete and touch events to panel visibility; skipped
     * when stickerView is null.
     */
    public void setupStickerListener() {
        if (stickerView != null) {
            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerClicked(StickerItem sticker) {
                }

                @Override
                public void i(StickerItem sticker) {
                }

                // Clearing the selection closes both edit panels, then turns handles off and back
                // on.
                @Override
                public void onSelectionCleared() {
                    hideStickerOptions();
                    lay_textEdit.setVisibility(View.GONE);
                    vgStickerOpacity.setVisibility(View.GONE);
                    stickerView.setShowHandles(false);
                    stickerView.setShowHandles(true);
                }

                // Double-tapping a text sticker opens the text entry prefilled with its text and
                // sets isEditingText, so the done button rewrites this sticker instead of adding a
                // new one.
                @Override
                public void onStickerDoubleTapped(StickerItem sticker) {
                    if (sticker != null && (sticker instanceof StickerItem2)) {
                        isEditingText = true;
                        textSelected.setText(((StickerItem2) sticker).getText());
                        textSelected.requestFocus();
                        ActivityHelper.getInstance().showKeyboard(FrameTemplateActivity.this, textSelected);
                        viewText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStickerSelected(StickerItem sticker) {

                    if (sticker != null && (sticker instanceof StickerItem2)) {
                        selectedTextIndex = -1;
                        vgStickerOpacity.setVisibility(View.GONE);
                        lay_textEdit.setVisibility(View.VISIBLE);
                        if (textEditPanel != null) {
                            StickerItem2 textSticker = (StickerItem2) sticker;
                            textEditPanel.setTextColor(textSticker.getValue());
                            textEditPanel.setShadowColor(textSticker.getShadowColor());
                            textEditPanel.setTextAlpha(textSticker.getTextAlpha());
                        }
                    } else if (sticker != null && (sticker instanceof ImageSticker)) {
                        vgStickerOpacity.setVisibility(View.VISIBLE);
                        sbStickerOpacity.setProgress(sticker.getValue());

                        if (stickerEditPanel != null) {
                            ImageSticker imageSticker = (ImageSticker) sticker;
                            stickerEditPanel.setOpacity(imageSticker.getValue());
                            stickerEditPanel.setTintColor(imageSticker.getTintColor());
                        }
                    }
                }

                @Override
                public void onStickerDeleted(StickerItem sticker) {
                    lay_textEdit.setVisibility(View.GONE);
                    vgStickerOpacity.setVisibility(View.GONE);
                }

                @Override
                public void onHandlesShown(boolean isShowing) {
                }

                @Override
                public void j(StickerItem sticker) {
                }

                @Override
                public void onStickerUpdated(StickerItem sticker) {
                }

                @Override
                public void onStickerAdded(StickerItem sticker) {
                }

                @Override
                public void onStickerDragFinished(StickerItem sticker) {
                }

                // When the edit panel is fully open (translationY 0) touching a sticker slides it
                // closed, and any category panel is hidden.
                @Override
                public void onStickerTouchedDown(StickerItem sticker) {
                    if (rlEditView.getTranslationY() == 0)
                        toggleEditPanel();
                    hideCategoryTabs();
                }

                @Override
                public void onStickerZoomFinished(StickerItem sticker) {
                }
            });
        }
    }

    /**
     * Uses INVISIBLE rather than GONE for the drawable panel, so it keeps its layout space; the
     * selection-cleared and delete paths use GONE instead.
     */
    public void hideStickerOptions() {
        if (stickerView != null)
            stickerView.selectSticker(null);
        vgStickerOpacity.setVisibility(View.INVISIBLE);
    }

    /**
     * Flips isEditPanelOpen and animates to match over 300 ms: open is translationY 0, closed is
     * translationY equal to the panel's height. Callers that set the flag to true first force a
     * close whatever the current state.
     */
    public void toggleEditPanel() {
        if (!isEditPanelOpen) {
            isEditPanelOpen = true;
            rlEditView
                    .animate()
                    .setDuration(300)
                    .translationY(0)
                    .start();
        } else {
            isEditPanelOpen = false;
            rlEditView
                    .animate()
                    .setDuration(300)
                    .translationY(rlEditView.getHeight())
                    .start();
        }
    }

    /**
     * Tabs start in the disabled tint; the tag is what onTabSelected later compares against the
     * main tab list. If the custom view cannot be inflated the tab is not added at all.
     */
    void addTab(String text, String tag, int image) {
        TabLayout.Tab tab = this.tlcatLayout.newTab();
        tab.setCustomView(R.layout.view_tab_item);
        View tabView = tab.getCustomView();
        if (tabView != null) {
            ImageView imageView = (ImageView) tabView.findViewById(R.id.ivTab);
            TextView textView = (TextView) tabView.findViewById(R.id.tvTab);
            int tint = ContextCompat.getColor(this, R.color.disabledTab);
            imageView.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            imageView.setImageResource(image);
            textView.setText(text);
            textView.setTextColor(tint);
            tab.setTag(tag);
            tlcatLayout.addTab(tab);
        }
    }

    void setTabTint(boolean enabled, TabLayout.Tab tab) {
        setTabColor(tab, ContextCompat.getColor(this, enabled ? this.enabledTabColor : this.disabledTabColor));
    }

    /**
     * Needs a tab carrying the custom view from addTab, since it looks up ivTab and tvTab inside
     * it. SRC_IN keeps the icon's shape and replaces its colour with the tint.
     */
    void setTabColor(TabLayout.Tab tab, int tint) {
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.ivTab);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tvTab);
        imageView.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        textView.setTextColor(tint);
    }

    /**
     * Duplicates the selected sticker: a new sticker is built from the same StickerInfo or
     * StickerModel object and placeDuplicate is given the original centre and size. Image stickers
     * whose info is not editable are not duplicated, and sticker kinds other than the two handled
     * are ignored.
     */
    @Override
    public void refreshStickerState() {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null) {
            float centerX, centerY;
            int width, height;

            if (item instanceof ImageSticker) {
                StickerInfo stickerInfo = ((ImageSticker) item).getStickerInfo();

                if (!stickerInfo.isEditable()) {
                    return;
                }
                addSticker(stickerInfo, null);
                centerX = stickerInfo.getCenterX();
                centerY = stickerInfo.getCenterY();
                width = stickerInfo.getWidth();
                height = stickerInfo.getHeight();
            } else if (item instanceof StickerItem2) {
                StickerModel sModel = ((StickerItem2) item).getModel();
                addSticker(null, sModel);
                centerX = sModel.getX();
                centerY = sModel.getY();
                width = sModel.getWidth();
                height = sModel.getHeight();
            } else {
                return;
            }
            this.stickerView.placeDuplicate(centerX, centerY, width, height, true);
        }
    }

    /**
     * A non-null text model takes priority; otherwise the image model must be non-null. Image
     * stickers are placed by their stored centre, text stickers by their stored x and y.
     */
    private void addSticker(StickerInfo model, StickerModel textModel) {
        StickerItem stickerItem;
        PointF position = new PointF();
        int width, height;
        float rotation;
        if (textModel != null) {
            position.x = (float) textModel.getX();
            position.y = (float) textModel.getY();
            stickerItem = new StickerItem2(this, textModel);
            ((StickerItem2) stickerItem).refreshText();
            width = textModel.getWidth();
            height = textModel.getHeight();
            rotation = textModel.getRotation();
        } else {
            position.x = (float) model.getCenterX();
            position.y = (float) model.getCenterY();
            stickerItem = new ImageSticker(this, model);
            width = model.getWidth();
            height = model.getHeight();
            rotation = model.getRotation();
        }
        this.stickerView.addSticker(stickerItem, position, width, height, rotation);
    }

    /**
     * Places a sticker at explicit coordinates instead of the ones stored in the model. Image
     * stickers of type SHAPE have their shape type set to 0 before being added.
     */
    private void addStickerAt(StickerInfo model, StickerModel textModel, float x, float y, float width, float height, float rotation, String lockState) {
        StickerItem sItem = null;
        PointF position = new PointF();
        position.x = x;
        position.y = y;
        if (textModel != null) {
            sItem = new StickerItem2(this, textModel);
            ((StickerItem2) sItem).refreshText();
            this.stickerView.addSticker(sItem, position, (int) width, (int) height, rotation);
        } else {
            sItem = new ImageSticker(this, model);
            if (model.getType().equals("SHAPE")) {
                ((ImageSticker) sItem).setShapeType(0);
            }
            this.stickerView.addSticker(sItem, position, (int) width, (int) height, rotation);
        }
    }

    /**
     * Turns the stored centre into a top-left corner with integer halving: centre (300, 400) and
     * size 201x100 give x = 300 - 100 = 200 and y = 400 - 50 = 350. The photo layer goes into
     * llLayout tagged with its layerIndex, and rotation is applied to the container view.
     */
    private void addFrameLayer(StickerInfo sKeyItem, ArrayList<Bitmap> frames) {
        int width = sKeyItem.getWidth();
        int height = sKeyItem.getHeight();
        float x = (float) (sKeyItem.getCenterX() - (width / 2));
        float y = (float) (sKeyItem.getCenterY() - (height / 2));
        FrameDetails details = new FrameDetails(x, y, width, height, sKeyItem.getRotation());

        FrameLayout view = new FrameLayout(this);
        view.setTag(Integer.valueOf(layerIndex));
        StickerImageView imageView = new StickerImageView(this);
        // Every touch on a photo layer is consumed by returning true, so it never reaches the
        // views beneath.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        FrameLayout layout = (FrameLayout) v.getParent();
                        return true;
                    default:
                        return true;
                }
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(details.width, details.height);
        params.width = details.width;
        params.height = details.height;

        view.setLayoutParams(params);
        imageView.setLayoutParams(params);

        imageView.setImageBitmap(frames.get(layerIndex));
        view.addView(imageView);
        view.setX(details.x);
        view.setY(details.y);
        view.invalidate();
        view.setRotation(details.rotation);
        llLayout.addView(view);
        details.imageView = imageView;
        layerIndex++;
    }

    /**
     * Codes follow onClick's buttons: 5 is left, 6 is right and any other code, such as 4, centres
     * the text.
     */
    private void setTextAlignment(int alignCode) {
        switch (alignCode) {
            case 5:
                textSelected1.setGravity(Gravity.LEFT);
                break;
            case 6:
                textSelected1.setGravity(Gravity.RIGHT);
                break;
            default:
                textSelected1.setGravity(Gravity.CENTER);
                break;
        }
        updateAlignHighlight();
    }

    /**
     * iconAlpha is a colour resource id, applied to the label's compound drawables and its text.
     * The label's parent must be a ViewGroup; its clickable flag is set to isActive.
     */
    private void styleToolTab(TextView textBox, int iconAlpha, boolean isActive) {
        Drawable[] labels = textBox.getCompoundDrawables();
        for (Drawable icon : labels) {
            if (icon != null) {
                icon.setColorFilter(getResources().getColor(iconAlpha), PorterDuff.Mode.SRC_IN);
            }
        }
        textBox.setTextColor(getResources().getColor(iconAlpha));
        ((ViewGroup) textBox.getParent()).setClickable(isActive);
    }

    /**
     * The watermark bitmap is built for the canvas width and the layout placed bottom-right, inset
     * by the margin dimension: for a 1080x1920 canvas, a 300x100 bitmap and a 20 px margin it sits
     * at x 760, y 1800. Both animators are inflated afresh on each call.
     */
    private void showWatermarkAt(int canvasWidth, int canvasHeight) {
        if (this.showWatermark) {
            this.watermarkBitmap = AppUtils.createWatermarkBitmap(this, canvasWidth, 1f);
            this.watermarkImage.setImageBitmap(watermarkBitmap);
            this.watermarkDisplay.setImageBitmap(watermarkBitmap);
            this.watermarkLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
            this.watermarkLayout.setLayoutParams(layoutParams);


            watermarkLayout.setX(canvasWidth - this.watermarkBitmap.getWidth() - getResources().getDimension(R.dimen.pir_watermark_margin_width));
            watermarkLayout.setY(canvasHeight - this.watermarkBitmap.getHeight() - getResources().getDimension(R.dimen.pir_watermark_margin_width));
            watermarkLayout.invalidate();
            this.watermarkText.setText(getResources().getString(R.string.tap_to_remove));

            this.outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
            this.inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
            // When the in-animation ends the next swap is scheduled 1000 ms later, so text and
            // image keep alternating for as long as the screen lives.
            this.inAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            animateWatermark();
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animateWatermark();
            return;
        }
        // With the watermark turned off the layout is stopped and removed from layout with GONE.
        this.watermarkLayout.clearAnimation();
        this.watermarkLayout.setVisibility(View.GONE);
    }

    private void onWatermarkClick() {

    }

    /**
     * Builds the exit dialog once and stores it in exitDialog; onBackPressed creates it on first
     * need and shows it. It is not cancelable, so only its two buttons close it, and only Yes
     * finishes the activity.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View mView = View.inflate(this, R.layout.dialogexit1, null);
        builder.setView(mView);
        RelativeLayout btnYes = (RelativeLayout) mView.findViewById(R.id.yes);
        RelativeLayout btnNo = (RelativeLayout) mView.findViewById(R.id.cancel);
        TextView tvHead = (TextView) mView.findViewById(R.id.header_text);
        tvHead.setText(getResources().getString(R.string.txt_Unsaved));
        TextView tvmsg = (TextView) mView.findViewById(R.id.msg);
        tvmsg.setText(getResources().getString(R.string.txt_leave));
        RelativeLayout adLayout = (RelativeLayout) mView.findViewById(R.id.adlayout);
        adLayout.setVisibility(View.GONE);

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitDialog = builder.create();
    }

    AlertDialog exitDialog = null;

    /**
     * Alignment buttons pass 4 for centre, 5 for left and 6 for right to setTextAlignment after
     * highlighting themselves. The text tool labels first hide every sub tool and then show their
     * own list or control inside rlSubTool.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.iv_text_cancel1:
                onBackPressed();
                return;
            case R.id.btn_centre_align:
                highlightAlignButton(v);
                setTextAlignment(4);
                return;
            case R.id.btn_left_align:
                highlightAlignButton(v);
                setTextAlignment(5);
                return;
            case R.id.btn_right_align:
                highlightAlignButton(v);
                setTextAlignment(6);
                return;
            case R.id.cv_add_music:
                // The music and volume cards only react while clickable; each hides the options
                // row and shows one of the audio list or the volume bar.
                if (cv_add_music.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                }
                return;
            case R.id.cv_volume:
                if (cv_volume.isClickable()) {
                    llMusicOptions.setVisibility(View.INVISIBLE);
                    rlSubMusicTool.setVisibility(View.VISIBLE);
                    rv_audio.setVisibility(View.INVISIBLE);
                    sbVolume.setVisibility(View.VISIBLE);
                }
                return;
            case R.id.ib_hide:
                llMusicOptions.setVisibility(View.VISIBLE);
                rlSubMusicTool.setVisibility(View.INVISIBLE);
                return;
            case R.id.iv_text_done1:
                A1();
                return;
            case R.id.tv_alignment:
                hideTextTools();
                showTextToolSelection(v);
                rlSubTool.setVisibility(View.VISIBLE);
                text_tool_alignment.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_font:
                hideTextTools();
                showTextToolSelection(v);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_opacity:
                hideTextTools();
                showTextToolSelection(v);
                rlSubTool.setVisibility(View.VISIBLE);
                sbTextOpacity.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_shadow_color:
                hideTextTools();
                showTextToolSelection(v);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_shadow_color.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_text_color:
                showTextToolSelection(v);
                hideTextTools();
                rlSubTool.setVisibility(View.VISIBLE);
                rv_color.setVisibility(View.VISIBLE);
                return;
            case R.id.watermark_rel:
                onWatermarkClick();
                return;
            default:
                return;
        }
    }

    /**
     * Matches the tab's tag against the main tab list by position: 0 edit, 1 new text entry, 2
     * music, 3 stickers, 4 ratio screen, 5 background. The size checks avoid
     * IndexOutOfBoundsException when the config has fewer tabs, and when tags repeat the lowest
     * index wins.
     */
    void onTabSelected(TabLayout.Tab tab) {

        if (tab != null) {
            if (tab.getTag() != null) {
                String tabName = tab.getTag().toString();
                hideCategoryTabs();
                if (templateConfig.getMainTabs().size() > 0 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(0)).tag)) {
                    catEdit.setVisibility(View.VISIBLE);
                } else if (templateConfig.getMainTabs().size() > 1 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(1)).tag)) {

                    // Starting new text hides the toolbar, forces the edit panel closed by setting
                    // the flag before toggling, clears the selection and the text box, and raises
                    // the keyboard on it.
                    bottomToolbar.setVisibility(View.GONE);
                    isEditPanelOpen = true;
                    toggleEditPanel();
                    hideStickerOptions();
                    textSelected.setText("");
                    textSelected.requestFocus();
                    ActivityHelper.getInstance().showKeyboard(FrameTemplateActivity.this, textSelected);
                } else if (templateConfig.getMainTabs().size() > 2 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(2)).tag)) {

                    setTabTint(true, tabLayout.getTabAt(0));
                    rv_audio.setVisibility(View.VISIBLE);
                    sbVolume.setVisibility(View.INVISIBLE);
                } else if (templateConfig.getMainTabs().size() > 3 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(3)).tag)) {
                    bottomToolbar.setVisibility(View.GONE);
                    catSticker.setVisibility(View.VISIBLE);
                } else if (templateConfig.getMainTabs().size() > 4 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(4)).tag)) {
                    // The edit panel is forced closed before the ratio screen opens; its answer
                    // comes back as request code 137.
                    isEditPanelOpen = true;
                    toggleEditPanel();
                    startActivityForResult(new Intent(this, CanvasRatioActivity.class), 137);
                } else if (templateConfig.getMainTabs().size() > 5 && tabName.equals(((FrameAnimation) templateConfig.getMainTabs().get(5)).tag)) {
                    bottomToolbar.setVisibility(View.GONE);
                    catBackground.setVisibility(View.VISIBLE);
                    rv_imageList.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * What an edit sub-tab does depends on which main category is selected: positions 0, 2 and 3
     * are handled, and any other position only hides the category panels.
     */
    void onEditTabSelected(TabLayout.Tab tab) {
        hideCategoryTabs();

        if (tlcatLayout.getSelectedTabPosition() == 0) {
            if (tab != null) {
                if (tab.getTag() != null) {
                    String tabName = tab.getTag().toString();
                    catEdit.setVisibility(View.VISIBLE);
                    if (templateConfig.getEditTabs().size() > 0 && tabName.equals(((FrameAnimation) templateConfig.getEditTabs().get(0)).tag)) {
                        catBackground.setVisibility(View.INVISIBLE);
                    } else if (templateConfig.getEditTabs().size() > 1 && tabName.equals(((FrameAnimation) templateConfig.getEditTabs().get(1)).tag)) {
                    } else if (templateConfig.getEditTabs().size() > 2 && tabName.equals(((FrameAnimation) templateConfig.getEditTabs().get(2)).tag)) {
                        catBackground.setVisibility(View.VISIBLE);
                        rv_imageList.setVisibility(View.INVISIBLE);
                        tvNoImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (tlcatLayout.getSelectedTabPosition() == 2) {
            if (tab != null) {
                if (tab.getTag() != null) {
                    String tabName = tab.getTag().toString();

                    if (templateConfig.getMusicTabs().size() > 0 && tabName.equals(((FrameAnimation) templateConfig.getMusicTabs().get(0)).tag)) {
                        llMusicOptions.setVisibility(View.INVISIBLE);
                        rlSubMusicTool.setVisibility(View.VISIBLE);
                        rv_audio.setVisibility(View.VISIBLE);
                        sbVolume.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (tlcatLayout.getSelectedTabPosition() == 3) {
            if (tab != null) {
                if (tab.getTag() != null) {
                    String tabName = tab.getTag().toString();

                    catSticker.setVisibility(View.VISIBLE);
                    if (templateConfig.getStickerTabs().size() > 0 && tabName.equals(((FrameAnimation) templateConfig.getStickerTabs().get(0)).tag)) {
                    } else if (templateConfig.getStickerTabs().size() > 1 && tabName.equals(((FrameAnimation) templateConfig.getStickerTabs().get(1)).tag)) {
                        // The second sticker tab opens the image picker with request code 36, the
                        // same as the gallery card.
                        ActivityHelper.getInstance().openPicker(this, 1, 36);
                    }
                }
            }
        }
    }

    void hideCategoryTabs() {
        // The text, sticker and background panels hide the bottom toolbar; it comes back with the
        // next panel change.
        bottomToolbar.setVisibility(View.VISIBLE);
        // Callers invoke this before making their own panel visible; INVISIBLE keeps layout space
        // while the text panel uses GONE.
        catTheme.setVisibility(View.INVISIBLE);
        catEdit.setVisibility(View.INVISIBLE);
        catSettings.setVisibility(View.INVISIBLE);
        catBackground.setVisibility(View.INVISIBLE);
        tvNoImage.setVisibility(View.INVISIBLE);
        rv_imageList.setVisibility(View.INVISIBLE);
        cattextedit.setVisibility(View.INVISIBLE);
        catSticker.setVisibility(View.INVISIBLE);
        vgStickerOpacity.setVisibility(View.INVISIBLE);
        lay_textEdit.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the main category tabs in config order; because the list is emptied first, adding
     * the first tab selects it and fires the tab listener.
     */
    void addCategoryTabs() {
        tlcatLayout.removeAllTabs();
        for (int i = 0; i < templateConfig.getMainTabs().size(); i++) {
            addTab(((FrameAnimation) templateConfig.getMainTabs().get(i)).label, ((FrameAnimation) templateConfig.getMainTabs().get(i)).tag, ((FrameAnimation) templateConfig.getMainTabs().get(i)).iconRes);
        }
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, unlike setTabColor's SRC_IN, and the colours
     * come from catSelected/catNormal rather than the enabled/disabled pair.
     */
    void setTabIconColor(boolean isFocused, TabLayout.Tab tab) {
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.ivTab);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tvTab);
        int tint;
        if (isFocused) {
            tint = getResources().getColor(R.color.catSelected);
        } else {
            tint = getResources().getColor(R.color.catNormal);
        }
        imageView.setColorFilter(tint);
        textView.setTextColor(tint);
    }

    //reloading stickers
    public void reloadStickers() {
        // Sorting the keys fixes the order in which layers and stickers are added. layerIndex is
        // reset and llLayout emptied first so a repeated reload does not stack duplicate photo
        // layers.
        List keys = new ArrayList(stickerMap.keySet());
        Collections.sort(keys);
        int len = keys.size();
        layerIndex = 0;
        llLayout.removeAllViews();
        for (int i = 0; i < len; i++) {
            Object entry = stickerMap.get(keys.get(i));
            StickerInfo model = null;
            StickerModel textModel = null;
            if (entry instanceof StickerInfo) {
                model = (StickerInfo) entry;
                // A SHAPE entry produces both a photo layer in llLayout and a sticker, while other
                // entries such as BORDER produce only a sticker.
                if (model.getType().equals("SHAPE")) {
                    addFrameLayer(model, frameBitmaps);
                }
                addStickerAt(model, textModel, ((float) model.getCenterX()), ((float) model.getCenterY()), ((float) model.getWidth()), ((float) model.getHeight()), ((float) model.getRotation()), model.getType().equals("SHAPE") || model.getType().equals("BORDER") ? "Locked" : "UnLocked");
            } else {
                textModel = (StickerModel) entry;
                addStickerAt(model, textModel, ((float) textModel.getX()), ((float) textModel.getY()), ((float) textModel.getWidth()), ((float) textModel.getHeight()), ((float) textModel.getRotation()), "UnLocked");
            }
        }
        hideStickerOptions();
    }

    /**
     * Every returning result, whatever its code, first resets tabLayout: tab 0 is tinted on and
     * reselected through onEditTabSelected with the edit panel shown, and tabs 1 to 4 are tinted
     * off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.tabLayout.getTabAt(0) != null) {
            setTabTint(true, this.tabLayout.getTabAt(0));
            onEditTabSelected(tabLayout.getTabAt(0));
            catEdit.setVisibility(View.VISIBLE);
        }
        if (this.tabLayout.getTabAt(1) != null) {
            setTabTint(false, this.tabLayout.getTabAt(1));
        }
        if (this.tabLayout.getTabAt(2) != null) {
            setTabTint(false, this.tabLayout.getTabAt(2));
        }
        if (this.tabLayout.getTabAt(3) != null) {
            setTabTint(false, this.tabLayout.getTabAt(3));
        }
        if (this.tabLayout.getTabAt(4) != null) {
            setTabTint(false, this.tabLayout.getTabAt(4));
        }
        if (requestCode == 34 && resultCode == RESULT_OK) {
        } else if (resultCode == RESULT_OK && requestCode == 32) {
            // The cropped output is read, and onCropResult runs 300 ms later through a new
            // main-thread Handler.
            UCrop.getOutput(data);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onCropResult();
                }
            }, 300);
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
        } else {
            if (requestCode == 23 && resultCode == RESULT_OK) {
                if (data != null) {
                    // Each returned string is parsed as a Uri and copied to a .jpg file through
                    // frameHelper; the copies are collected only in a local list.
                    ArrayList<String> strUris = data.getStringArrayListExtra("result");
                    ArrayList<Uri> uris = new ArrayList<>();
                    int i = 0;
                    while (i < strUris.size()) {
                        uris.add(Uri.parse((String) strUris.get(i)));
                        i++;
                    }
                    ArrayList thumbnailBitmaps = new ArrayList();
                    for (Uri copyUriToFile : uris) {
                        thumbnailBitmaps.add(frameHelper.copyUriToFile(FrameTemplateActivity.this, copyUriToFile, ".jpg"));
                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 36 && resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> strUris = data.getStringArrayListExtra("result");
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < strUris.size(); i++) {
                        uris.add(Uri.parse((String) strUris.get(i)));
                    }
                    ArrayList thumbnailBitmaps = new ArrayList();
                    for (Uri copyUriToFile : uris) {
                        thumbnailBitmaps.add(frameHelper.copyUriToFile(FrameTemplateActivity.this, copyUriToFile, ".jpg"));
                    }
                    // Each copied photo goes on the canvas as a sticker.
                    for (Object copy : thumbnailBitmaps) {
                        addStickerFromName(this, (String) copy, "STICKER");
                    }

                    // Afterwards the sticker panel closes and the drawable panel opens with the
                    // opacity bar at full 255.
                    catSticker.setVisibility(View.GONE);
                    sbStickerOpacity.setProgress(255f);
                    vgStickerOpacity.setVisibility(View.VISIBLE);
                }
            } else {
                if (requestCode == 136 && resultCode == RESULT_OK) {
                    if (data != null) {
                        hideCategoryTabs();
                        catSticker.setVisibility(View.GONE);
                        sbStickerOpacity.setProgress(255f);
                        vgStickerOpacity.setVisibility(View.VISIBLE);
                        addStickerFromName(this, data.getStringExtra("stickerName"), "STICKER");
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == 137 && resultCode == RESULT_OK) {
                    if (data != null) {
                        String canvasRatio = data.getStringExtra("canvasRatio");
                        // An empty ratio string is ignored, leaving the canvas unchanged; a
                        // non-null extra is required, since equals is called on it.
                        if (!canvasRatio.equals("")) {
                            aspectRatio = canvasRatio;
                            if (aspectRatio.equals("0")) {
                                aspectRatio = "9:16";
                            }
                            updateCanvasSize();
                        }
                    } else {
                        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Result codes not handled above return here without reaching
                    // super.onActivityResult; only the 136 and 137 paths call it.
                    return;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The base sticker size is clamped one way: above the view's width it becomes the width,
     * otherwise above the height it becomes the height, otherwise it stays. For an 800x600 view
     * and a 700 px base, 700 fits the width but exceeds the height, so the size is 600.
     */
    public void addStickerFromName(Context context, String imgName, String type) {
        int scale = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);
        if (scale > this.stickerView.getWidth()) {
            scale = this.stickerView.getWidth();
        } else if (scale <= this.stickerView.getHeight()) {
            if (scale > this.stickerView.getWidth() && scale > this.stickerView.getHeight()) {
                if (this.stickerView.getWidth() < this.stickerView.getHeight()) {
                    scale = this.stickerView.getWidth();
                } else {
                    scale = this.stickerView.getHeight();
                }
            }
        } else {
            scale = this.stickerView.getHeight();
        }
        // Both centre coordinates are offset by half the size from the view's middle: for 800x600
        // and size 600, centre x = 400 + 300 = 700 and centre y = 300 + 300 = 600.
        int posX = this.stickerView.getWidth() / 2;
        int halfScale = scale / 2;
        float posY = this.stickerView.getHeight() / 2 + halfScale;
        StickerInfo model = new StickerInfo();
        model.setType(type);
        model.setName(imgName);
        model.setCenterX(posX + halfScale);
        model.setCenterY(posY);
        model.setWidth(scale);
        model.setHeight(scale);
        model.setFlipH(0);
        model.setFlipV(0);
        model.setOpacity(255);
        model.setScale(1.0f);
        model.setRotation(0.0f);
        model.setResName(type);
        PointF position = new PointF();
        position.x = (float) model.getCenterX();
        position.y = (float) model.getCenterY();
        StickerItem stkItem = new ImageSticker(this, model);
        this.stickerView.addSticker(stkItem, position, model.getWidth(), model.getHeight(), model.getRotation());
    }

    /**
     * Closes one layer per press after hiding both keyboards and the selection: first the text
     * panel, then the text entry view, then the exit dialog. super.onBackPressed is never called,
     * so leaving only happens through the dialog's Yes button.
     */
    @Override
    public void onBackPressed() {
        ActivityHelper.getInstance().hideKeyboard(this, this.textSelected);
        ActivityHelper.getInstance().hideKeyboard(this, this.textSelected1);
        hideStickerOptions();
        if (lay_textEdit.getVisibility() == View.VISIBLE) {
            this.lay_textEdit.setVisibility(View.GONE);
        } else if (this.viewText.getVisibility() == View.VISIBLE) {
            this.viewText.setVisibility(View.INVISIBLE);
        } else {

            // The dialog is built once and then reused; a press while it is already showing does
            // nothing.
            if ((exitDialog == null) || !exitDialog.isShowing()) {
                if (exitDialog == null) {
                    showExitDialog();
                }
                exitDialog.show();
            } else {
                return;
            }
        }
    }

    /**
     * Hides rlSubTool and all of its text sub tools with INVISIBLE, leaving the label row
     * untouched.
     */
    public void hideTextTools() {
        rlSubTool.setVisibility(View.INVISIBLE);
        rv_font.setVisibility(View.INVISIBLE);
        rv_color.setVisibility(View.INVISIBLE);
        rv_shadow_color.setVisibility(View.INVISIBLE);
        sbTextOpacity.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);
    }


    public void showTextToolSelection(View v) {
        styleToolTab(tv_font, R.color.catNormal, false);
        styleToolTab(tv_text_color, R.color.catNormal, false);
        styleToolTab(tv_shadow_color, R.color.catNormal, false);
        styleToolTab(tv_opacity, R.color.catNormal, false);
        styleToolTab(tv_alignment, R.color.catNormal, false);
        if (v instanceof TextView) {
            styleToolTab((TextView) v, R.color.catSelected, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and setContentView come before ButterKnife.bind, which needs the
        // inflated layout to fill the @BindView fields.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_template_activity);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedPaths = extras.getStringArrayList("mSelected");
            templateId = extras.getInt("templateId");
        }
        templateConfig = new FrameAnimation();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // Both panels are built and shown here, then their views are moved into containers bound
        // above, before initViews touches those containers.
        textEditPanel = TextStickerTool.newBuilder(this, this)
                .setFont("HelveticaNeue.ttc")
                .build();
        textEditPanel.show();
        stickerEditPanel = DrawableEditPanelBuilder.create(this, this)
                .build();
        stickerEditPanel.show();
        lay_textEdit.addView(textEditPanel.getView());
        vgStickerOpacity.addView(stickerEditPanel.getView());

        showWatermark = false;
        this.watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_rel);
        this.watermarkImage = (ImageView) findViewById(R.id.watermark_image);
        this.watermarkDisplay = (ImageView) findViewById(R.id.watermark_image_display);
        this.watermarkText = (AutoResizeTextView) findViewById(R.id.watermark_text);
        // The ratio screen opens by itself only on the first launch: the "openCanvas" flag goes
        // into default shared preferences before it starts.
        if (!this.prefs.getBoolean("openCanvas", false)) {
            prefsEditor.putBoolean("openCanvas", true);
            prefsEditor.apply();
            startActivityForResult(new Intent(this, CanvasRatioActivity.class), 137);
        }
        if (!this.showWatermark) {
            try {
                this.watermarkLayout.clearAnimation();
                this.watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((ImageButton) findViewById(R.id.iv_text_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isEditingText = false;
                onBackPressed();
            }
        });
        ((ImageButton) findViewById(R.id.iv_text_done)).setOnClickListener(new View.OnClickListener() {
            // For new text an empty box shows an error and nothing else happens; otherwise the
            // panels reset, the keyboard closes and addTextSticker creates the sticker. In edit
            // mode the selected text sticker gets the box's text, is re-laid out and pushed back
            // to stickerView, and isEditingText is cleared.
            public void onClick(View v) {
                String text1;
                if (!isEditingText) {
                    text1 = textSelected.getText().toString();
                    if (text1.equals("")) {
                        Toast.makeText(FrameTemplateActivity.this, getResources().getString(R.string.textError), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        hideCategoryTabs();
                        viewText.setVisibility(View.GONE);
                        vgStickerOpacity.setVisibility(View.GONE);
                        lay_textEdit.setVisibility(View.VISIBLE);
                        ActivityHelper.getInstance().hideKeyboard(FrameTemplateActivity.this, textSelected);
                        addTextSticker();
                        return;
                    }
                }
                isEditingText = false;
                hideCategoryTabs();
                viewText.setVisibility(View.GONE);
                vgStickerOpacity.setVisibility(View.GONE);
                lay_textEdit.setVisibility(View.VISIBLE);
                ActivityHelper.getInstance().hideKeyboard(FrameTemplateActivity.this, textSelected);
                StickerItem item = stickerView.getCurrentSticker();
                if (item != null && (item instanceof StickerItem2)) {
                    ((StickerItem2) item).setText(textSelected.getText().toString());
                    ((StickerItem2) item).refreshText();
                    stickerView.updateSticker(item);
                }
            }
        });
        // execute runs onPreExecute at once, but onPostExecute is delivered on the main thread
        // after onCreate returns, so initViews has already run when reloadStickers uses the views.
        if (templateId != -1)
            new LoadFramesTask().execute(templateId);
        initViews();
    }


    /**
     * Size starts from two dimension resources and only one side is clamped: the width if it
     * exceeds stickerView's width, otherwise the height if it exceeds its height. The sticker is
     * centred in stickerView.
     */
    private void addTextSticker() {
        StickerItem sticker = null;
        int textWidth = (int) getResources().getDimension(R.dimen.text_sticker_width);
        int textHeight = (int) getResources().getDimension(R.dimen.text_sticker_height);
        if (textWidth > this.stickerView.getWidth()) {
            textWidth = this.stickerView.getWidth();
        } else if (textHeight > this.stickerView.getHeight()) {
            textHeight = this.stickerView.getHeight();
        } else if (textWidth > this.stickerView.getWidth() && textHeight > this.stickerView.getHeight()) {
            textWidth = this.stickerView.getWidth();
            textHeight = this.stickerView.getHeight();
        }
        int posX = this.stickerView.getWidth() / 2;
        int posY = this.stickerView.getHeight() / 2;
        String text = this.textSelected.getText().toString();
        // Line breaks typed in the box become spaces for new stickers; the edit path of the done
        // button keeps them.
        text = text.replaceAll("\n", " ");
        StickerModel model = new StickerModel();
        model.setType("Text");
        model.setText(text);
        model.setX((float) posX);
        model.setY((float) posY);
        model.setWidth(textWidth);
        model.setHeight(textHeight);
        // Uses the fourth font name in FontList.FONTS, so that list needs at least four entries.
        model.setFontName((String) FontList.FONTS.get(3));
        model.setTextColor(-16777216);
        model.setTextStyle("");
        model.setOpacity(255);
        model.setShadowColor(-16777216);
        model.setShadowRadius(0);
        model.setShadowDx(0);
        model.setShadowDy(0);
        model.setAlignCode("C");
        model.setFontIndex("0");
        model.setBold(false);
        model.setLetterSpacing(0.0f);
        model.setLineSpacing(0.0f);
        model.setBorderWidth(0);
        model.setBorderDx(0);
        model.setBorderDy(0);
        model.setLockState("UnLock");
        PointF point = new PointF();
        point.x = (float) posX;
        point.y = (float) posY;
        sticker = new StickerItem2(this, model);
        this.stickerView.addSticker(sticker, point, textWidth, textHeight, 0.0f);
    }

    @Override
    public void nudgeSticker(TextStickerTool.FlipDirection direction) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            if (direction == TextStickerTool.FlipDirection.LEFT) {
                item.setPositionX(item.getPositionX() - 2);
            } else if (direction == TextStickerTool.FlipDirection.RIGHT) {
                item.setPositionX(item.getPositionX() + 2);
            } else if (direction == TextStickerTool.FlipDirection.TOP) {
                item.setPositionY(item.getPositionY() - 2);
            } else {
                item.setPositionY(item.getPositionY() + 2);
            }
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void moveDrawableSticker(DrawableEditPanelBuilder.Direction direction) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof ImageSticker)) {
            if (direction == DrawableEditPanelBuilder.Direction.LEFT) {
                item.setPositionX(item.getPositionX() - 2);
            } else if (direction == DrawableEditPanelBuilder.Direction.RIGHT) {
                item.setPositionX(item.getPositionX() + 2);
            } else if (direction == DrawableEditPanelBuilder.Direction.TOP) {
                item.setPositionY(item.getPositionY() - 2);
            } else {
                item.setPositionY(item.getPositionY() + 2);
            }
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void rotateStickerLeft() {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null) {
            item.setRotation(item.getRotation() - 2);
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void rotateStickerRight() {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null) {
            item.setRotation(item.getRotation() + 2);
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void enlargeSticker() {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null) {
            item.setPositionX(item.getPositionX() - 2.0f);
            item.setPositionY(item.getPositionY() - 2.0f);
            item.setWidth((int) (item.getWidth() + 5.0f));
            item.setHeight((int) (item.getHeight() + 5.0f));
            if (item instanceof StickerItem2) {
                ((StickerItem2) item).refreshText();
            }
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void shrinkSticker() {
        // Only shrinks while both sides exceed 20, so the smallest reachable size is just above
        // 15: 21 becomes 16, then further calls do nothing. Position shifts 2 down and right as
        // the size drops by 5.
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && item.getWidth() > 20.0f && item.getHeight() > 20.0f) {
            item.setPositionX(item.getPositionX() + 2.0f);
            item.setPositionY(item.getPositionY() + 2.0f);
            item.setWidth((int) (item.getWidth() - 5.0f));
            item.setHeight((int) (item.getHeight() - 5.0f));
            if (item instanceof StickerItem2) {
                ((StickerItem2) item).refreshText();
            }
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void resetStickerAlign() {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setOutlineWidth(0);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void editStickerText() {
        // Same as double-tapping a text sticker: the entry box is prefilled and the done button
        // will update this sticker.
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            isEditingText = true;
            textSelected.setText(((StickerItem2) item).getText());
            textSelected.requestFocus();
            ActivityHelper.getInstance().showKeyboard(this, textSelected);
            viewText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextColorHexChanged(String text) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setColorHex(text);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onTextBackgroundChanged(String color) {
        StickerItem sItem = this.stickerView.getCurrentSticker();
        if (sItem != null && (sItem instanceof StickerItem2)) {
            // The panel's "-1" value is passed to the sticker as "0"; any other value goes through
            // unchanged.
            if (color.equals("-1")) {
                ((StickerItem2) sItem).setBackgroundColor(this, "0");
            } else {
                ((StickerItem2) sItem).setBackgroundColor(this, color);
            }
            this.stickerView.updateSticker(sItem);
            this.stickerView.redrawSticker(sItem, false);
        }
    }

    @Override
    public void onTextOpacityChanged(double opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        // The double is truncated by the int cast, so 127.9 becomes 127.
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setTextAlpha((int) opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onShadowAlphaChanged(double opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setShadowAlpha((int) opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onStickerShapeChanged(double opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        // The slider value is truncated to an int and used as the shape type, only for image
        // stickers.
        if (item != null && (item instanceof ImageSticker)) {
            ((ImageSticker) item).setShapeType((int) opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onShadowRadiusChanged(int radius) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setShadowRadius(radius);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onStickerTintChanged(int color) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof ImageSticker)) {
            ((ImageSticker) item).setTintColor(color);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onStickerBlurChanged(double opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof ImageSticker)) {
            ((ImageSticker) item).setBlurRadius((int) opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onBorderOpacityChanged(int opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setBorderAlpha(opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onOutlineWidthChanged(int width) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setOutlineWidth(width);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onTextShadowOpacityChanged(int opacity) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setShadowOpacity(opacity);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void onLineSpacingChanged(float spacing) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setLineSpacing(spacing);
            this.stickerView.updateSticker(item);
        }
    }

    @Override
    public void onLetterSpacingChanged(float spacing) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setLetterSpacing(spacing);
            this.stickerView.updateSticker(item);
        }
    }

    @Override
    public void setStickerFont(String font) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            ((StickerItem2) item).setFont(this, font);
            this.stickerView.updateSticker(item);
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void setStickerStyle(TextStickerTool.TextStyle style) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            if (style == TextStickerTool.TextStyle.ITALIC) {
                ((StickerItem2) item).setTypeface(Typeface.create(((StickerItem2) item).getTypeface(), 2), 2);
            } else if (style == TextStickerTool.TextStyle.BOLD) {
                ((StickerItem2) item).setTypeface(Typeface.create(((StickerItem2) item).getTypeface(), 1), 1);
            } else {
                ((StickerItem2) item).setTypeface(Typeface.create(((StickerItem2) item).getTypeface(), 0), 0);
            }
            ((StickerItem2) item).refreshText();
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void setStickerAlignment(TextStickerTool.TextAlignType align) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof StickerItem2)) {
            if (align == TextStickerTool.TextAlignType.RIGHT) {
                ((StickerItem2) item).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            } else if (align == TextStickerTool.TextAlignType.CENTER) {
                ((StickerItem2) item).setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else {
                ((StickerItem2) item).setAlignment(Layout.Alignment.ALIGN_NORMAL);
            }
            ((StickerItem2) item).refreshText();
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
            this.stickerView.redrawSticker(item, false);
        }
    }

    @Override
    public void setStickerRotationX(float rotX) {
        StickerItem item = this.stickerView.getCurrentSticker();
        if (item != null && (item instanceof ImageSticker)) {
            PointF point = item.getCenterPoint();
            Camera camera = new Camera();
            camera.save();
            camera.rotateX(rotX);
            camera.getMatrix(item.getMatrix());
            camera.restore();
            item.getMatrix().preTranslate(-point.x, -point.y);
            item.getMatrix().postTranslate(point.x, point.y);
            this.stickerView.updateSticker(item);
            this.stickerView.invalidate();
        }
    }

    /**
     * Puts all three alignment buttons in the normal tint, then the pressed one in the selected
     * tint.
     */
    private void highlightAlignButton(View v) {
        this.btn_right_align.setColorFilter(getResources().getColor(R.color.catNormal));
        this.btn_centre_align.setColorFilter(getResources().getColor(R.color.catNormal));
        this.btn_left_align.setColorFilter(getResources().getColor(R.color.catNormal));
        if (v instanceof ImageButton) {
            ((ImageButton) v).setColorFilter(getResources().getColor(R.color.catSelected));
        }
    }

    /**
     * Only ever adds the selected tint; clearing the other buttons is done by
     * highlightAlignButton, which onClick calls before setTextAlignment.
     */
    private void updateAlignHighlight() {
        if (this.textSelected1.getTextAlignment() == 2) {
            this.btn_left_align.setColorFilter(getResources().getColor(R.color.catSelected));
        } else if (this.textSelected1.getTextAlignment() == 4) {
            this.btn_centre_align.setColorFilter(getResources().getColor(R.color.catSelected));
        } else if (this.textSelected1.getTextAlignment() == 6) {
            this.btn_right_align.setColorFilter(getResources().getColor(R.color.catSelected));
        }
    }

    public void setupColorLists() {
        // GridLayoutManager with one span and orientation 0, which is horizontal, gives a single
        // scrolling row of colours.
        rv_bg_color.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        colorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 0, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
                // The bitmap is cleared first so the chosen colour shows as the background.
                // Unchecking texture and then checking colour triggers the colour box listener,
                // which resets selectedBgColorIndex to -1 and clears the texture highlight.
                int color = (int) item;
                iv_background.setImageBitmap(null);
                iv_background.setBackgroundColor(color);
                cb_bg_texture.setChecked(false);
                cb_bg_color.setChecked(true);
            }
        });
        rv_bg_color.setAdapter(colorAdapter);
        rv_bg_texture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textureAdapter = new BackgroundTextureAdapter(this, templateConfig.getBackgrounds(), new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
                // The index selects a drawable resource id from the template's background list.
                // Checking the texture box triggers its listener, which unchecks blur and clears
                // the colour list's highlight.
                selectedBgColorIndex = (int) item;
                iv_background.setImageResource(((Integer) templateConfig.getBackgrounds().get(selectedBgColorIndex)).intValue());
                if (fontCache == null) {
                    fontCache = new HashMap();
                }

                cb_bg_color.setChecked(false);
                cb_bg_texture.setChecked(true);
            }
        });
        rv_bg_texture.setAdapter(textureAdapter);
    }

    public void setupTextTools() {
        rv_font.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        FontListAdapter fontAdapter = new FontListAdapter(this, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
            }
        });
        rv_font.setAdapter(fontAdapter);
        rv_color.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        ColorsListAdapter2 colorAdapter = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 1, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
                int color = (int) item;
            }
        });
        rv_color.setAdapter(colorAdapter);
        rv_shadow_color.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        ColorsListAdapter2 colorAdapter1 = new ColorsListAdapter2(this, ColorsListAdapter2.ColorShape.RECT, getResources().getIntArray(R.array.color_list), 1, new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object item) {
                int color = (int) item;
            }
        });
        rv_shadow_color.setAdapter(colorAdapter1);
        sbTextOpacity.setThumbColor(ContextCompat.getColor(this, R.color.colorAccent));
        // Text opacity runs from 0 to 1 and starts fully opaque.
        sbTextOpacity.setRange(0.0f, 1.0f, 0.0f);
        sbTextOpacity.setProgress(1.0f);
        sbTextOpacity.setOnSeekBarChangeListener(seekListener);

        sbStickerOpacity.setThumbColor(ContextCompat.getColor(this, R.color.colorAccent));
        // Sticker opacity runs from 40 to 255 and starts at 255, so a sticker cannot be faded out
        // completely from this bar.
        sbStickerOpacity.setRange(40.0f, 255.0f, 0.0f);
        sbStickerOpacity.setProgress(255.0f);
        sbStickerOpacity.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Starts the out-animation on one watermark view and the in-animation on the other, then flips
     * isWatermarkSwapped so the next call reverses the roles. Together with the 1000 ms delay in
     * showWatermarkAt this makes an endless alternation. Both animators must already exist, so
     * showWatermarkAt must have run first.
     */
    private void animateWatermark() {
        if (this.isWatermarkSwapped) {
            this.outAnimator.setTarget(this.watermarkText);
            this.inAnimator.setTarget(this.watermarkImage);
            this.outAnimator.start();
            this.inAnimator.start();
            this.isWatermarkSwapped = false;
            return;
        }
        this.outAnimator.setTarget(this.watermarkImage);
        this.inAnimator.setTarget(this.watermarkText);
        this.outAnimator.start();
        this.inAnimator.start();
        this.isWatermarkSwapped = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With the watermark on, the static display image is removed and the text and image views
        // used by the animation are shown.
        if (showWatermark) {
            this.watermarkDisplay.setVisibility(View.GONE);
            this.watermarkText.setVisibility(View.VISIBLE);
            this.watermarkImage.setVisibility(View.VISIBLE);
        }
    }


}
