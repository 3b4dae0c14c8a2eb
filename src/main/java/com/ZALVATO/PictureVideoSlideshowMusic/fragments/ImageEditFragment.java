/*
 * Loads one image, whose path comes from the fragment arguments, into an OpenGL image view and
 * resizes the frame around it to the bitmap's aspect ratio once the first layout pass has measured
 * it. A shared tool area then offers filters, image stickers, editable text stickers, freehand
 * drawing and graffiti brushes; onClick switches panels by first calling hideAllPanels and then
 * showing only what the chosen tool needs. Cropping runs on a copy of the file, and onResume
 * reloads whatever croppedPath points to. saveEditedImage draws a capture of the overlay layer
 * onto the filtered bitmap, writes the result to imagePath and finishes the activity with
 * RESULT_OK.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorsListAdapter2;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.FontListAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ToolListAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.DrawingView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.GraffitiView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;

import filters.FilterPresets;

import listeners.OnItemChosenListener;

import stickers.ImageSticker;
import stickers.StickerInfo;
import stickers.StickerItem;
import stickers.StickerItem2;
import stickers.StickerModel;

import models.ToolItem;

import data.FontCatalog;

import helpers.ActivityHelper;
import helpers.AppUtils;
import utils.DataLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Bound views are injected by ButterKnife in onCreateView, so every member that touches a view may
 * only run after that bind. Most state lives in package-private fields that the click handler, the
 * layout listeners and the lifecycle callbacks all share.
 */
public class ImageEditFragment extends Fragment {

    @BindView(R.id.fl_image)
    View fl_image;
    @BindView(R.id.fl_sub)
    View fl_sub;
    @BindView(R.id.containerMainTools)
    View containerMainTools;
    @BindView(R.id.containerOptionsList)
    View containerOptionsList;
    @BindView(R.id.rl_draw_tool)
    View rl_draw_tool;
    /**
     * Renders the loaded bitmap with whichever filter config was last chosen. saveEditedImage
     * reads the filtered result back from here and uses it as the base of the saved image.
     */
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Freehand drawing surface used by the "draw" tool. It supports undo, redo, clear, and
     * switching between brush and eraser, and its paint colour and brush size are set through
     * static setters.
     */
    @BindView(R.id.mFreeDrawView)
    DrawingView mFreeDrawView;
    /**
     * Brush-stamp drawing surface used by the "graffiti" tool. It paints with the scaled bitmaps
     * from brushBitmaps and supports undo and clear-all.
     */
    @BindView(R.id.graffitiView)
    GraffitiView graffitiView;

    @BindView(R.id.iv_draw_undo)
    View iv_draw_undo;
    @BindView(R.id.iv_draw_redo)
    View iv_draw_redo;
    @BindView(R.id.iv_clear_all)
    View iv_clear_all;

    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;
    @BindView(R.id.ll_undoRedo)
    LinearLayout ll_undoRedo;
    /**
     * Brush-size slider for the freehand tool; setupBrushSeekBar gives it its range and its
     * listener.
     */
    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;

    /**
     * Computes the on-screen frame size from the bitmap's width/height ratio and the fl_image size
     * measured during the first layout (frameWidth, frameHeight). If it is called before that
     * measurement, both values are still 0.
     */
    public void adjustFrameAspect(float bitmapAspectRatio) {
        Point frameSize = AppUtils.fitFrame(bitmapAspectRatio, new Point(frameWidth, frameHeight));

        // Both dimensions are written to the existing layout params; requestLayout is needed so
        // the new size takes effect on the next layout pass.
        fl_image.getLayoutParams().height = frameSize.y;
        fl_image.getLayoutParams().width = frameSize.x;
        fl_image.requestLayout();
    }

