/*
 * Runs a template editor. After the canvas first lays out, it is fitted to 9:16, and a background
 * task loads the template's background, text stickers, image stickers and photo slots from
 * FrameDatabase onto the sticker view and llLayout. The user fills each slot from the gallery,
 * filters the slot image, and edits the current sticker through a text panel and a drawable panel;
 * their callbacks all act on stickerView.getCurrentSticker(). Saving captures mSetUpView into
 * resultBitmap and opens a bottom sheet. The export settings then come back through
 * DownloadViewModel and are dispatched by format to a writer that ends on the share screen.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import Jni.FFmpegCmd;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.Layout;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sheet.ModalBottomSheetFragment;
import sheet.ToolbarHelper;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.AdapterEditor;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.RecycleViewEditor;
import com.ZALVATO.PictureVideoSlideshowMusic.model.FrameDetails;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.AutoResizeTextView;
import com.xiaopo.flying.sticker.StickerView;

import database.FrameDatabase;

import viewmodel.DownloadListener;
import viewmodel.DownloadViewModel;

import drawableeditor.DrawableEditFragment;
import drawableeditor.StickerEditPanelFactory;

import model.ExportSettings;

import VideoHandle.OnEditorListener;

import filters.ImageFilter;

import data.FontCatalog;

import frames.FrameBorderLayout;

import helpers.ActivityHelper;
import helpers.AppUtils;
import helpers.EditorData;
import helpers.MediaCommands;
import helpers.FilterFactory;
import helpers.InterstitialAd;
import helpers.KeyboardUtils;

import imagefilter.ImageFilterRenderer;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;

import stickers.ImageSticker;
import helpers.ImageHelper;
import stickers.StickerInfo;
import stickers.StickerItem;
import stickers.StickerItem2;
import stickers.StickerModel;

import templates.FrameInfo;

import texteditor.TextEditFragment;
import texteditor.TextStickerTool;

import stickers.StickerImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Both listener interfaces are implemented here, so the text and drawable panels report every
 * control change to this activity. Nearly every callback follows the same shape: read the current
 * sticker, return if it is absent or the wrong sticker class, change one property, then call
 * updateSticker and usually invalidate or redrawSticker so the view shows the change.
 */
public class TemplateImageMakerActivity extends AppCompatActivity implements TextEditFragment.TextEditListener, DrawableEditFragment.DrawableEditListener {
    /**
     * The two header labels of the background panel, background and colour, which
     * highlightHeaderTab recolours by id.
     */
    private TextView[] headerTextViews = new TextView[2];

    /**
     * The colour the picker dialog opens with. Each confirmed pick replaces it and is applied as a
     * colour filter on bg_Image.
     */
    private int selectedColor = Color.WHITE;

    @BindView(R.id.bg_Image)
    ImageView bg_Image;
    @BindView(R.id.mEditText)
    EditText mEditText;
    @BindView(R.id.mTextView)
    RelativeLayout mTextView;
    @BindView(R.id.mMidView)
    RelativeLayout mMidView;
    @BindView(R.id.mTextEditLayout)
    LinearLayout mTextEditLayout;
    @BindView(R.id.mDrawableEditLayout)
    LinearLayout mDrawableEditLayout;
    @BindView(R.id.mBgLayout)
    LinearLayout mBgLayout;
    @BindView(R.id.mFilterLayout)
    RelativeLayout mFilterLayout;
    String bgType;
    /**
     * Cleared to an empty string whenever a colour is picked from the dialog; bgType is set to
     * "Color" at the same time.
     */
    String bgPath = "";
    /**
     * True while mEditText is editing an existing text sticker, set by a double tap or onTextEdit.
     * The Done button reads it to decide between replacing the current sticker's text and adding a
     * new sticker.
     */
    boolean editingText = false;
    /**
     * The index into EditorData.backgrounds of the last tapped background, -1 until one is tapped.
     * It is stored even when the tap is redirected to the purchase screen, so onActivityResult can
     * apply that background after a successful purchase.
     */
    int selectedBgIndex = -1;
    @BindView(R.id.llLayout)
    FrameLayout llLayout;
    private TextEditFragment textEditFragment = null;
    private DrawableEditFragment drawableEditFragment = null;
    /**
     * tabIcons and tabLabels pair by index. Index 0 is img1_ (background), 1 is img2_ (drawable
     * sticker) and 2 is img3_ (text), as highlightToolTab is called with those ids for the
     * matching panels.
     */
    private ImageView[] tabIcons = new ImageView[3];
    private TextView[] tabLabels = new TextView[3];
    /**
     * The decoded bitmap of the slot image touched last. filterClickListener always filters this
     * bitmap, not what the view currently shows, so filters replace each other instead of
     * stacking.
     */
    Bitmap sourceBitmap = null;
    /**
     * The position of the last filter chosen in mRecycleViewFilter; it is passed to
     * FilterFactory.createFilter as the filter index.
     */
    private int selectedFilter = 0;

    @BindView(R.id.mRecycleViewFilter)
    RecyclerView mRecycleViewFilter;

    AdapterEditor bgAdapter;
    AdapterEditor colorAdapter;
    @BindView(R.id.mRecycleViewBg)
    RecyclerView mRecycleViewBg;
    @BindView(R.id.mRecycleViewColor)
    RecyclerView mRecycleViewColor;
    @BindView(R.id.lay_color)
    LinearLayout lay_color;
    // Toolbar
    @BindView(R.id.mSave)
    ImageView mSave;
    @BindView(R.id.btn_premium)
    ImageView btn_premium;
    @BindView(R.id.mBack)
    ImageView mBack;
    private AnimatorSet inAnimator;
    private Point displaySize;
    private RelativeLayout watermarkLayout;
    private ImageView watermarkImage;
    private AutoResizeTextView watermarkText;
    @BindView(R.id.mSetUpView)
    RelativeLayout mSetUpView;

    /// map to hold list of stickers
    HashMap stickerMap;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    /**
     * Stays -1 unless the launching intent carries templateId; LoadStickersTask uses it for every
     * database query.
     */
    private int templateId = -1;
    /**
     * The child index in llLayout of the photo slot touched last. The slot touch handlers set it
     * on ACTION_DOWN from the slot's tag, and the picked image from request 1907 is placed into
     * that slot.
     */
    private int selectedFrameIndex;
    InterstitialAd interstitialAd;
    /**
     * Tracks which watermark view is currently animated in. toggleWatermarkAnimation flips it on
     * every call, so consecutive calls alternate between the image and the text.
     */
    private boolean showingWatermark = false;
    private AnimatorSet outAnimator;
    /**
     * Created once in initProgressDialog. The export paths only dismiss it, and
     * dismissProgressDialog checks isShowing first, so it is harmless to call when nothing is
     * shown.
     */
    private ProgressDialog saveProgressDialog;
    Bitmap watermarkBitmap;
    private ModalBottomSheetFragment modalBottomSheet;
    private KeyboardUtils keyboardUtils;
    private DownloadViewModel downloadViewModel;
    private ToolbarHelper toolbarHelper;

    /**
     * Adds a centred text sticker from mEditText with a fixed default style: font 3 of
     * FontCatalog.paths, black, opaque, centred. The default size is shrunk to the sticker view; the
     * checks are exclusive, so at most one side is shrunk per call.
     */
    private void addTextSticker() {
        // These dimensions are the default sticker size before it is fitted to the view.
        float minW = getResources().getDimension(R.dimen.text_sticker_width);
        float minH = getResources().getDimension(R.dimen.text_sticker_height);
        int stickerWidth = (int) minW;
        int stickerHeight = (int) minH;
        if (minW > stickerView.getWidth()) {
            stickerWidth = stickerView.getWidth();
        } else if (minH > stickerView.getHeight()) {
            stickerHeight = stickerView.getHeight();
        } else if (stickerWidth > stickerView.getWidth() && minH > stickerView.getHeight()) {
            stickerWidth = stickerView.getWidth();
            stickerHeight = stickerView.getHeight();
        }

        // getWidth() and getHeight() are ints, so the halves use integer division before widening:
        // a 1081-pixel-wide view gives centerX 540, not 540.5.
        float centerX = stickerView.getWidth() / 2;
        float centerY = stickerView.getHeight() / 2;
        // Line breaks are flattened to spaces, so a new text sticker always holds one paragraph;
        // the Done handler does the same when the text of an existing sticker is edited.
        String text = mEditText.getText().toString().replaceAll("\n", " ");
        StickerModel stickerModel = new StickerModel();
        stickerModel.setType("Text");
        stickerModel.setText(text);
        stickerModel.setPosX(centerX);
        stickerModel.setPosY(centerY);
        stickerModel.setWidth(stickerWidth);
        stickerModel.setHeight(stickerHeight);
        stickerModel.setFontName(FontCatalog.paths.get(3));
        stickerModel.setTextColor(Color.BLACK);
        stickerModel.setBgColor(0);
        stickerModel.setTextAlpha(255);
        stickerModel.setShadowColor(Color.BLACK);
        stickerModel.setShadowRadius(0);
        stickerModel.setShadowX(0);
        stickerModel.setShadowY(0);
        stickerModel.setTextGravity("C");
        stickerModel.setTexture("0");
        stickerModel.setUnderline(false);
        stickerModel.setLetterSpacing(0f);
        stickerModel.setLineSpacing(0f);
        stickerModel.setRotation(0);
        stickerModel.setLockState("UnLock");

        PointF pointF = new PointF();
        pointF.x = centerX;
        pointF.y = centerY;
        StickerItem sticker = new StickerItem2(this, stickerModel);
        stickerView.addSticker(sticker, pointF, stickerWidth, stickerHeight, 0);
    }