    /**
     * One handler for every tool button and text-tool tab, switching on the clicked view's id.
     * Tool entries usually call hideAllPanels first and then make visible only their own panels,
     * so no two tool panels stay open together.
     */
    @OnClick({R.id.filter, R.id.texSticker, R.id.sticker, R.id.graffiti, R.id.draw, R.id.iv_draw_undo, R.id.iv_draw_redo,
            R.id.cv_draw_color, R.id.cv_brush_size, R.id.list_back, R.id.iv_clear_all, R.id.crop,
            R.id.cv_brush, R.id.cv_eraser, R.id.cv_draw_clear, R.id.tv_opacity, R.id.tv_alignment, R.id.tv_font, R.id.tv_shadow_color,
            R.id.tv_text_color, R.id.btn_right_align, R.id.btn_left_align, R.id.btn_centre_align,
            R.id.iv_text_done, R.id.iv_text_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_centre_align:
                // The three alignment buttons share one pattern: tint the pressed button, then
                // apply the matching Layout alignment to the selected text sticker. Left maps to
                // ALIGN_NORMAL and right maps to ALIGN_OPPOSITE.
                highlightAlignButton(view);
                applyTextAlignment(Layout.Alignment.ALIGN_CENTER);
                break;
            case R.id.btn_left_align:
                highlightAlignButton(view);
                applyTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                break;
            case R.id.btn_right_align:
                highlightAlignButton(view);
                applyTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            case R.id.crop:
                // Cropping works on a copy in the output directory, so the file at imagePath is
                // left as it was. croppedPath moves to the copy once it exists, and onResume later
                // loads whatever is at that path; a failed copy leaves croppedPath as it was.
                File file = new File(imagePath);
                File newFile = new File(DataLoader.getOutputDir(), DataLoader.newFileName());

                try {
                    DataLoader.copyFile(file, newFile, false);
                    if(newFile.exists()) {
                        croppedPath = newFile.getAbsolutePath();
                        ((BaseActivity) getActivity()).startCrop(getActivity(), Uri.fromFile(newFile), Uri.fromFile(newFile), 32);
                    }

                } catch (Exception e) {
                }
                break;
            // There is no break here, so "done" falls through into "cancel". Both buttons close
            // the text editor through handleBackPress, and only "done" first writes the EditText
            // contents into the sticker.
            case R.id.iv_text_done:
                updateStickerText();
            case R.id.iv_text_cancel:
                handleBackPress();
                break;
            // Each text-tool tab hides all text sub-panels, highlights itself through
            // selectToolTab, and shows its own list or slider inside rlSubTool. The alignment tab
            // is the exception: it shows its button group directly, without rlSubTool.
            case R.id.tv_text_color:
                hideTextTools();
                selectToolTab(view);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_color.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shadow_color:

                hideTextTools();
                selectToolTab(view);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_shadow_color.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_font:
                hideTextTools();
                selectToolTab(view);
                rlSubTool.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_opacity:
                hideTextTools();
                selectToolTab(view);
                rlSubTool.setVisibility(View.VISIBLE);
                sb_text_opacity.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_alignment:
                hideTextTools();
                selectToolTab(view);
                text_tool_alignment.setVisibility(View.VISIBLE);
                break;
            // Fills the shared options list with the filter entries built in onCreate, one per
            // preset.
            case R.id.filter:
                hideAllPanels();
                rv_list.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(items);
                break;
            // Graffiti mode enables the brush-stamp view and shows undo and clear-all. Redo is
            // hidden because the redo handler only ever calls the freehand view.
            case R.id.graffiti:
                hideAllPanels();
                iv_clear_all.setVisibility(View.VISIBLE);
                iv_draw_redo.setVisibility(View.GONE);
                ll_undoRedo.setVisibility(View.VISIBLE);
                graffitiView.setClickable(true);
                graffitiView.setDraw(true);
                // The undo button's tag records which drawing view is active, so the undo case can
                // route the call to the right view.
                iv_draw_undo.setTag(DRAW_TYPE);
                containerOptionsList.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(ToolItem.brushItems());
                break;
            // Freehand mode starts drawing on DrawingView and shows its tool row. Undo and redo
            // are both available, and the undo tag is set to DRAW.
            case R.id.draw:
                hideAllPanels();
                iv_draw_undo.setTag(DRAW);
                mFreeDrawView.startDrawing();
                iv_draw_redo.setVisibility(View.VISIBLE);
                ll_undoRedo.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                rl_draw_tool.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_draw_undo:
                // The graffiti branch sets the tag to the DRAW_TYPE constant itself, so comparing
                // by reference matches it. Any other tag, including none, sends undo to the
                // freehand view.
                if (iv_draw_undo.getTag() instanceof String && iv_draw_undo.getTag() == DRAW_TYPE) {
                    graffitiView.undo();
                } else {
                    mFreeDrawView.undo();
                }
                break;
            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                break;
            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_brush_size:
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_draw_clear:
                mFreeDrawView.clearCanvas();
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            // Brush and eraser swap which button is visible, so the button on screen always
            // switches to the other mode. Both buttons also close the colour and size pickers.
            case R.id.cv_brush:
                mFreeDrawView.setBrush(true);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_eraser:
                mFreeDrawView.setBrush(false);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_clear_all:
                graffitiView.clearAll();
                break;
            // Fills the shared options list with the sticker entries; choosing one goes through
            // the sticker case in setupOptionsList.
            case R.id.sticker:
                hideAllPanels();
                rv_list.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(ToolItem.stickerItems());
                break;
            // Adds a centred default text sticker, unless the selected sticker already shows the
            // demo text, and opens the text tool tabs.
            case R.id.texSticker:
                hideAllPanels();
                addDefaultTextSticker();
                containerOptionsList.setVisibility(View.VISIBLE);
                llTextTools.setVisibility(View.VISIBLE);
                break;
            // handleBackPress collapses any open panel. The main tools are then forced visible
            // even when that call took the exit branch.
            case R.id.list_back:
                handleBackPress();
                containerMainTools.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Created the first time it is needed and reused, so repeated back presses show the same toast
     * instead of stacking new ones.
     */
    private Toast exitToast;
    /**
     * Set by the first back press when nothing is open; a second press while it is still true
     * finishes the activity.
     */
    private boolean exitPending = false;
    private android.os.Handler handler;
    /**
     * Posted two seconds after each exit-branch back press to clear exitPending. If the fragment
     * is no longer attached, it does nothing.
     */
    private Runnable resetExitFlagTask = new Runnable() {
        public void run() {
            if (getActivity() == null) return;
            exitPending = false;
        }
    };

    /**
     * Back handling has two stages. If any tool panel, the text editor or the undo row is showing,
     * or the main tools are hidden, everything collapses back to the main toolbar. Otherwise the
     * press counts toward exiting the activity. The action bar is shown again and the keyboard is
     * hidden in both cases.
     */
    public void handleBackPress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
        }
        ActivityHelper.getInstance().hideKeyboard(getActivity(), textSelected);
        // Any of these being open counts as "inside a tool". Only when the main tools are visible
        // and none of the listed panels is showing does the press go to the exit branch.
        if (containerMainTools.getVisibility() != View.VISIBLE ||
                (containerOptionsList.getVisibility() == View.VISIBLE || ll_brushSize.getVisibility() == View.VISIBLE || ll_undoRedo.getVisibility() == View.VISIBLE || viewText.getVisibility() == View.VISIBLE)
        ) {
            hideAllPanels();
            containerMainTools.setVisibility(View.VISIBLE);
        } else {
            if (exitToast == null)
                exitToast = Toast.makeText(getActivity(), R.string.pressBackAgainToExit, Toast.LENGTH_SHORT);
            exitToast.show();
            // Press-twice-to-exit: the first press only arms exitPending. A second press before
            // the delayed reset runs calls finish().
            if (exitPending) {
                getActivity().finish();
            } else {
                exitPending = true;
            }
            // A reset is posted on every exit-branch press, including the one that finishes, so
            // exitPending returns to false two seconds after each press.
            handler.postDelayed(resetExitFlagTask, 2000L);
        }
    }


    /**
     * Only live changes matter. Each change sets the static brush size on DrawingView, truncated
     * to an int, so a value such as 37.8 becomes 37.
     */
    private StartPointSeekBar.SeekBarListener brushSizeListener = new StartPointSeekBar.SeekBarListener() {
        @Override
        public void onSeekBarValueSet(StartPointSeekBar seekBar, float progress) {

        }

        @Override
        public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float progress) {
            if (seekBar == sb_brush_size) {
                DrawingView.setBrushSize((int) progress);
            }
        }

    };

    /**
     * Returns the editor to a neutral state: both drawing views stop taking input and every tool
     * panel, including the main toolbar, is hidden. Callers must make visible whatever they want
     * shown afterwards.
     */
    public void hideAllPanels() {
        graffitiView.setDraw(false);
        graffitiView.setClickable(false);
        mFreeDrawView.stopDrawing();
        ll_undoRedo.setVisibility(View.INVISIBLE);
        rv_draw_color.setVisibility(View.INVISIBLE);
        rv_list.setVisibility(View.INVISIBLE);
        containerOptionsList.setVisibility(View.INVISIBLE);
        containerMainTools.setVisibility(View.INVISIBLE);
        rl_draw_tool.setVisibility(View.INVISIBLE);
        ll_brushSize.setVisibility(View.INVISIBLE);
        iv_clear_all.setVisibility(View.GONE);
        llTextTools.setVisibility(View.INVISIBLE);
        viewText.setVisibility(View.INVISIBLE);
        rlSubTool.setVisibility(View.INVISIBLE);
    }

    /**
     * Configures the freehand brush-size slider, accents its thumb, and connects
     * brushSizeListener.
     */
    public void setupBrushSeekBar() {
        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        // The slider runs from 5 to 150 with a start point of 0, and it starts at the smallest
        // size of 5.
        sb_brush_size.setRange(5f, 150f, 0f);
        sb_brush_size.setProgress(5f);
    }

    /**
     * Filter entries for the options list, one ToolItem per FilterPresets entry carrying that
     * preset's id; built in onCreate.
     */
    List items = new ArrayList();
    ToolListAdapter optionsAdapter;
    /**
     * Size of fl_image as measured in its first global layout; adjustFrameAspect fits the bitmap
     * into these bounds.
     */
    int frameWidth;
    int frameHeight;
    int optionsHeight;
    /**
     * Index of the active graffiti brush. It starts at 0, so the first brush is active until the
     * user picks another one.
     */
    private int brushIndex;
    /**
     * The currently loaded source bitmap, owned by this fragment. It is recycled before a reload
     * in onResume and again in onDestroy.
     */
    Bitmap bitmap;
    private int brushSizePx;
    /**
     * Brush bitmaps scaled to brushSizePx squares, kept in the same order as ToolItem.brushItems()
     * so a brush item's value can serve as an index.
     */
    private ArrayList brushBitmaps = new ArrayList();
    String imagePath;
    /**
     * Becomes true only after the first layout has loaded the bitmap and registered the surface
     * callback; until then onResume does not reload.
     */
    boolean surfaceReady = false;

    /**
     * Builds the shared adapter that serves filters, stickers and brushes, and routes each choice
     * by the item's type. It runs only after containerOptionsList's first layout, so
     * optionsAdapter is null before that point.
     */
    private void setupOptionsList() {
        optionsAdapter = new ToolListAdapter(requireContext(),
                ToolItem.stickerItems(),
                210,
                new OnItemChosenListener() {
                    @Override
                    public void onItemChosen(Object obj) {
                        if (obj instanceof ToolItem) {
                            ToolItem option = (ToolItem) obj;
                            switch (option.type) {
                                case filter:
                                    // INVALID_FILTER (-1) marks an entry without a preset. Any
                                    // other value is used directly as an index into
                                    // FilterPresets.PRESETS.
                                    if (option.value != INVALID_FILTER) {
                                        ivMain.setFilterWithConfig(FilterPresets.PRESETS[option.value].getConfig());
                                    }
                                    break;
                                case sticker:
                                    // The sticker drawable is looked up again from stickerItems()
                                    // by option.value. The icon's resource entry name becomes the
                                    // sticker's source path.
                                    addDrawableSticker(getActivity(), getResources().getResourceEntryName(option.iconRes), "tag", getResources().getDrawable(((ToolItem) ToolItem.stickerItems().get(option.value)).iconRes));
                                    break;
                                case brush:
                                    // Stores the chosen brush and makes it active on the graffiti
                                    // view; the value indexes brushBitmaps.
                                    brushIndex = option.value;
                                    graffitiView.setActiveBrush(brushIndex);
                                    break;
                            }
                        }
                    }
                });
        rv_list.setAdapter(optionsAdapter);
    }

    /**
     * Marks the first load as done, then registers a callback that hands the current bitmap to the
     * GL view once its surface exists.
     */
    private void setupSurfaceCallback() {
        surfaceReady = true;

        try {
            ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    // Reads the bitmap field when the surface is created, so it pushes whatever
                    // bitmap is current at that moment.
                    ivMain.setImageBitmap(bitmap);
                }
            });
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reloads the image on each resume after the first load, for example when returning from the
     * crop screen. The 500 ms delay runs the reload on the main thread after the resume has
     * completed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (surfaceReady) {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            // croppedPath equals imagePath unless a crop copy was made. From this
                            // point on, imagePath and any later save point at the cropped copy.
                            imagePath = croppedPath;
                            // The old bitmap is recycled before the field is replaced, so only one
                            // source bitmap is held at a time.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            bitmap = AppUtils.getInstance().loadBitmap(imagePath);
                            if (bitmap != null) {
                                // Resizes the frame for the new image; a crop can change the
                                // aspect ratio, for example from 4000×3000 (1.33) to a square
                                // (1.0).
                                adjustFrameAspect((float) bitmap.getWidth() / (float) bitmap.getHeight());
                                ivMain.setImageBitmap(bitmap);
                            }
                        }
                    }, 500);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Reads the image path from the arguments; the arguments must come from newArguments, or
     * getArguments() returns null here. Also creates the handler used for the exit reset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new android.os.Handler();
        imagePath = getArguments().getString(SELECTED_IMAGES);
        // Starting croppedPath at the original path means a resume without a crop simply reloads
        // the same file.
        croppedPath = imagePath;
        // A short counter is enough here, given how few presets there are, and each entry stores
        // the preset's id.
        for (short i = 0; i < FilterPresets.PRESETS.length; i++)
            items.add(new ToolItem(ToolItem.ToolType.filter, FilterPresets.PRESETS[i].id));
    }

    /**
     * Builds the argument bundle that onCreate expects, storing the single image path under
     * SELECTED_IMAGES.
     */
    public static Bundle newArguments(String imagePath) {
        Bundle args = new Bundle();
        args.putString(SELECTED_IMAGES, imagePath);
        return args;
    }

    /**
     * Path that onResume loads from; the crop action points it at its working copy.
     */
    String croppedPath;
    /**
     * Binds the views, then defers every size-dependent step to global-layout listeners, because
     * widths and heights are still 0 while the view is being created. Brush bitmaps, colours, the
     * sticker listener and the text controls are set up right away.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onAdClosed();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setupExtras();
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showPremiumButton();
            ((BaseActivity) getActivity()).setActionBarColor(R.color.windowBackground);
        }

        View view = inflater.inflate(R.layout.fragment_image_edit, container, false);
        ButterKnife.bind(this, view);

        rv_list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Runs once: it reads the measured frame, loads the bitmap, sizes the frame, and only then
        // registers the GL surface callback that displays the bitmap.
        fl_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes, including the one
                // triggered by adjustFrameAspect, do not reload the image.
                fl_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                frameHeight = fl_image.getHeight();
                frameWidth = fl_image.getWidth();
                bitmap = AppUtils.getInstance().loadBitmap(imagePath);
                // If the file cannot be decoded, the splash drawable is shown instead so the
                // editor still has a bitmap to size and display.
                if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
                // For example, a 4000×3000 photo gives 4000/3000 = 1.333; the float casts prevent
                // integer division, which would give 1.
                adjustFrameAspect((float) bitmap.getWidth() / (float) bitmap.getHeight());
                setupSurfaceCallback();
            }
        });
        // Runs once after the options container is laid out, records its height and creates the
        // shared options adapter.
        containerOptionsList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        containerOptionsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        optionsHeight = containerOptionsList.getHeight();
                        setupOptionsList();
                    }
                });
        // Every brush resource is decoded and scaled to the same square size taken from the
        // brush_size dimension, in brushItems() order.
        brushSizePx = getResources().getDimensionPixelOffset(R.dimen.brush_size);
        for (int i = 0; i < ToolItem.brushItems().size(); i++) {
            // bitmap Scaleing
            brushBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    ((ToolItem) ToolItem.brushItems().get(i)).brushRes), brushSizePx, brushSizePx, true));
        }

        graffitiView.setBrushList(brushBitmaps);
        // brushIndex is 0 at this point, so the first brush is active by default.
        graffitiView.setActiveBrush(brushIndex);
        setupDrawColors();
        setupStickerListener();
        setupTextControls();
        // The freehand paint colour starts as the first entry of color_list.
        DrawingView.setPaintColor(requireContext().getResources().getIntArray(R.array.color_list)[0]);
        // Passing null resets every text-tool tab to the normal colour, leaving none selected.
        selectToolTab(null);
        return view;
    }


    /**
     * Stops freehand input, configures the size slider, and fills the colour row. Picking a swatch
     * sets the static DrawingView paint colour.
     */
    private void setupDrawColors() {
        mFreeDrawView.stopDrawing();
        setupBrushSeekBar();
        rv_draw_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 colorsAdapter = new ColorsListAdapter2(requireContext(),
                ColorsListAdapter2.ColorShape.RECT, requireContext()
                .getResources()
                .getIntArray(R.array.color_list),
                DEFAULT_COLOR,
                new OnItemChosenListener() {
                    @Override
                    public void onItemChosen(Object obj) {
                        int color = (int) obj;
                        DrawingView.setPaintColor(color);
                    }
                });
        rv_draw_color.setAdapter(colorsAdapter);
    }


    /**
     * Frees the source bitmap's pixels when the fragment is destroyed, unless they were already
     * recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    @BindView(R.id.stickerView)
    StickerView stickerView;
    /**
     * Adds a square image sticker centred in the sticker view with full opacity, scale 1 and no
     * rotation. Its side comes from a dimension resource, reduced if it exceeds the view.
     */
    public void addDrawableSticker(Context context, String source, String tag,
                                   Drawable drawable) {
        int width = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);

        // Clamping checks the width first: a side wider than the view takes the view width;
        // otherwise a side taller than the view takes the view height.
        if (width > stickerView.getWidth()) {
            width = stickerView.getWidth();
        } else if (width > stickerView.getHeight()) {
            width = stickerView.getHeight();
        } else {
            if (width > stickerView.getWidth() && width > stickerView.getHeight()) {
                if (stickerView.getWidth() < stickerView.getHeight()) {
                    width = stickerView.getWidth();
                } else {
                    width = stickerView.getHeight();
                }
            }
        }
        // Image stickers are always square, so the height simply copies the clamped width.
        int height = width;

        // Top-left corner with integer halves: a 300 px sticker in a 1080×600 view gives (540−150,
        // 300−150) = (390, 150).
        float centerX = (stickerView.getWidth() / 2) - width / 2;
        float centerY = (stickerView.getHeight() / 2) - height / 2;

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setPosX(centerX);
        stickerInfo.setPosY(centerY);
        stickerInfo.setWidth(width);
        stickerInfo.setHeight(height);
        stickerInfo.setOpacity(255);
        stickerInfo.setScale(1);
        stickerInfo.setRotation(0);
        stickerInfo.setPath(source);

        ImageSticker sticker = new ImageSticker(context, stickerInfo);
        stickerView.addSticker(sticker, 1);

    }



    @BindView(R.id.rv_font)
    public RecyclerView rv_font;
    @BindView(R.id.rv_color)
    public RecyclerView rv_color;
    @BindView(R.id.rv_shadow_color)
    public RecyclerView rv_shadow_color;
    @BindView(R.id.textSelected)
    public EditText textSelected;
    @BindView(R.id.llTextTools)
    public View llTextTools;
    @BindView(R.id.rlSubTool)
    public RelativeLayout rlSubTool;
    @BindView(R.id.sb_text_opacity)
    StartPointSeekBar sb_text_opacity;
    @BindView(R.id.viewText)
    public View viewText;
    @BindView(R.id.iv_text_done)
    public ImageView iv_text_done;
    @BindView(R.id.iv_text_cancel)
    public ImageView iv_text_cancel;
    @BindView(R.id.text_tool_alignment)
    public ViewGroup text_tool_alignment;
    @BindView(R.id.btn_right_align)
    ImageButton btn_right_align;
    @BindView(R.id.btn_centre_align)
    ImageButton btn_centre_align;
    @BindView(R.id.btn_left_align)
    ImageButton btn_left_align;
    @BindView(R.id.cv_alignment)
    ViewGroup cv_alignment;
    @BindView(R.id.tv_font)
    TextView tv_font;
    @BindView(R.id.tv_text_color)
    TextView tv_text_color;
    @BindView(R.id.tv_shadow_color)
    TextView tv_shadow_color;
    @BindView(R.id.tv_opacity)
    TextView tv_opacity;
    @BindView(R.id.tv_alignment)
    TextView tv_alignment;
    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;
    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;

    /**
     * Hides every text sub-panel (fonts, colours, shadow, opacity, alignment) while leaving the
     * text tab row itself visible.
     */
    public void hideTextTools() {
        rlSubTool.setVisibility(View.INVISIBLE);
        rv_font.setVisibility(View.INVISIBLE);
        rv_color.setVisibility(View.INVISIBLE);
        rv_shadow_color.setVisibility(View.INVISIBLE);
        sb_text_opacity.setVisibility(View.INVISIBLE);
        text_tool_alignment.setVisibility(View.INVISIBLE);

    }


    /**
     * Only text stickers (StickerItem2) take an alignment; with no selection or an image sticker
     * selected, nothing happens.
     */
    private void applyTextAlignment(Layout.Alignment alignment) {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof StickerItem2) {
            ((StickerItem2) current).setAlignment(alignment);
            stickerView.updateSticker(current);
        }
    }

    /**
     * Clears the tint on all three alignment buttons, then tints only the pressed one, so at most
     * one is highlighted.
     */
    private void highlightAlignButton(View activeImageButton) {

        btn_right_align.setColorFilter(null);
        btn_centre_align.setColorFilter(null);
        btn_left_align.setColorFilter(null);

        ((ImageButton) activeImageButton).setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Copies the editor text into the selected text sticker and refreshes it; when the selection
     * is not a text sticker, the edit is dropped.
     */
    public void updateStickerText() {
        StickerItem current = stickerView.getCurrentSticker();
        if (current instanceof StickerItem2) {
            ((StickerItem2) current).setText(textSelected.getText().toString());
            ((StickerItem2) current).refresh();
            stickerView.updateSticker(current);
        }

    }


    /**
     * Tints the label's compound drawables and its text in the given colour. Only the label's
     * parent is made clickable, and only when active is true.
     */
    private void styleToolLabel(TextView label, int colorId, boolean active) {
        for (Drawable d : label.getCompoundDrawables()) {
            if (d != null) {
                d.setColorFilter(getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
            }
        }
        label.setTextColor(getResources().getColor(colorId));
        ((ViewGroup) label.getParent()).setClickable(active);
    }

    /**
     * Resets all five text tabs to the normal style, then marks the given tab as selected. A null
     * or non-TextView argument leaves every tab in the normal state.
     */
    public void selectToolTab(View activeTab) {
        styleToolLabel(tv_font, R.color.catNormal, false);
        styleToolLabel(tv_text_color, R.color.catNormal, false);
        styleToolLabel(tv_shadow_color, R.color.catNormal, false);
        styleToolLabel(tv_opacity, R.color.catNormal, false);
        styleToolLabel(tv_alignment, R.color.catNormal, false);
        if (activeTab != null && activeTab instanceof TextView) {
            styleToolLabel((TextView) activeTab, R.color.catSelected, true);
        }
    }

    /**
     * Passed to the freehand colour adapter as its initial selection value.
     */
    static final int DEFAULT_COLOR = 0;
    /**
     * Sentinel in a filter item's value meaning there is no preset to apply.
     */
    static final short INVALID_FILTER = -1;


    /**
     * Argument key for the image path, and the two undo-tag values that tell the freehand tool
     * (DRAW) from the graffiti tool (DRAW_TYPE).
     */
    private static final String SELECTED_IMAGES = "SELECTED_IMAGES";
    private static final String DRAW = "DRAW";
    private static final String DRAW_TYPE = "GRAFFITI_DRAW";

    /**
     * Reacts to sticker gestures. A single tap on a text sticker opens the text tools, a double
     * tap opens the text editor, and clearing the selection closes the text tools. The other
     * callbacks do nothing.
     */
    public void setupStickerListener() {
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(StickerItem stickerItem) {
                if (stickerItem instanceof StickerItem2) {
                    hideAllPanels();
                    containerOptionsList.setVisibility(View.VISIBLE);
                    llTextTools.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerSelected(StickerItem stickerItem) {
            }

            @Override
            public void j(StickerItem stickerItem) {
            }

            @Override
            public void onStickerTouchedDown(StickerItem stickerItem) {
            }

            // When the selection is cleared, the action bar comes back and the handles are hidden
            // and then shown again. The text panels close and the main toolbar returns only if
            // text tools were open.
            @Override
            public void onSelectionCleared() {
                if(getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showActionBar();
                }
                stickerView.setShowHandles(false);
                stickerView.setShowHandles(true);
                if (llTextTools.getVisibility() == View.VISIBLE
                        || rlSubTool.getVisibility() == View.VISIBLE) {
                    hideAllPanels();
                    containerMainTools.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerZoomFinished(StickerItem stickerItem) {
            }

            @Override
            public void onStickerDeleted(StickerItem stickerItem) {
            }

            @Override
            public void onHandlesShown(boolean b) {
            }

            // A double tap on a text sticker hides the action bar, focuses the EditText, shows the
            // keyboard and loads the sticker's current text into the editor.
            @Override
            public void onStickerDoubleTapped(StickerItem stickerItem) {
                final boolean isText = stickerItem instanceof StickerItem2;
                if (isText) {
                    if(getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideActionBar();
                    }
                    textSelected.requestFocus();
                    ActivityHelper.getInstance().showKeyboard(requireContext(), textSelected);
                    viewText.setVisibility(View.VISIBLE);
                    // s is the sticker's own text; the cursor is placed at its end, and an empty
                    // text skips setSelection.
                    String s = isText ? ((StickerItem2) stickerItem).getText() : "";
                    textSelected.setText(s);
                    if (!s.equals("")) textSelected.setSelection(s.length());
                }
            }

            @Override
            public void onStickerAdded(StickerItem stickerItem) {
            }

            @Override
            public void onStickerUpdated(StickerItem stickerItem) {
            }

            @Override
            public void i(StickerItem stickerItem) {

            }

            @Override
            public void onStickerDragFinished(StickerItem stickerItem) {

            }
        });
    }

    /**
     * Builds the three text-option rows (font, text colour, shadow colour) and the opacity slider.
     * Each applies only when the current sticker is a text sticker, and then calls updateSticker
     * to redraw it.
     */
    public void setupTextControls() {
        rv_font.setLayoutManager(new GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false));
        FontListAdapter fontListAdapter = new FontListAdapter(requireContext(), new OnItemChosenListener() {
            @Override
            public void onItemChosen(Object obj) {
                StickerItem current = stickerView.getCurrentSticker();
                if (current != null && current instanceof StickerItem2) {
                    // The chosen item is an asset path; a new Typeface is loaded from assets on
                    // every pick and applied with normal style.
                    Typeface typeface = Typeface.createFromAsset(requireContext().getAssets(), (String) obj);
                    ((StickerItem2) current).setTypeface(typeface, Typeface.NORMAL);
                    stickerView.updateSticker(current);
                }
            }
        });
        rv_font.setAdapter(fontListAdapter);


        rv_color.setLayoutManager(new GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 textColorAdapter = new ColorsListAdapter2(
                requireContext(),
                ColorsListAdapter2.ColorShape.RECT,
                requireContext().getResources().getIntArray(R.array.color_list),
                1,
                new OnItemChosenListener() {
                    @Override
                    public void onItemChosen(Object data) {
                        StickerItem current = stickerView.getCurrentSticker();
                        if (current != null && current instanceof StickerItem2) {
                            int color = (int) data;
                            ((StickerItem2) current).setTextColor(String.format("#%06X", color & 0xFFFFFF));
                            stickerView.updateSticker(current);
                        }

                    }
                });
        rv_color.setAdapter(textColorAdapter);

        rv_shadow_color.setLayoutManager(new GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 textShadowColorAdapter = new ColorsListAdapter2(
                requireContext(),
                ColorsListAdapter2.ColorShape.RECT,
                requireContext().getResources().getIntArray(R.array.color_list),
                1,
                new OnItemChosenListener() {
                    @Override
                    public void onItemChosen(Object obj) {
                        StickerItem current = stickerView.getCurrentSticker();
                        if (current != null && current instanceof StickerItem2) {
                            int color = (int) obj;
                            ((StickerItem2) current).setShadowColor(color);
                            stickerView.updateSticker(current);
                        }
                    }
                });
        rv_shadow_color.setAdapter(textShadowColorAdapter);

        sb_text_opacity.setThumbColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        // Opacity runs from 40 to 255 and starts fully opaque.
        sb_text_opacity.setRange(40f, 255f, 0f);
        sb_text_opacity.setProgress(255f);
        sb_text_opacity.setOnSeekBarChangeListener(new StartPointSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarValueSet(StartPointSeekBar seekBar, float progress) {

            }

            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, float progress) {
                StickerItem current = stickerView.getCurrentSticker();
                if (current != null && current instanceof StickerItem2) {
                    ((StickerItem2) current).setTextColor(String.format("#%02X%06X", (int) progress, ((StickerItem2) current).getTextColor() & 0xFFFFFF));
                    stickerView.updateSticker(current);

                }
            }
        });

    }

    /**
     * Adds a centred text sticker with default styling. The check below skips adding one when the
     * selected sticker is a text sticker still showing the demo text, so repeated taps do not
     * stack copies.
     */
    private void addDefaultTextSticker() {
        if (!(stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof StickerItem2
                && ((StickerItem2) stickerView.getCurrentSticker()).getText().equals(getResources().getString(R.string.demoText)))) {
            float width = getResources().getDimension(R.dimen.text_sticker_width);
            float height = getResources().getDimension(R.dimen.text_sticker_height);
            // Only one side is clamped: the width if it exceeds the view, otherwise the height if
            // it exceeds the view.
            if (width > stickerView.getWidth()) {
                width = stickerView.getWidth();
            } else if (height > stickerView.getHeight()) {
                height = stickerView.getHeight();
            } else {
                if (width > stickerView.getWidth() && height > stickerView.getHeight()) {
                    width = stickerView.getWidth();
                    height = stickerView.getHeight();
                }
            }
            // The centre uses integer halves of the view size. The model stores the top-left as
            // centre minus half the size: a 600×200 sticker in a 1080×720 view starts at (240,
            // 260).
            float centerX = stickerView.getWidth() / 2;
            float centerY = stickerView.getHeight() / 2;

            // Newlines are replaced by spaces, so the new sticker starts as a single line of text.
            String text = textSelected.getText().toString().replaceAll("\n", " ");
            StickerModel model = new StickerModel();
            model.setType("Text");
            model.setText(text);
            model.setPosX(centerX - width / 2);
            model.setPosY(centerY - height / 2);
            model.setWidth((int) width);
            model.setHeight((int) height);
            // New text stickers use the font path at position 3 in FontCatalog.paths, black
            // text, an opaque fill and centred alignment.
            model.setFontName(FontCatalog.paths.get(3));
            model.setTextColor(Color.BLACK);
            model.setTextAlpha(255);
            model.setShadowColor(Color.BLACK);
            model.setShadowRadius(0);
            model.setShadowX(0);
            model.setShadowY(0);
            model.setTextGravity("C");
            model.setLetterSpacing(0);
            model.setLockState("UnLock");
            PointF pointF = new PointF();  //center point
            pointF.x = centerX;
            pointF.y = centerY;
            StickerItem2 sticker = new StickerItem2(requireContext(), model);
            stickerView.addSticker(sticker, pointF, (int) width, (int) height, 0);
        }
    }


    /**
     * Clears the sticker selection, asks the GL view for its filtered bitmap, and draws the
     * captured overlay layer on top. The result is written to imagePath and returned to the
     * caller, then the activity finishes.
     */
    public void saveEditedImage() {
        stickerView.selectSticker(null);

        // Save mainImage to output mainImage
        ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap result) {
                //you could attempt to copy the bitmap, that would make the bitmap mutable ...some memory Growth
                if (!result.isMutable()) {
                    result = result.copy(result.getConfig(), true);
                }
                Canvas canvas = new Canvas(result);
                // The overlay layer is captured at its on-screen size and stretched to the
                // result's pixel size so the two align. For example, a 900×675 capture is scaled
                // to 4000×3000.
                Bitmap stickerBitmap = AppUtils.getInstance().captureView(fl_sub);
                Bitmap scaledStickerBitmap = Bitmap.createScaledBitmap(stickerBitmap, result.getWidth(), result.getHeight(), true);
                canvas.drawBitmap(scaledStickerBitmap, 0, 0, null);
                scaledStickerBitmap.recycle();
                // This overwrites the file at imagePath, which is the cropped copy if a crop
                // happened and the original file otherwise.
                AppUtils.getInstance().saveBitmap(result, imagePath);
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    // The saved path is returned as the result data; the intent is built only
                    // while the fragment is still attached.
                    intent.setData(Uri.parse(imagePath));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

}