    /**
     * Adds an image sticker centred in the view as a square. Its side is the
     * drawable_sticker_width1 dimension, limited to the view's width and then to its height.
     * Colour, hue, rotation and scale start neutral and opacity starts at 255. type is stored on
     * the StickerInfo; onActivityResult passes "STICKER" for gallery picks.
     */
    private void addDrawableSticker(String stickerName, String type) {
        float minW = getResources().getDimension(R.dimen.drawable_sticker_width1);
        int stickerWidth = 0;
        // Worked example with a 300-pixel default side: in a 1080x1920 view the side stays 300. In
        // a 250-wide view the outer else gives 250. In a 1080x200 view the first inner check gives
        // 200.
        if (minW <= ((float) stickerView.getWidth())) {
            stickerWidth = (int) minW;
            if (minW > ((float) stickerView.getHeight())) {
                stickerWidth = stickerView.getHeight();
            } else if (minW > ((float) stickerView.getWidth()) && minW > ((float) stickerView.getHeight())) {
                if (stickerView.getWidth() < stickerView.getHeight()) {
                    stickerWidth = stickerView.getWidth();
                } else {
                    stickerWidth = stickerView.getHeight();
                }
            }
        } else {
            stickerWidth = stickerView.getWidth();
        }

        float centerX = stickerView.getWidth() / 2;
        float centerY = stickerView.getHeight() / 2;
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setType(type);
        stickerInfo.setPath(stickerName);
        stickerInfo.setPosX(centerX);
        stickerInfo.setPosY(centerY);
        stickerInfo.setWidth(stickerWidth);
        // Height is set from the width, so the sticker box is square whatever the aspect of the
        // chosen image.
        stickerInfo.setHeight(stickerWidth);
        stickerInfo.setColorValue(0);
        stickerInfo.setHueValue(0);
        stickerInfo.setOpacity(255);
        stickerInfo.setScale(1f);
        stickerInfo.setRotation(0f);
        PointF pointF = new PointF();
        pointF.x = stickerInfo.getPosX();
        pointF.y = stickerInfo.getPosY();
        ImageSticker imageSticker = new ImageSticker(this, stickerInfo);
        stickerView.addSticker(imageSticker, pointF, stickerInfo.getWidth(), stickerInfo.getHeight(), stickerInfo.getRotation());
    }

    /**
     * Used for duplicates. A non-null model makes a text sticker and stickerInfo is ignored;
     * otherwise stickerInfo must be non-null. refresh runs before adding, so the text sticker
     * is measured.
     */
    private void addStickerFromModel(StickerInfo stickerInfo, StickerModel stickerModel) {
        PointF pointF = new PointF();
        float rotation;
        StickerItem sticker;
        int stickerWidth;
        int stickerHeight;
        if (stickerModel != null) {
            pointF.x = stickerModel.getPosX();
            pointF.y = stickerModel.getPosY();
            StickerItem2 textSticker = new StickerItem2(this, stickerModel);
            textSticker.refresh();
            sticker = textSticker;
            stickerWidth = stickerModel.getWidth();
            stickerHeight = stickerModel.getHeight();
            rotation = stickerModel.getRotation();
        } else {
            pointF.x = stickerInfo.getPosX();
            pointF.y = stickerInfo.getPosY();
            sticker = new ImageSticker(this, stickerInfo);
            stickerWidth = stickerInfo.getWidth();
            stickerHeight = stickerInfo.getHeight();
            rotation = stickerInfo.getRotation();
        }
        stickerView.addSticker(sticker, pointF, stickerWidth, stickerHeight, rotation);
    }

    /**
     * Places a sticker at exactly the geometry stored in the template, unlike addStickerFromModel,
     * which reads geometry from the model itself. width and height are truncated to int, so 120.9
     * becomes 120. A non-null stickerModel selects a text sticker and stickerInfo is then ignored.
     * lockState is compared with equals, so it must not be null.
     */
    private void addStickerAt(StickerInfo stickerInfo, StickerModel stickerModel, float x, float y, float width, float height, float rotation, String lockState) {
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        StickerItem sticker;
        int stickerWidth;
        int stickerHeight;
        if (stickerModel != null) {
            StickerItem2 textSticker = new StickerItem2(this, stickerModel);
            // The text sticker is refreshed before it is added, so its text layout is computed
            // from the model's font, size and spacing before the view sizes it.
            textSticker.refresh();
            sticker = textSticker;
            stickerWidth = (int) width;
            stickerHeight = (int) height;
        } else {
            sticker = new ImageSticker(this, stickerInfo);
            stickerWidth = (int) width;
            stickerHeight = (int) height;
        }
        stickerView.addSticker(sticker, pointF, stickerWidth, stickerHeight, rotation);
        // A locked sticker (a template's BORDER) stays as the template placed it: a touch on it
        // clears the selection at once (onStickerTouchedDown), so it is never dragged or edited.
        if (lockState.equals("Locked")) {
            lockedStickers.add(sticker);
        }
    }

    /**
     * Identity of every sticker that renderStickers placed as locked. onStickerTouchedDown checks
     * membership on each touch. The list is filled only while rendering and is never cleared here.
     */
    private final ArrayList<StickerItem> lockedStickers = new ArrayList<>();

    /**
     * Builds one photo slot inside llLayout from a template SHAPE entry. A FrameBorderLayout is
     * placed at the entry's box and rotation, and three layers are added to it. The first is a
     * white layer with a centred plus icon that opens the image picker. The second is an empty
     * holder that later receives the picked image. The third is a hidden black bar with a cross
     * icon that clears the holder. Other code finds these layers by child index, so the order of
     * the addView calls must stay as it is.
     */
    private void addFrameSlot(StickerInfo stickerInfo) {
        // The template stores centres, while the view needs its top-left corner. Integer division
        // halves the size first: posX 500 with width 301 gives left 500 - 150 = 350.
        int left = (int) (stickerInfo.getPosX() - (stickerInfo.getWidth() / 2));
        int top = (int) (stickerInfo.getPosY() - (stickerInfo.getHeight() / 2));
        int width = stickerInfo.getWidth();
        int height = stickerInfo.getHeight();
        float rotation = stickerInfo.getRotation();
        FrameDetails details = new FrameDetails(left, top, width, height, rotation);

        FrameBorderLayout borderLayout = new FrameBorderLayout(this);
        // The tag is the number of slots added before this one. It equals the slot's child index
        // in llLayout only while llLayout holds nothing but slots, which is what
        // getChildAt(selectedFrameIndex) relies on.
        borderLayout.setTag(frameCount);
        ViewGroup.LayoutParams borderParams = new ViewGroup.LayoutParams(details.width, details.height);
        borderParams.width = details.width;
        borderParams.height = details.height;
        borderLayout.setX(details.positionX);
        borderLayout.setY(details.positionY);
        borderLayout.setRotation(details.rotation);
        borderLayout.invalidate();
        borderLayout.setLayoutParams(borderParams);
        // The slot's border drawable is looked up by resource name from the template's path field;
        // getIdentifier returns 0 when no drawable has that name.
        int drawableId = getResources().getIdentifier(stickerInfo.getPath(), "drawable", getPackageName());
        borderLayout.setDrawable(drawableId);

        ImageView plusIcon = new ImageView(this);
        // The plus icon is sized as 30dp on a 300-unit-wide slot, scaled to the real slot width.
        // Example: a 600-pixel slot on a density-3 screen gives iconSize 90 and scale 0.5, so the
        // icon is 180x180. On a 600x600 slot it sits at (210, 210), which centres it.
        float scale = 300f / (float) details.width;
        float iconSize = ImageHelper.dpToPx(this, 30f);
        float iconWidth = iconSize / scale;
        float iconHeight = iconSize / scale;
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(Math.round(iconWidth), Math.round(iconHeight));
        float iconX = (details.width / 2) - (iconWidth / 2.0f);
        float iconY = (details.height / 2) - (iconHeight / 2.0f);
        plusIcon.setX(iconX);
        plusIcon.setY(iconY);
        plusIcon.setLayoutParams(iconParams);

        FrameLayout plusLayout = new FrameLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(details.width, details.height);
        plusLayout.setLayoutParams(layoutParams);
        plusLayout.setBackgroundColor(Color.WHITE);
        // plusLayout becomes child 0 of the slot; the image holder and the cross bar are added
        // after it as children 1 and 2.
        borderLayout.addView(plusLayout);
        plusLayout.addView(plusIcon);

        plusIcon.setBackgroundResource(R.drawable.plus);

        // This empty layer is child 1, the image holder. onActivityResult and allFramesFilled look
        // at it by index, and addImageToFrame puts the picked image into it.
        FrameLayout touchLayer = new FrameLayout(this);
        ViewGroup.LayoutParams touchParams = new ViewGroup.LayoutParams(details.width, details.height);
        touchLayer.setLayoutParams(touchParams);
        borderLayout.addView(touchLayer);

        llLayout.addView(borderLayout);

        // ACTION_DOWN closes the panels, clears the sticker selection and records which slot was
        // touched. ACTION_UP then opens the image chooser. The result comes back to
        // onActivityResult with request code 1907, which uses the index recorded here.
        plusLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideAllPanels();
                        clearStickerSelection();
                        FrameLayout slot = (FrameLayout) v.getParent();
                        slot.setForeground(null);
                        selectedFrameIndex = (int) slot.getTag();
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_Picture).toString()), 1907);
                        break;
                }
                return true;
            }
        });

        // The cross bar is child 2 of the slot, one dp30 high and as wide as the slot.
        // hideFrameControls and the image touch handler reach it by that index.
        float dp30 = getResources().getDimension(R.dimen.dp30);
        FrameLayout crossBar = new FrameLayout(this);
        ViewGroup.LayoutParams crossBarParams = new ViewGroup.LayoutParams(details.width, (int) dp30);
        crossBar.setLayoutParams(crossBarParams);
        crossBar.setBackgroundColor(Color.BLACK);
        borderLayout.addView(crossBar);

        // It starts hidden. A touch on a placed image toggles it, and hideFrameControls hides it
        // again before a capture.
        crossBar.setVisibility(View.GONE);

        ImageView crossIcon = new ImageView(this);
        ViewGroup.LayoutParams crossParams = new ViewGroup.LayoutParams((int) dp30, (int) dp30);
        // The cross icon is centred horizontally in the bar: a 600-pixel slot with a 90-pixel dp30
        // gives x = 300 - 45 = 255.
        float crossX = (details.width / 2) - (dp30 / 2.0f);
        crossIcon.setX(crossX);
        crossIcon.setLayoutParams(crossParams);
        crossBar.addView(crossIcon);

        crossIcon.setBackgroundResource(R.drawable.ic_cross1);

        crossBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removing every view from the holder (child 1) deletes the placed image and
                // leaves the white plus layer underneath visible again. allFramesFilled then
                // counts this slot as empty, so saving is refused until it is refilled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FrameLayout slot = (FrameLayout) v.getParent();
                    slot.setForeground(null);
                    selectedFrameIndex = (int) slot.getTag();
                    FrameLayout selectedSlot = (FrameLayout) llLayout.getChildAt(selectedFrameIndex);
                    FrameLayout imageHolder = (FrameLayout) selectedSlot.getChildAt(1);
                    imageHolder.removeAllViews();
                    crossBar.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Incremented last, so the tag set above used the count from before this slot was added.
        frameCount++;
    }

    private void trackEvent(String event) {
    }

    /**
     * Puts the editor into a neutral state before an export writes its file: every panel is
     * hidden, the sticker selection and the slot cross bars are cleared, and the watermark overlay
     * is hidden when it is enabled. openShareScreen shows the watermark again afterwards.
     */
    private void resetEditorState() {
        mFilterLayout.setVisibility(View.GONE);
        hideAllPanels();
        clearStickerSelection();
        hideFrameControls();
        if (hasWatermark) watermarkLayout.setVisibility(View.GONE);
    }

    private void initProgressDialog() {
        saveProgressDialog = new ProgressDialog(this);
        saveProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        saveProgressDialog.setCancelable(false);
    }

    /**
     * A no-op when the dialog was never created or is not showing, so the export paths can call it
     * on both success and failure.
     */
    private void dismissProgressDialog() {
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            saveProgressDialog.dismiss();
        }
    }

    private void initDownloadListener() {
        downloadListener = new DownloadListener() {
        };
    }

    DownloadListener downloadListener;

    /**
     * Sends an existing PDF file to the system print service. The adapter reports a one-document
     * layout unless the job was cancelled, and onWrite streams the file's bytes unchanged into the
     * descriptor the print framework gives it.
     */
    private void printPdf(final File file) {
        PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttr, PrintAttributes newAttr, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                } else {
                    // The final true tells the framework the layout changed, so it asks for the
                    // content again through onWrite.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder("print_doc.pdf")
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .build(), true);
                }
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    // The file is opened through this app's FileProvider authority, packageName +
                    // ".provider", so the file must sit in a directory that provider exposes.
                    Uri uri = FileProvider.getUriForFile(TemplateImageMakerActivity.this, getPackageName() + ".provider", file);
                    in = getContentResolver().openInputStream(uri);
                    out = new FileOutputStream(destination.getFileDescriptor());

                    byte[] buf = new byte[1024];
                    int bytesRead;
                    // Copies in 1 KB blocks until read returns -1 at the end of the file.
                    while ((bytesRead = in.read(buf)) > 0) {
                        out.write(buf, 0, bytesRead);
                    }

                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (FileNotFoundException e) {
                    callback.onWriteFailed(e.toString());
                } catch (Exception e) {
                    callback.onWriteFailed(e.toString());
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        printManager.print(jobName, printAdapter, null);
    }

    /**
     * Hides the cross bar (child 2) of every slot in llLayout. Each child is cast to FrameLayout
     * and asked for child 2, so llLayout must hold only slots built by addFrameSlot. It runs
     * before a capture so the bars do not appear in the saved image.
     */
    private void hideFrameControls() {
        final int count = llLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            FrameLayout frameLayout = (FrameLayout) llLayout.getChildAt(i);
            View child = frameLayout.getChildAt(2);
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
            }
        }
    }

    private void hideAllPanels() {
        mFilterLayout.setVisibility(View.GONE);
        mTextEditLayout.setVisibility(View.GONE);
        mDrawableEditLayout.setVisibility(View.GONE);
        mBgLayout.setVisibility(View.GONE);
    }

    /**
     * Writes resultBitmap as a JPEG into the public Pictures folder under the app's folder name
     * and then opens the share screen. Nothing happens when resultBitmap is null. Write errors are
     * only printed.
     */
    private void saveJpeg(ExportSettings exportSettings) {
        final int newWidth;
        final int newHeight;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.storage_folderName));
        if (!dir.exists()) {
            dir.mkdir();
        }

        int width = exportSettings.getJpgWidth();

        // A JPG width of 0, or one equal to the canvas width, means the canvas size is kept. Any
        // other width takes both JPG dimensions. Example: canvas 1080x1920 with jpgWidth 540 and
        // jpgHeight 960 gives a 540x960 file.
        newWidth = width != 0 && width != exportSettings.getWidth() ? exportSettings.getJpgWidth() : exportSettings.getWidth();
        newHeight = width != 0 && width != exportSettings.getWidth() ? exportSettings.getJpgHeight() : exportSettings.getHeight();

        if (resultBitmap != null) {
            // The scaled copy replaces resultBitmap, so a later export in the same session starts
            // from this size rather than from the original capture.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, newWidth, newHeight, true);
            // The millisecond timestamp makes the file name unique for each save, so earlier
            // exports are never overwritten.
            String fileName = "Image_" + System.currentTimeMillis() + ".jpg";
            final File file = new File(dir, fileName);
            try {
                FileOutputStream out = new FileOutputStream(file);
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, exportSettings.getJpgQuality(), out);
                out.flush();
                out.close();
                openShareScreen(file.getPath(), "JPG");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Renders resultBitmap into a one-page PDF in Documents/SlideShow/PDF and hands that file to
     * printPdf. Unlike savePdfStandard it ignores export settings and never opens the share
     * screen. resultBitmap must be non-null here, since its size is read without a check.
     */
    private void savePdfPrint() {
        AppUtils.prepareDocumentExport(this);
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/PDF");
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
            }
        }

        String fileName = "Pdf_" + System.currentTimeMillis() + ".pdf";

        String filePath = directory.getPath() + File.separator + fileName;
        PdfDocument pdfDocument = new PdfDocument();

        // The page is exactly as many points as the bitmap has pixels, so the image fills the page
        // at origin with no scaling.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(resultBitmap.getWidth(), resultBitmap.getHeight(), 0).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // The page is painted white first, so transparent parts of the capture print as white
        // instead of staying empty.
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPaint(paint);
        canvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
        pdfDocument.finishPage(page);
        try {
            pdfDocument.writeTo(new FileOutputStream(filePath));
            printPdf(new File(filePath));
            dismissProgressDialog();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.somethig_worng), Toast.LENGTH_LONG).show();
            dismissProgressDialog();
        }
        // Closing comes after the write in both outcomes, so the document is released whether or
        // not the file was saved.
        pdfDocument.close();
    }

    /**
     * Same flow and size rule as saveJpeg, using the PNG fields of the settings. isPngCompressed
     * picks the compress quality argument of 50 or 100.
     */
    private void savePng(ExportSettings exportSettings) {

        final int newWidth;
        final int newHeight;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.storage_folderName));
        if (!dir.exists()) {
            dir.mkdir();
        }
        int width = exportSettings.getPngWidth();

        // Example: canvas 1080x1920 with pngWidth 0 keeps 1080x1920, and pngWidth 720 with
        // pngHeight 1280 gives 720x1280.
        newWidth = width != 0 && width != exportSettings.getWidth() ? exportSettings.getPngWidth() : exportSettings.getWidth();
        newHeight = width != 0 && width != exportSettings.getWidth() ? exportSettings.getPngHeight() : exportSettings.getHeight();

        if (resultBitmap != null) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, newWidth, newHeight, true);

            String fileName = "Image_" + System.currentTimeMillis() + ".png";
            final File file = new File(dir, fileName);
            try {
                FileOutputStream out = new FileOutputStream(file);

                if (exportSettings.isPngCompressed()) {
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                } else {
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
                out.close();
                openShareScreen(file.getPath(), "PNG");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Wraps resultBitmap in a single-image SVG file. The bitmap is encoded in memory, turned into
     * base64, embedded by buildSvgString and written by writeSvgFile into Documents/SlideShow/SVG.
     * The share screen opens with whatever path the write returned.
     */
    private void saveSvg(final ExportSettings exportSettings) {

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/SVG");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
            }
        }

        String fileName = "Svg_" + System.currentTimeMillis() + ".svg";
        String filePath = dir.getPath() + File.separator + fileName;

        // buildSvgString takes an array and stacks one image per entry, so a single-slot array
        // gives exactly one image at the top.
        String images[] = new String[1];

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // The transparent option keeps the alpha channel by using PNG; otherwise JPEG is used,
            // which has no alpha.
            if (exportSettings.isSvgTransparent()) {
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            } else {
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            }

            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // NO_WRAP keeps the base64 text on one line, so it can sit inside the xlink:href
            // attribute as one data URI.
            String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            images[0] = encoded;

        } catch (Exception e) {
            e.printStackTrace();

            saveProgressDialog.dismiss();
            Toast.makeText(TemplateImageMakerActivity.this, getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
        }

        // The canvas size is used both for the SVG viewport and for the single image, so the image
        // covers the whole drawing at 1:1.
        String svg = buildSvgString(images, exportSettings.getWidth(), exportSettings.getHeight(), exportSettings.getWidth(), exportSettings.getHeight());
        // writeSvgFile returns an empty string on failure, and openShareScreen skips launching the
        // share screen for an empty path.
        String svgFile = writeSvgFile(svg, filePath);
        openShareScreen(svgFile, "SVG");

        saveProgressDialog.dismiss();
    }

    /**
     * Renders resultBitmap into a one-page PDF the same way savePdfPrint does and opens the share
     * screen with it. With isFlattenPdf the page is written to the app's own Documents folder
     * first. copyWithMetadata then saves a copy into the public Documents/SlideShow/PDF folder,
     * and the share screen receives the copy's path. Without it, the file is written straight to
     * the public folder.
     */
    private void savePdfStandard(ExportSettings exportSettings) {

        File directory;
        if (exportSettings.isFlattenPdf()) {
            directory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), getResources().getString(R.string.storage_folderName));
        } else {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/PDF");

        }
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
            }
        }

        String fileName = "Pdf_" + System.currentTimeMillis() + ".pdf";

        String filePath = directory.getPath() + File.separator + fileName;
        PdfDocument pdfDocument = new PdfDocument();

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(resultBitmap.getWidth(), resultBitmap.getHeight(), 0).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawPaint(paint);
        canvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
        pdfDocument.finishPage(page);
        try {
            pdfDocument.writeTo(new FileOutputStream(filePath));

            pdfDocument.writeTo(new FileOutputStream(filePath));
            if (exportSettings.isFlattenPdf()) {
                File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/PDF");
                if (!publicDir.exists()) {
                    publicDir.mkdirs();
                }
                String copyName = "Pdf_" + System.currentTimeMillis() + ".pdf";
                // copyWithMetadata returns the destination path on success and an empty string on
                // any failure; an empty filePath makes openShareScreen skip the share screen.
                filePath = new String(copyWithMetadata(filePath, new File(publicDir, copyName).getPath()));

            }

            try {
                openShareScreen(filePath, "PDF");
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
            dismissProgressDialog();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            dismissProgressDialog();
        }
        pdfDocument.close();
    }

    /**
     * Applies the template background by type. "Name" loads a drawable by resource name from the
     * value. "Path" leaves bg_Image as it is. Any other type paints the background with the stored
     * colour. frameInfo must be non-null.
     */
    private void applyBackground(FrameInfo frameInfo) {

        String type = frameInfo.getType();
        int color = frameInfo.getColor();
        String imagePath = frameInfo.getValue();
        if (type.equals("Name")) {
            int id = getResources().getIdentifier(imagePath, "drawable", getPackageName());
            bg_Image.setImageResource(id);
        } else if (type.equals("Path")) {

        } else {
            bg_Image.setBackgroundColor(color);
        }

    }

    /**
     * Places a picked bitmap into a slot's image holder as a full-size StickerImageView and wires
     * its touches. ACTION_DOWN selects the slot, remembers the view and bitmap for the filter
     * list, and toggles the slot's cross bar. ACTION_UP shows the filter panel. The bitmap
     * captured here stays the filter source for this image.
     */
    private void addImageToFrame(Bitmap bitmap, FrameLayout frameLayout) {
        final StickerImageView image = new StickerImageView(this);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(image);
        image.setImageBitmap(bitmap);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideAllPanels();
                        clearStickerSelection();
                        // The touched image sits in the holder, and the holder sits in the slot;
                        // the slot's tag gives the index used for llLayout.getChildAt below.
                        FrameLayout imageHolder = (FrameLayout) v.getParent();
                        imageHolder.setForeground(null);
                        FrameLayout slot = (FrameLayout) imageHolder.getParent();
                        selectedFrameIndex = (int) slot.getTag();
                        mFilterLayout.setVisibility(View.GONE);
                        mTextEditLayout.setVisibility(View.GONE);

                        // These two fields are what filterClickListener needs. Until an image has
                        // been touched at least once, choosing a filter only shows an error toast.
                        selectedImageView = image;
                        sourceBitmap = bitmap;
                        FrameLayout selectedSlot = (FrameLayout) llLayout.getChildAt(selectedFrameIndex);
                        View crossBar = selectedSlot.getChildAt(2);
                        if (null == crossBar) {
                            return true;
                        }
                        // A second touch hides a visible cross bar instead of showing it, so
                        // repeated taps toggle it. The early return still lets ACTION_UP open the
                        // filter panel.
                        if (crossBar.getVisibility() == View.VISIBLE) {
                            crossBar.setVisibility(View.GONE);
                            return true;
                        }
                        crossBar.setVisibility(View.VISIBLE);
                        break;
                    // The filter panel is opened on release, and the text entry, background and
                    // drawable panels are closed so only the filter list shows.
                    case MotionEvent.ACTION_UP:
                        mDrawableEditLayout.setVisibility(View.GONE);
                        mBgLayout.setVisibility(View.GONE);
                        mTextView.setVisibility(View.GONE);
                        mFilterLayout.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * With hasWatermark on, builds the watermark bitmap at the canvas width and places its layout
     * in the bottom-right corner, inset by pir_watermark_margin. It then starts an endless swap
     * between the watermark image and a "tap to remove" text. With hasWatermark off it only hides
     * the layout. displaySize must already be set, which waitForLayout does before calling this.
     */
    private void showWatermark() {
        if (hasWatermark) {
            watermarkBitmap = AppUtils.createWatermark(this, displaySize.x, 1.0f);
            watermarkImage.setImageBitmap(watermarkBitmap);
            watermarkLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(watermarkBitmap.getWidth(), watermarkBitmap.getHeight());

            watermarkLayout.setLayoutParams(layoutParams);

            // Example: a 1080x1920 canvas, a 300x100 watermark and a 16-pixel margin put the
            // layout at x = 764 and y = 1804.
            watermarkLayout.setX(displaySize.x - watermarkBitmap.getWidth() - getResources().getDimension(R.dimen.pir_watermark_margin));
            watermarkLayout.setY(displaySize.y - watermarkBitmap.getHeight() - getResources().getDimension(R.dimen.pir_watermark_margin));

            watermarkText.setText(getResources().getString(R.string.tap_to_remove));

            outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                    R.animator.out_animation);

            inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                    R.animator.in_animation);
            // Each time the in-animation ends, the next toggle runs one second later with the
            // targets swapped. The two views therefore keep alternating for as long as the
            // activity lives.
            inAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleWatermarkAnimation();
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });

            // The first call starts with showingWatermark false, so the image animates out and the
            // text animates in.
            toggleWatermarkAnimation();
        } else {
            watermarkLayout.clearAnimation();
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the share screen for a written file: SubActivity is started with ShareFragment's class
     * name as the action and that fragment's arguments for path and type. An empty path skips the
     * launch entirely; it is what the SVG and flattened-PDF paths report on failure. The watermark
     * hidden by resetEditorState is shown again first.
     */
    private void openShareScreen(String path, String type) {
        if (hasWatermark) {
            watermarkLayout.setVisibility(View.VISIBLE);
        }
        if (!path.equals("")) {
            Intent intent = new Intent(this, SubActivity.class);
            intent.setAction(ShareFragment.class.getName());
            Bundle bundle = ShareFragment.newArguments(path, type);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Non-premium users see an interstitial right after the share screen is started.
            if (!AppUtils.isPremium(this)) {
                showInterstitialAd();
            }
        }
    }

    @Override
    public void onTextMove(TextStickerTool.MoveDirection direction) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if (stickerItem != null && stickerItem instanceof StickerItem2) {
            if (direction == TextStickerTool.MoveDirection.LEFT) {
                float newX = stickerItem.getPosX() - 2;
                stickerItem.setPosX(newX);
            } else if (direction == TextStickerTool.MoveDirection.RIGHT) {
                float newX = stickerItem.getPosX() + 2;
                stickerItem.setPosX(newX);
            } else if (direction == TextStickerTool.MoveDirection.TOP) {
                stickerItem.setPosY((stickerItem.getPosY() - 2));
            } else {
                stickerItem.setPosY((stickerItem.getPosY() + 2));
            }
            // The model position is pushed to the view first, then the view is invalidated and the
            // sticker redrawn, so the next frame shows the new position.
            stickerView.updateSticker(stickerItem);
            stickerView.invalidate();
            stickerView.redrawSticker(stickerItem, false);
        }
    }

    @Override
    public void onTextFontChanged(String font) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setFont(this, font);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Counts slots whose image holder (child 1) has at least one child and compares that with the
     * number of slots. Example: three slots with two images gives false, and the save button shows
     * the insertImage toast. A template with no slots gives 0 == 0, which is true.
     */
    public boolean allFramesFilled() {
        final int count = llLayout.getChildCount();
        int filled = 0;
        for (int i = 0; i < count; i++) {
            FrameLayout slot = (FrameLayout) llLayout.getChildAt(i);
            FrameLayout imageHolder = (FrameLayout) slot.getChildAt(1);
            View view = imageHolder.getChildAt(0);
            if (view != null) filled++;
        }
        boolean allFilled = (filled == count);
        Log.i("value", " : " + allFilled + " : " + filled + " : " + count);
        return allFilled;
    }

    /**
     * Builds an SVG document that stacks the base64 images vertically. Image i is drawn at y = i *
     * imageHeight, so two 1920-pixel images sit at 0 and 1920. The viewBox equals width and
     * height, so one SVG unit is one pixel. Entries starting with "/9j/" are labelled jpeg and
     * every other entry, null included, png.
     */
    public String buildSvgString(String[] images, int width, int height, int imageWidth, int imageHeight) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"" + width + "\" height=\"" + height + "\" viewBox=\"0 0 " + width + " " + height + "\">");
        for (int i = 0; i < images.length; i++) {
            stringBuilder.append("<image x=\"0\" y=\"" + (i * imageHeight) + "\" width=\"" + imageWidth + "\" height=\"" + imageHeight + "\" xlink:href=\"data:image/" + (images[i] != null && images[i].startsWith("/9j/") ? "jpeg" : "png") + ";base64," + images[i] + "\"/>");
        }
        stringBuilder.append("</svg>");
        return stringBuilder.toString();
    }

    @Override
    public void onTextLetterSpacingChanged(float spacing) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setLetterSpacing(spacing);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Connects the sticker view's callbacks to the panels and, after the view's next layout pass,
     * starts LoadStickersTask for templateId. Touching a locked sticker clears the selection. A
     * double tap on a text sticker opens the text entry. A click or selection opens the panel that
     * matches the sticker's class and loads the sticker's values into that panel's controls.
     */
    void setupStickerListeners(View view) {
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(StickerItem stickerItem) {
            }

            @Override
            public void onStickerDragFinished(StickerItem stickerItem) {
            }

            @Override
            public void onSelectionCleared() {
                mTextView.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mBgLayout.setVisibility(View.GONE);
                stickerView.setShowHandles(false);
                stickerView.setShowHandles(true);
            }

            @Override
            public void onStickerTouchedDown(StickerItem stickerItem) {
                hideAllPanels();
                if (lockedStickers.contains(stickerItem)) {
                    clearStickerSelection();
                }
            }

            @Override
            public void onStickerDoubleTapped(StickerItem stickerItem) {
                if (stickerItem == null || !(stickerItem instanceof StickerItem2)) {
                    return;
                }
                editingText = true;
                StickerItem2 textSticker = (StickerItem2) stickerItem;
                mEditText.setText(textSticker.getText());
                mEditText.requestFocus();
                ActivityHelper.getInstance().showKeyboard(TemplateImageMakerActivity.this, mEditText);
                mTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerDeleted(StickerItem stickerItem) {
            }

            @Override
            public void onStickerClicked(StickerItem stickerItem) {
                if (stickerView.getCurrentSticker() instanceof StickerItem2) {
                    mTextEditLayout.setVisibility(View.VISIBLE);
                    mDrawableEditLayout.setVisibility(View.GONE);
                } else if (stickerView.getCurrentSticker() instanceof ImageSticker) {

                    mDrawableEditLayout.setVisibility(View.VISIBLE);
                    mTextEditLayout.setVisibility(View.GONE);

                } else {
                    return;
                }

                mBgLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStickerZoomFinished(StickerItem stickerItem) {
            }

            @Override
            public void i(StickerItem stickerItem) {
            }

            @Override
            public void j(StickerItem stickerItem) {
            }

            @Override
            public void onStickerUpdated(StickerItem stickerItem) {
            }

            @Override
            public void onStickerSelected(StickerItem stickerItem) {
                if (stickerItem != null && (stickerItem instanceof StickerItem2)) {
                    mTextEditLayout.setVisibility(View.VISIBLE);
                    highlightToolTab(R.id.img3_);
                    if (textEditFragment != null) {
                        StickerItem2 textSticker = (StickerItem2) stickerItem;
                        textEditFragment.setOpacity(textSticker.getOpacity());
                        textEditFragment.setLetterSpacing(textSticker.getLetterSpacing());
                        textEditFragment.setLineSpacing(textSticker.getLineSpacing());
                    }
                } else if (stickerItem != null && (stickerItem instanceof ImageSticker)) {
                    mDrawableEditLayout.setVisibility(View.VISIBLE);
                    highlightToolTab(R.id.img2_);
                    if (drawableEditFragment != null) {
                        ImageSticker imageSticker = (ImageSticker) stickerItem;
                        drawableEditFragment.setOpacity(imageSticker.getOpacity());
                        drawableEditFragment.setColor(imageSticker.getColor());
                    }
                }
            }

            @Override
            public void onHandlesShown(boolean shown) {
            }
        });
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the template is loaded only once even
                // though global layout fires again on every later layout.
                stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mTextEditLayout.setVisibility(View.GONE);
                new LoadStickersTask().execute(templateId);
            }
        });
        mFilterLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTextLineSpacingChanged(float spacing) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem != null && stickerItem instanceof StickerItem2)) {
            ((StickerItem2) stickerItem).setLineSpacing((int) spacing);
            stickerView.updateSticker(stickerItem);
            stickerView.redrawSticker(stickerItem, false);
        }
    }

    /**
     * Loads the PDF at srcPath with PDFBox and saves it to destPath. If the PDF has a form, every
     * text field has its own value written back and every field is set read-only, and the form is
     * flattened into page content. The document is closed by try-with-resources. It returns
     * destPath on success and an empty string on any exception.
     */
    public String copyWithMetadata(String srcPath, String destPath) {
        try {
            try (PDDocument doc = PDDocument.load(new File(srcPath))) {
                PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
                if (form != null) {
                    // Lock every form field and flatten the form into the saved copy
                    for (PDField element : form.getFields()) {
                        if (element instanceof PDTextField) {
                            PDTextField valueField = (PDTextField) element;
                            // Setting the value again makes PDFBox rebuild the field's appearance
                            // from its current value, so the flattened page shows that value.
                            element.setValue(valueField.getValue());
                        }
                        element.setReadOnly(true);
                    }
                    form.flatten();
                }
                doc.save(destPath);
            }
            return destPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs one swap of the watermark views. The view currently shown animates out while the other
     * animates in, on the animators loaded in showWatermark, which must run before the first call.
     */
    public void toggleWatermarkAnimation() {
        if (!showingWatermark) {
            // show text
            outAnimator.setTarget(watermarkImage);
            inAnimator.setTarget(watermarkText);
            outAnimator.start();
            inAnimator.start();
            showingWatermark = true;
        } else {
            // show image
            outAnimator.setTarget(watermarkText);
            inAnimator.setTarget(watermarkImage);
            outAnimator.start();
            inAnimator.start();
            showingWatermark = false;
        }
    }

    /**
     * Renders filterIndex over sourceBitmap and shows the result in targetView. An index with no
     * filter leaves the view unchanged. Any exception is caught without a message, so a failed
     * render also leaves the previous image shown. The renderer is released once the bitmap is
     * taken from it.
     */
    public void applyFilterPreview(final int filterIndex, final Bitmap sourceBitmap, final ImageView targetView) {
        
        try {
            // Filter auswählen
            FilterFactory filterFactory = new FilterFactory();
            // The filter comes from the static factory method; the FilterFactory instance created
            // above is not used for it.
            ImageFilter filter = FilterFactory.createFilter(this, filterIndex);

            if (filter != null) {
                // Bitmap verarbeiten
                ImageFilterRenderer renderer = new ImageFilterRenderer(this);
                renderer.setFilter(filter);
                renderer.setImage(sourceBitmap);

                // Ergebnis rendern
                Bitmap resultBitmap = renderer.renderBitmap();

                // Ergebnis in gleicher Größe kopieren
                Bitmap finalBitmap = Bitmap.createScaledBitmap(resultBitmap,
                        resultBitmap.getWidth(),
                        resultBitmap.getHeight(),
                        false);

                // Cleanup
                renderer.release();

                // Final Bitmap setzen
                targetView.setImageBitmap(finalBitmap);
            }
        } catch (Exception e) {
        } 
    }

    @Override
    public void onDrawableOpacityChanged(double opacity) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem != null && stickerItem instanceof ImageSticker)) {
            ((ImageSticker) stickerItem).setOpacity((int) opacity);
            stickerView.updateSticker(stickerItem);
            stickerView.redrawSticker(stickerItem, false);
        }
    }

    @Override
    public void onDrawableRotateY(float degrees) {

    }

    /**
     * Exports resultBitmap as a GIF in Documents/SlideShow/GIF. The bitmap is scaled, saved to a
     * temporary image, and converted by an FFmpeg command built by MediaCommands.gifCommand. The
     * share screen opens on success; failure and progress are ignored.
     */
    public void saveGif(ExportSettings exportSettings) {

        // Math.round(0.5f) rounds half up to 1, so the guarded block runs on every call.
        int round = Math.round(0.5f);
        if (round > 0) {
            final int newWidth;
            final int newHeight;

            int width = exportSettings.getGifWidth();
            // Same size rule as the still formats: a GIF width of 0, or one equal to the canvas
            // width, keeps the canvas size.
            newWidth = (width == 0 || width == exportSettings.getWidth()) ? exportSettings.getWidth() : exportSettings.getGifWidth();
            newHeight = (width == 0 || width == exportSettings.getWidth()) ? exportSettings.getHeight() : exportSettings.getGifHeight();

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(resultBitmap, newWidth, newHeight, true);
            // FFmpeg reads its input from a file, so the scaled bitmap is written out and its path
            // is passed into the command.
            String path = AppUtils.saveTempImage(TemplateImageMakerActivity.this, resizedBitmap);

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SlideShow/GIF");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.d("", "Can't create directory to save image.");
                }
            }

            String fileName = "Gif_" + System.currentTimeMillis() + ".gif";
            String filePath = dir.getPath() + File.separator + fileName;

            String command = MediaCommands.gifCommand(path, filePath, 2.0f, newWidth, newHeight);

            FFmpegCmd.exec(command, 2000000L, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    try {
                        openShareScreen(filePath, "GIF");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(float progress) {
                }
            });

        }
    }

    /**
     * Exports resultBitmap as an MP4 in the public Movies/SlideShow folder. The bitmap is scaled
     * to an even size, saved to a temporary image, and encoded by an FFmpeg command from
     * MediaCommands.videoCommand. The share screen opens on success and a failure is only logged.
     */
    public void saveMp4(ExportSettings exportSettings) {
        final int newWidth, newHeight;

        int round = Math.round(0.5f);
        if (round > 0) {
            int width = exportSettings.getMp4Width();
            newWidth = (width == 0 || width == exportSettings.getWidth()) ? exportSettings.getWidth() : exportSettings.getMp4Width();
            newHeight = (width == 0 || width == exportSettings.getWidth()) ? exportSettings.getHeight() : exportSettings.getMp4Height();

            // Odd sizes are rounded up by one pixel because many video encoders need even
            // dimensions. Example: 1081x1921 becomes 1082x1922.
            int evenWidth = newWidth % 2 != 0 ? newWidth + 1 : newWidth;
            int evenHeight = newHeight % 2 != 0 ? newHeight + 1 : newHeight;

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(resultBitmap, evenWidth, evenHeight, true);
            String imagePath = AppUtils.saveTempImage(TemplateImageMakerActivity.this, resizedBitmap);

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "/SlideShow");
            if (!dir.exists()) {
                dir.mkdir();
            }

            String fileName = "Video_" + System.currentTimeMillis() + ".mp4";
            final File videoOutputFile = new File(dir, fileName);

            // round is 1 here; it is passed to videoCommand as its last argument.
            String command = MediaCommands.videoCommand(imagePath, videoOutputFile.getPath(), round);

            FFmpegCmd.exec(command, 2000000L, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    try {
                        openShareScreen(videoOutputFile.getPath(), "VIDEO");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Log.e("process1", "fail");
                }

                @Override
                public void onProgress(float progress) {
                }
            });
        }
    }

    /**
     * The capture made when Save is pressed, resized to even dimensions. Every export method reads
     * it, and the JPG and PNG paths replace it with their scaled copy.
     */
    Bitmap resultBitmap = null;

    @Override
    public void onDrawableColorPick() {
        trackEvent("Drawable_Color");
    }

    public void onTextAlignmentCode(String code) {

        // "L" maps to ALIGN_NORMAL and "R" to ALIGN_OPPOSITE; any other code, null included,
        // centres the text.
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }

        ((StickerItem2) stickerItem).setAlignment("L".equals(code) ? Layout.Alignment.ALIGN_NORMAL : "R".equals(code) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Selecting null clears the selection; stickerView is checked because it is bound only after
     * onCreate calls ButterKnife.bind.
     */
    public void clearStickerSelection() {
        if (stickerView != null) {
            stickerView.selectSticker(null);
        }
    }

    @Override
    public void onTextBackgroundCleared() {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setBackgroundValue(0);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    @Override
    public void onTextBackgroundAlphaChanged(int alpha) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setBackgroundAlpha(alpha);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    @Override
    public void onTextBgColorPick() {
        trackEvent("Text_Bg_Color");
    }

    @Override
    public void onDrawableColorChanged(int color) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof ImageSticker))) {
            return;
        }
        ((ImageSticker) stickerItem).setColor(color);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Writes the SVG text to path with the platform default charset. It returns path on success.
     * On failure it dismisses the progress dialog, shows a toast and returns an empty string,
     * which the caller passes on to openShareScreen.
     */
    public String writeSvgFile(String svg, String path) {

        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
                fileOutputStream.write(svg.getBytes());
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            saveProgressDialog.dismiss();
            Toast.makeText(TemplateImageMakerActivity.this, getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Sets the window to keep the soft keyboard hidden and then hides it for the focused view.
     * Nothing is hidden when no view has focus or the focused view has no window token. context
     * must be an Activity, or the cast fails and the exception is only printed.
     */
    void hideKeyboard(Context context) {
        try {
            Activity activity = (Activity) context;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label whose id matches turns white and the other label turns grey.
     */
    public void highlightHeaderTab(int selectedId) {
        for (int i = 0; i < headerTextViews.length; i++) {
            if (headerTextViews[i].getId() == selectedId) {
                headerTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                headerTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.material_gray1));
            }
        }
    }

    public void onTextOpacity(float alpha) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        // Builds an #AARRGGBB string from the new alpha and the sticker's RGB. Example: alpha 128
        // and colour 0xFF112233 give "#80112233". alpha is expected in 0 to 255 so it fits the two
        // hex digits.
        if (stickerItem != null && stickerItem instanceof StickerItem2) {
            ((StickerItem2) stickerItem).setTextColor(String.format("#%02X%06X", (int) alpha, ((StickerItem2) stickerItem).getTextColor() & 0xFFFFFF));
            stickerView.updateSticker(stickerItem);
        }
    }

    /**
     * The tab with the matching id is drawn in material_gray1 and every other tab in enabledTab.
     * An id no tab has, such as 0, draws every tab in enabledTab.
     */
    public void highlightToolTab(int selectedId) {
        for (int i = 0; i < tabIcons.length; i++) {
            if (tabIcons[i].getId() == selectedId) {
                tabIcons[i].setColorFilter(getResources().getColor(R.color.material_gray1));
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.material_gray1));
            } else {
                tabIcons[i].setColorFilter(getResources().getColor(R.color.enabledTab));
                tabLabels[i].setTextColor(ContextCompat.getColor(this, R.color.enabledTab));
            }
        }
    }

    @Override
    public void onDuplicate() {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }

        if (currentSticker instanceof ImageSticker) {
            StickerInfo sticker = ((ImageSticker) currentSticker).getInfo();
            if (sticker.isDuplicable()) {
                addStickerFromModel(sticker, null);
                stickerView.placeDuplicate(sticker.getPosX(), sticker.getPosY(), sticker.getWidth(), sticker.getHeight(), true);
            } else {
                return;
            }
        } else if (currentSticker instanceof StickerItem2) {
            StickerModel stickerModel = ((StickerItem2) currentSticker).getModel();
            addStickerFromModel(null, stickerModel);
            stickerView.placeDuplicate(stickerModel.getPosX(), stickerModel.getPosY(), stickerModel.getWidth(), stickerModel.getHeight(), true);
        } else {
            return;
        }
    }

    @Override
    public void onTextTextureChanged(String texture) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        // "-1" is mapped to "0", the same texture value addTextSticker gives a new sticker.
        if (texture.equals("-1")) {
            ((StickerItem2) stickerItem).setTexture(this, "0");
        } else {
            ((StickerItem2) stickerItem).setTexture(this, texture);
        }
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Loads one template from FrameDatabase off the main thread and renders it on the main thread.
     * onPreExecute shows loadProgressDialog. doInBackground reads the background, the text
     * stickers and the STICKER-type image entries into stickerMap. onPostExecute dismisses the
     * dialog, removes old stickers and calls applyBackground and renderStickers.
     */
    private class LoadStickersTask extends AsyncTask<Integer, Void, Boolean> {
        private int templateId;
        private FrameInfo background;

        private LoadStickersTask() {
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            templateId = params[0];
            FrameDatabase database = FrameDatabase.getInstance(TemplateImageMakerActivity.this);
            background = database.getBackground(templateId);
            ArrayList<StickerModel> stickers = database.getTextStickers(templateId);
            ArrayList<StickerInfo> imageStickers = database.getStickers(templateId, "STICKER");
            // The database is closed before the map is built; every value needed has already been
            // read into the lists above.
            database.close();

            // Text stickers go in before image entries. If a text sticker and an image entry share
            // a key, the image entry replaces the text sticker in the map.
            stickerMap = new HashMap();
            for (StickerModel sticker : stickers) {
                stickerMap.put(sticker.getKey(), sticker);
            }
            for (StickerInfo info : imageStickers) {
                stickerMap.put(info.getKey(), info);
            }
            // doInBackground always reports true, so onPostExecute takes the render branch.
            return Boolean.valueOf(true);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadProgressDialog.dismiss();
            if (result.booleanValue()) {
                // Old stickers are removed before rendering, so running the task again does not
                // leave two copies of the template.
                stickerView.removeAllStickers();
                applyBackground(background);
                renderStickers();
                return;
            }
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadProgressDialog = new ProgressDialog(TemplateImageMakerActivity.this);
            loadProgressDialog.setMessage(getResources().getString(R.string.please_wait));
            loadProgressDialog.setCancelable(false);
            loadProgressDialog.show();
        }
    }

    /**
     * Created and shown in LoadStickersTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog loadProgressDialog = null;

    /**
     * Adds every stickerMap entry to the canvas in ascending key order. SHAPE entries become photo
     * slots in llLayout. BORDER entries become locked image stickers. Other image entries and
     * every text model become unlocked stickers at their stored geometry. Finally the selection is
     * cleared and the sticker view gets a short shake.
     */
    public void renderStickers() {
        List keys = new ArrayList(this.stickerMap.keySet());
        // Sorting uses the keys' natural order, so all keys must be mutually comparable. Example:
        // keys 3, 1, 2 are added as 1, 2, 3.
        Collections.sort(keys);
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            Object entry = this.stickerMap.get(keys.get(i));
            StickerModel stickerModel = null;
            StickerInfo stickerInfo = null;
            float x;
            float y;
            float stickerWidth;
            float stickerHeight;
            float rotation;
            String lockState;

            if (entry instanceof StickerInfo) {
                stickerInfo = (StickerInfo) entry;
                // A SHAPE becomes a photo slot view instead of a sticker. That is why slots are
                // added to llLayout in key order and their tags follow that order.
                if (stickerInfo.getType().equals("SHAPE")) {
                    addFrameSlot(stickerInfo);
                    continue;
                }
                // A BORDER is placed as a locked sticker, so it is added to lockedStickers and
                // touches on it clear the selection.
                if (stickerInfo.getType().equals("BORDER")) {
                    x = stickerInfo.getPosX();
                    y = stickerInfo.getPosY();
                    stickerWidth = (float) stickerInfo.getWidth();
                    stickerHeight = (float) stickerInfo.getHeight();
                    rotation = stickerInfo.getRotation();
                    lockState = "Locked";
                } else {
                    x = stickerInfo.getPosX();
                    y = stickerInfo.getPosY();
                    stickerWidth = (float) stickerInfo.getWidth();
                    stickerHeight = (float) stickerInfo.getHeight();
                    rotation = stickerInfo.getRotation();
                    lockState = "UnLocked";
                }
            } else {
                stickerModel = (StickerModel) entry;
                x = stickerModel.getPosX();
                y = stickerModel.getPosY();
                stickerWidth = (float) stickerModel.getWidth();
                stickerHeight = (float) stickerModel.getHeight();
                rotation = stickerModel.getRotation();
                lockState = "UnLocked";
            }
            addStickerAt(stickerInfo, stickerModel, x, y, stickerWidth, stickerHeight, rotation, lockState);
        }
        clearStickerSelection();
        // translationX swings through 25, -25, 15, -15, 6, -6 over two seconds and ends at 0, so
        // the canvas returns exactly to its place.
        ObjectAnimator.ofFloat(stickerView, "translationX", new float[]{0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f}).setDuration(2000).start();
    }

    @Override
    public void onTextStyleChanged(TextStickerTool.TextStyle style) {
        // Typeface.create with a style replaces the previous style, so bold then italic leaves
        // italic, not bold italic. refresh follows because the text metrics change.
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if (stickerItem != null && stickerItem instanceof StickerItem2) {
            if (style == TextStickerTool.TextStyle.ITALIC) {
                ((StickerItem2) stickerItem).setTypeface(Typeface.create(((StickerItem2) stickerItem).getTypeface(), Typeface.ITALIC), Typeface.ITALIC);
            } else if (style == TextStickerTool.TextStyle.BOLD) {
                ((StickerItem2) stickerItem).setTypeface(Typeface.create(((StickerItem2) stickerItem).getTypeface(), Typeface.BOLD), Typeface.BOLD);
            } else {
                ((StickerItem2) stickerItem).setTypeface(Typeface.create(((StickerItem2) stickerItem).getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
            ((StickerItem2) stickerItem).refresh();
            stickerView.updateSticker(stickerItem);
            stickerView.invalidate();
            stickerView.redrawSticker(stickerItem, false);
        }
    }

    @Override
    public void onDrawableHueChanged(double hue) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof ImageSticker))) {
            return;
        }
        ((ImageSticker) stickerItem).setHue((int) hue);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    @Override
    public void onDrawableRotateX(float degrees) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if (stickerItem != null && (stickerItem instanceof ImageSticker)) {
            PointF center = stickerItem.getCenterPoint();
            Camera camera = new Camera();
            camera.save();
            camera.rotateX(degrees);
            // getMatrix writes the camera's matrix into the sticker's matrix and replaces its
            // previous contents. The tilt is therefore set to degrees from flat on each call
            // rather than added to the last one.
            camera.getMatrix(stickerItem.getMatrix());
            camera.restore();
            stickerItem.getMatrix().preTranslate(-center.x, -center.y);
            stickerItem.getMatrix().postTranslate(center.x, center.y);
            stickerView.updateSticker(stickerItem);
            stickerView.invalidate();
        }
    }

    /**
     * Defers to the first layout of view, when its size is known. It fits the view to the point's
     * aspect ratio (9:16 from onCreate), stores the result in displaySize for showWatermark, gives
     * its width to FrameDatabase (the template is placed in its pixels), then wires the stickers.
     * A null view does nothing.
     */
    public void waitForLayout(final View view, final Point point) {
        if (view == null) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            // The fitted canvas size is kept in displaySize, where showWatermark
                            // uses it to size and place the watermark.
                            displaySize =
                                    KeyboardUtils.fitAspectRatio(view, point);
                            FrameDatabase.getInstance(TemplateImageMakerActivity.this).setCanvasWidth(displaySize.x);
                            setupStickerListeners(view);
                            showWatermark();
                        }
                    });
        }
    }

    /**
     * Shows the cached interstitial if the singleton returned one; a null instance is skipped.
     */
    public void showInterstitialAd() {

        InterstitialAd ad = interstitialAd;
        if (ad != null) ad.show();
    }

    @Override
    public void onTextEdit() {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem != null && stickerItem instanceof StickerItem2)) {
            editingText = true;
            StickerItem2 textSticker = (StickerItem2) stickerItem;
            mEditText.setText(textSticker.getText());
            mEditText.requestFocus();
            ActivityHelper.getInstance().showKeyboard(this, mEditText);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    AlertDialog exitDialog = null;
    /**
     * Builds the unsaved-changes dialog but does not show it; onBackPressed creates it on first
     * use and shows it. The dialog cannot be cancelled by back or outside taps, so only its
     * buttons close it. Yes closes the dialog and finishes the activity; cancel only closes the
     * dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View dialogView = View.inflate(this, R.layout.dialogexit1, null);
        builder.setView(dialogView);
        RelativeLayout yesButton = (RelativeLayout) dialogView.findViewById(R.id.yes);
        RelativeLayout cancelButton = (RelativeLayout) dialogView.findViewById(R.id.cancel);
        TextView textView = (TextView) dialogView.findViewById(R.id.header_text);
        textView.setText(getResources().getString(R.string.txt_Unsaved));
        TextView messageText = (TextView) dialogView.findViewById(R.id.msg);
        messageText.setText(getResources().getString(R.string.txt_leave));

        RelativeLayout adLayout = (RelativeLayout) dialogView.findViewById(R.id.adlayout);
        // The dialog layout's ad area is hidden for this screen.
        adLayout.setVisibility(View.GONE);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        exitDialog = builder.create();
    }

    @Override
    public void onTextColorChanged(String color) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setTextColor(color);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * Applies the tapped filter to the slot image touched last. Without a touched image it shows
     * an error toast and returns. Otherwise it marks the position as selected in the adapter,
     * stores it, and renders the filter over sourceBitmap.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedImageView == null || sourceBitmap == null) {
                Toast.makeText(TemplateImageMakerActivity.this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                return;
            }

            // The item's tag holds its adapter position, which is also the filter index passed to
            // FilterFactory.
            int position = (int) view.getTag();
            final RecycleViewEditor adapter = (RecycleViewEditor) mRecycleViewFilter.getAdapter();
            adapter.selectedIndex = position;
            adapter.refresh();

            selectedFilter = position;
            applyFilterPreview(selectedFilter, sourceBitmap, selectedImageView);
        }
    };
    /**
     * screenWidth and maxHeight are set in onCreate; the larger of the two is the target size when
     * a picked image is decoded.
     */
    int screenWidth;
    int maxHeight;
    /**
     * Starts true but is set to false in onCreate. It gates every watermark step in showWatermark,
     * resetEditorState and openShareScreen.
     */
    boolean hasWatermark = true;
    StickerImageView selectedImageView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Premium is checked again rather than trusting RESULT_OK. On success the watermark is
        // removed, and the background that was tapped before the purchase screen opened is marked
        // in the adapter and applied.
        if (requestCode == 1923 && resultCode == RESULT_OK) {
            if (AppUtils.isPremium(this)) {
                hasWatermark = false;
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);

                bgAdapter.selectedPosition = selectedBgIndex;
                bgAdapter.refresh();

                if (selectedBgIndex >= 0) {
                    int resId = getResources().getIdentifier(EditorData.backgrounds[selectedBgIndex], "drawable", getPackageName());
                    bg_Image.setImageResource(resId);
                }
            }
        }

        if (requestCode == 136 && resultCode == RESULT_OK) {
            if (intent != null) {
                String stickerName = intent.getStringExtra("stickerName");
                addDrawableSticker(stickerName, "STICKER");
            } else {
                Toast.makeText(this, getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
            }
        }

        // Only the intent is checked here, not resultCode. A null Uri or an unresolved file path
        // shows an error toast.
        if (requestCode == 1907 && intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                Toast.makeText(this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                return;
            }
            // getPath is tried first and getRealPath is the fallback; if both return null, nothing
            // is placed.
            String path = ImageHelper.getPath(uri, this);
            if (path == null) {
                path = ImageHelper.getRealPath(this, uri);
            }
            if (path == null) {
                Toast.makeText(this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                return;
            }
            int targetSize = Math.max(screenWidth, maxHeight);
            try {
                Bitmap bitmap = ImageHelper.decodeBitmap(Uri.parse(path), this, targetSize);
                // The picked image goes into child 1 of the slot chosen by the last touch; a
                // decode failure is printed and the slot stays empty.
                FrameLayout slot = (FrameLayout) llLayout.getChildAt(selectedFrameIndex);
                View imageHolder = slot.getChildAt(1);
                if (imageHolder instanceof FrameLayout) addImageToFrame(bitmap, (FrameLayout) imageHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    int frameCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_image_maker_fragment);
        ButterKnife.bind(this);

        keyboardUtils = new KeyboardUtils();
        interstitialAd = InterstitialAd.getInstance(this);
        textEditFragment = TextStickerTool.with(this, this).build();
        textEditFragment.setup();
        drawableEditFragment = StickerEditPanelFactory.with(this, this).build();
        drawableEditFragment.setup();

        // The panels' content views are added into their layouts once; later code only toggles the
        // visibility of those layouts.
        mTextEditLayout.addView(textEditFragment.getContentView());
        mDrawableEditLayout.addView(drawableEditFragment.getContentView());

        // With the watermark off, showWatermark only hides the layout and the watermark branches
        // in resetEditorState and openShareScreen do nothing.
        hasWatermark = false;

        watermarkLayout = (RelativeLayout) findViewById(R.id.watermark_rel);
        watermarkImage = (ImageView) findViewById(R.id.watermark_image);
        watermarkText = (AutoResizeTextView) findViewById(R.id.watermark_text);

        Bundle extras = getIntent().getExtras();
        // getInt returns 0 when the extras lack templateId; without any extras the field keeps -1.
        if (extras != null) templateId = extras.getInt("templateId");

        // Get Screen Width
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int deviceWidth = displayMetrics.widthPixels;
        final int deviceHeight = displayMetrics.heightPixels;
        screenWidth = deviceWidth;
        // maxHeight is the screen height minus the h_100 dimension.
        maxHeight = (int) (deviceHeight - getResources().getDimension(R.dimen.h_100));

        // Header Tabs
        headerTextViews[0] = (TextView) findViewById(R.id.txt_background);
        headerTextViews[1] = (TextView) findViewById(R.id.txt_color);

        // Tab Bar
        tabIcons[0] = (ImageView) findViewById(R.id.img1_);

        tabIcons[1] = (ImageView) findViewById(R.id.img2_);

        tabIcons[2] = (ImageView) findViewById(R.id.img3_);

        tabLabels[0] = (TextView) findViewById(R.id.txt1_);
        tabLabels[1] = (TextView) findViewById(R.id.txt2_);
        tabLabels[2] = (TextView) findViewById(R.id.txt3_);

        // No tab id is 0, so every tab starts in the unselected colour.
        highlightToolTab(0);

        // Filter
        mRecycleViewFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleViewFilter.setAdapter(new RecycleViewEditor(this, EditorData.filters, filterClickListener));

        // The canvas is fitted to a 9:16 ratio once it has been measured; the template loads after
        // that.
        waitForLayout(mSetUpView, new Point(9,16));
        // A touch on the area around the canvas closes panels, sticker selection, tab highlight
        // and slot cross bars. Returning false lets the touch continue to the views underneath.
        mMidView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllPanels();
                clearStickerSelection();
                highlightToolTab(0);
                hideFrameControls();
                return false;
            }
        });

        // À ändra bakgrunden Färg
        ImageView btn_color = findViewById(R.id.colorPicker_text);
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(TemplateImageMakerActivity.this, selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The picked colour is applied as a colour filter on the current
                        // background image and becomes the dialog's next starting colour.
                        bgType = "Color";
                        selectedColor = color;
                        bgPath = "";
                        bg_Image.setColorFilter(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                colorPickerDialog.show();
            }
        });

        lay_color = (LinearLayout) findViewById(R.id.lay_color);
        // ändra Bild bakgrunden
        RecyclerView.LayoutManager layoutManagerBg = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecycleViewBg.setLayoutManager(layoutManagerBg);
        bgAdapter = new AdapterEditor(this, EditorData.backgrounds, AdapterEditor.EditorType.BG);
        // Applies the tapped background. For non-premium users, position 4 and every position
        // above 9 open the purchase screen instead. Example: position 7 applies at once, while
        // position 4 or 12 goes to the purchase screen, and onActivityResult applies it after a
        // purchase.
        bgAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                selectedBgIndex = position;
                if (!((position == 4 || position > 9) && !AppUtils.isPremium(TemplateImageMakerActivity.this))) {
                    int resId = getResources().getIdentifier(EditorData.backgrounds[position], "drawable", getPackageName());
                    bg_Image.setImageResource(resId);
                } else {
                    Intent intent = new Intent(TemplateImageMakerActivity.this, PurchasePremiumActivity.class);
                    intent.putExtra("fromActivity", "NoDialog");
                    startActivityForResult(intent, 1923);
                }
            }
        });
        mRecycleViewBg.setAdapter(bgAdapter);

        // ändra Bild Färg
        RecyclerView.LayoutManager layoutManagerColor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecycleViewColor.setLayoutManager(layoutManagerColor);
        colorAdapter = new AdapterEditor(this, EditorData.colors, AdapterEditor.EditorType.COLOR);
        // A plain colour first swaps the image for the transparent drawable, so the background
        // colour behind it shows through.
        colorAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                bg_Image.setImageResource(R.drawable.transparent);
                bg_Image.setBackgroundColor(Color.parseColor(EditorData.colors[position]));
            }
        });
        mRecycleViewColor.setAdapter(colorAdapter);

        RelativeLayout bgHeader = (RelativeLayout) findViewById(R.id.bgHeader);
        // The header tabs switch between the image list and the colour section, and the pressed
        // label is highlighted.
        bgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightHeaderTab(R.id.txt_background);
                mRecycleViewBg.setVisibility(View.VISIBLE);
                lay_color.setVisibility(View.GONE);
            }
        });

        RelativeLayout colorHeader = (RelativeLayout) findViewById(R.id.colorHeader);
        colorHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightHeaderTab(R.id.txt_color);
                mRecycleViewBg.setVisibility(View.GONE);
                lay_color.setVisibility(View.VISIBLE);
            }
        });

        // With the watermark off, any watermark view is cleared of animation and hidden; an
        // exception here is only printed.
        if (!(hasWatermark)) {
            try {
                watermarkLayout.clearAnimation();
                watermarkLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btn_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateImageMakerActivity.this, PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "NoDialog");
                startActivityForResult(intent, 1923);
            }
        });

        // Set up listener
        initDownloadListener();

        // Initialize toolbar helper
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.init(this);

        // Initialize progress dialog
        initProgressDialog();

        // Get or create ViewModel
        downloadViewModel = new ViewModelProvider(this).get(DownloadViewModel.class);

        // Observe download state
        downloadViewModel.getSettings().observe(this, new Observer<ExportSettings>() {
            @Override
            public void onChanged(ExportSettings exportSettings) {
                handleDownload(exportSettings);
            }

            // Reacts to each new ExportSettings whose action is "download" and dispatches by
            // format. Each format first resets the editor state. mp4 runs 200 ms later through a
            // Handler; the other formats run at once. A null value or an unknown format does
            // nothing.
            private void handleDownload(ExportSettings exportSettings) {
                if (exportSettings != null) {
                    if (exportSettings.getAction().equals("download")) {

                        if (exportSettings.getFormat().equals("mp4")) {
                            resetEditorState();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveMp4(exportSettings);
                                }
                            }, 200);
                        } else if (exportSettings.getFormat().equals("jpg")) {
                            resetEditorState();
                            saveJpeg(exportSettings);
                        } else if (exportSettings.getFormat().equals("png")) {
                            resetEditorState();
                            savePng(exportSettings);
                        } else if (exportSettings.getFormat().equals("gif")) {
                            resetEditorState();
                            saveGif(exportSettings);
                        } else if (exportSettings.getFormat().equals("pdfprint")) {
                            resetEditorState();
                            savePdfPrint();
                        } else if (exportSettings.getFormat().equals("pdfstandard")) {
                            resetEditorState();
                            savePdfStandard(exportSettings);
                        } else if (exportSettings.getFormat().equals("svg")) {
                            resetEditorState();
                            saveSvg(exportSettings);
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onTextColorPick() {
        trackEvent("Text_Color");
    }

    @Override
    public void onRotateLeft() {

        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        currentSticker.setRotation(currentSticker.getRotation() - 2.0f);
        stickerView.updateSticker(currentSticker);
        stickerView.invalidate();
        stickerView.redrawSticker(currentSticker, false);
    }

    @Override
    public void onZoomIn() {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        currentSticker.setPosX(currentSticker.getPosX() - 2.0f);
        currentSticker.setPosY((currentSticker.getPosY() - 2.0f));
        currentSticker.setWidth((int) (currentSticker.getWidth() + (float) 5));
        currentSticker.setHeight((int) (currentSticker.getHeight() + (float) 5));
        if (currentSticker instanceof StickerItem2) {
            ((StickerItem2) currentSticker).refresh();
        }
        stickerView.updateSticker(currentSticker);
        stickerView.invalidate();
        stickerView.redrawSticker(currentSticker, false);
    }

    public void onDrawableReset() {
    }

    @Override
    public void onZoomOut() {

        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        // Shrinking is refused once either side is 20 or less. Example: 21x30 becomes 16x25, and
        // the next call does nothing.
        if (currentSticker.getWidth() > 20.0f && currentSticker.getHeight() > 20.0f) {
            currentSticker.setPosX(currentSticker.getPosX() + 2.0f);
            currentSticker.setPosY((currentSticker.getPosY() + 2.0f));
            currentSticker.setWidth((int) (currentSticker.getWidth() - (float) 5));
            currentSticker.setHeight((int) (currentSticker.getHeight() - (float) 5));
            if (currentSticker instanceof StickerItem2) {
                ((StickerItem2) currentSticker).refresh();
            }
            stickerView.updateSticker(currentSticker);
            stickerView.invalidate();
            stickerView.redrawSticker(currentSticker, false);
        }
    }

    @Override
    public void onTextShadowColorPick() {
        trackEvent("Text_Shadow_Color");
    }

    @Override
    public void onDrawableMove(StickerEditPanelFactory.ControlDirection controlDirection) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if (stickerItem != null && stickerItem instanceof ImageSticker) {
            if (controlDirection == StickerEditPanelFactory.ControlDirection.LEFT) {
                float newX = stickerItem.getPosX() - 2;
                stickerItem.setPosX(newX);
            } else if (controlDirection == StickerEditPanelFactory.ControlDirection.RIGHT) {
                float newX = stickerItem.getPosX() + 2;
                stickerItem.setPosX(newX);
            } else if (controlDirection == StickerEditPanelFactory.ControlDirection.TOP) {
                stickerItem.setPosY((stickerItem.getPosY() - 2));
            } else {
                stickerItem.setPosY((stickerItem.getPosY() + 2));
            }
            stickerView.updateSticker(stickerItem);
            stickerView.invalidate();
            stickerView.redrawSticker(stickerItem, false);
        }
    }

    @Override
    public void onRotateRight() {

        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        currentSticker.setRotation(currentSticker.getRotation() + 2.0f);
        stickerView.updateSticker(currentSticker);
        stickerView.invalidate();
        stickerView.redrawSticker(currentSticker, false);
    }

    @Override
    public void onTextBackgroundChanged(int color) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setBackgroundValue(color);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    @Override
    public void onTextShadowRadiusChanged(int radius) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setShadowRadius(radius);
        stickerView.updateSticker(stickerItem);
    }

    @Override
    public void onTextAlignChanged(TextStickerTool.TextAlignType textAlignType) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        // RIGHT maps to ALIGN_OPPOSITE and CENTER to ALIGN_CENTER; anything else, left included,
        // gets ALIGN_NORMAL. The sticker is refreshed so its layout is rebuilt.
        if (textAlignType == TextStickerTool.TextAlignType.RIGHT) {
            ((StickerItem2) stickerItem).setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        } else if (textAlignType == TextStickerTool.TextAlignType.CENTER) {
            ((StickerItem2) stickerItem).setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else {
            ((StickerItem2) stickerItem).setAlignment(Layout.Alignment.ALIGN_NORMAL);
        }
        ((StickerItem2) stickerItem).refresh();
        stickerView.updateSticker(stickerItem);
        stickerView.invalidate();
        stickerView.redrawSticker(stickerItem, false);
    }

    @Override
    public void onTextShadowColorChanged(int color) {

        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setShadowColor(color);
        stickerView.updateSticker(stickerItem);
        stickerView.redrawSticker(stickerItem, false);
    }

    /**
     * The text panel's Done closes it, as back does.
     */
    @Override
    public void onEditorClosed() {
        mTextEditLayout.setVisibility(View.GONE);
        highlightToolTab(0);
    }

    @Override
    public void onTextShadowXChanged(double value) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setShadowX((int) value);
        stickerView.updateSticker(stickerItem);
    }

    @Override
    public void onTextShadowYChanged(double value) {
        StickerItem stickerItem = stickerView.getCurrentSticker();
        if ((stickerItem == null || !(stickerItem instanceof StickerItem2))) {
            return;
        }
        ((StickerItem2) stickerItem).setShadowY((int) value);
        stickerView.updateSticker(stickerItem);
    }

    @Override
    public void onTextScaleChanged(float scale) {
    }

    @Override
    public void onBackPressed() {
        View visiblePanel;
        if (mTextEditLayout.isShown()) {
            visiblePanel = mTextEditLayout;
        } else if (mDrawableEditLayout.isShown()) {
            visiblePanel = mDrawableEditLayout;
        } else if (mTextView.isShown()) {
            visiblePanel = mTextView;
        } else if (mBgLayout.isShown()) {
            visiblePanel = mBgLayout;
        } else {
            if (exitDialog == null || exitDialog.isShowing()) {
                if (exitDialog != null) {
                    return;
                }
                showExitDialog();
            }
            exitDialog.show();
            return;
        }
        visiblePanel.setVisibility(View.GONE);
        highlightToolTab(0);
    }

    @OnClick
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.mBack:
                onBackPressed();
                break;
            case R.id.mDone:
                // In edit mode the new text replaces the current text sticker's text, with line
                // breaks flattened, and the sticker is refreshed to re-measure. Otherwise a
                // non-empty entry adds a new centred text sticker, and an empty entry shows a
                // toast.
                if (editingText) {
                    editingText = false;
                    hideKeyboard(this);
                    mTextView.setVisibility(View.GONE);
                    mTextEditLayout.setVisibility(View.VISIBLE);
                    StickerItem currentSticker = stickerView.getCurrentSticker();
                    if (currentSticker != null && currentSticker instanceof StickerItem2) {
                        String text = mEditText.getText().toString().replaceAll("\n", " ");
                        StickerItem2 textSticker = (StickerItem2) currentSticker;
                        textSticker.setText(text);
                        textSticker.refresh();
                        stickerView.updateSticker(currentSticker);
                    }
                } else if (!mEditText.getText().toString().equals("")) {
                    hideKeyboard(this);
                    mTextView.setVisibility(View.GONE);
                    mTextEditLayout.setVisibility(View.VISIBLE);
                    addTextSticker();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.TextMessage), Toast.LENGTH_SHORT).show();
                }
                break;
            // Cancel leaves edit mode and hides the entry without changing any sticker.
            case R.id.mCross:
                editingText = false;
                hideKeyboard(this);
                mTextView.setVisibility(View.GONE);
                break;
            case R.id.mBackground:
                mTextEditLayout.setVisibility(View.GONE);
                mDrawableEditLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                mBgLayout.setVisibility(View.VISIBLE);
                highlightToolTab(R.id.img1_);
                break;
            case R.id.mAddText:
                // The selection is cleared and the field emptied so Done adds a new sticker
                // instead of editing the one selected before.
                clearStickerSelection();
                mDrawableEditLayout.setVisibility(View.GONE);
                mBgLayout.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mFilterLayout.setVisibility(View.GONE);
                mEditText.setText("");
                mEditText.requestFocus();
                ActivityHelper.getInstance().showKeyboard(this, mEditText);
                break;
            case R.id.mAddSticker:
                mTextEditLayout.setVisibility(View.GONE);
                mBgLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(View.GONE);
                // The gallery result returns with request code 136 and is added through
                // addDrawableSticker.
                startActivityForResult(new Intent(this, StickerGalleryActivity.class), 136);
                break;
            case R.id.mSave:
                // Saving needs every slot filled. The sheet is not opened again while it is
                // already added and visible.
                if (allFramesFilled()) {
                    ModalBottomSheetFragment fragment = (ModalBottomSheetFragment) getSupportFragmentManager().findFragmentByTag("ModalBottomSheetChild");
                    if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
                        clearStickerSelection();
                        hideFrameControls();
                        // Selection handles and slot cross bars are hidden just before the canvas
                        // is captured, so they do not appear in the exported image.
                        resultBitmap = AppUtils.getInstance().captureView(mSetUpView);
                        if (resultBitmap != null) {
                            int width = resultBitmap.getWidth();
                            int height = resultBitmap.getHeight();

                            // Odd sizes are rounded up to even. Example: a 1081x1920 capture is
                            // scaled to 1082x1920, which is the size the sheet shows and the
                            // exports start from.
                            width = (width % 2 != 0 ? width + 1 : width);
                            height = (height % 2 != 0 ? height + 1 : height);

                            Log.d("height:width", "" + height + ":" + width);

                            Bitmap correctBmp = Bitmap.createScaledBitmap(resultBitmap, width, height, true);
                            this.resultBitmap = correctBmp;

                            modalBottomSheet = new ModalBottomSheetFragment();
                            modalBottomSheet.init(this);
                            modalBottomSheet.show(getSupportFragmentManager(), "ModalBottomSheetChild");
                            modalBottomSheet.setImageSize(correctBmp.getWidth(), correctBmp.getHeight());
                        }
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.insertImage), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
