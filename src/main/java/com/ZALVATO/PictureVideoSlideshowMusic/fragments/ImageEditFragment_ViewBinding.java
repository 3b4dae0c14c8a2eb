/*
 * Wires one fragment to its inflated layout in two phases. The constructor looks up every view by
 * id under source, stores each one in a field of the fragment, and gives each tool button a
 * debounced listener that forwards the tap to the fragment's onClick. Each view that gets a
 * listener is also kept in a private field here. unbind undoes this in reverse: it nulls the
 * fragment's fields, then detaches every listener through those private copies. It must run at
 * most once per binding and only after the constructor has finished.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.DrawingView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.GraffitiView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Binds ImageEditFragment's fields to the views of fragment_image_edit and sends the clicks of
 * its tool buttons to onClick(View), as ButterKnife's generated binders do.
 */
public class ImageEditFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. Null afterwards is the marker that makes
     * a second unbind fail instead of doing nothing.
     */
    private ImageEditFragment target;
    /**
     * These View fields exist only so unbind can remove the listeners. Several of the same views
     * are also fragment fields, but unbind nulls those first, so it relies on these separate
     * references. Views such as filter, crop or draw have no fragment field at all, so this is the
     * only reference kept to them.
     */
    private View filterView;
    private View texStickerView;
    private View stickerView;
    private View graffitiView;
    private View drawView;
    private View ivDrawUndoView;
    private View ivDrawRedoView;
    private View cvDrawColorView;
    private View cvBrushSizeView;
    private View listBackView;
    private View ivClearAllView;
    private View cropView;
    private View cvBrushView;
    private View cvEraserView;
    private View cvDrawClearView;
    private View tvOpacityView;
    private View tvAlignmentView;
    private View tvFontView;
    private View tvShadowColorView;
    private View tvTextColorView;
    private View btnRightAlignView;
    private View btnLeftAlignView;
    private View btnCentreAlignView;
    private View ivTextDoneView;
    /**
     * One field per listener attached in the constructor. The set here must match the views given
     * a listener there, or unbind leaves a listener behind or dereferences a field that was never
     * assigned.
     */
    private View ivTextCancelView;

    /**
     * source is the root searched for every id. Each lookup throws as soon as an id is absent, so
     * the layout must contain all of these ids, including those that only carry a click handler.
     */
    public ImageEditFragment_ViewBinding(final ImageEditFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each view that gets a listener, so it can be both stored and
        // wired before the next lookup overwrites it.
        View view;
        // findRequiredView returns an untyped View, so these fragment fields are declared as View.
        // A missing id fails with the quoted description in the message.
        target.fl_image = Utils.findRequiredView(source, R.id.fl_image, "field 'fl_image'");
        target.fl_sub = Utils.findRequiredView(source, R.id.fl_sub, "field 'fl_sub'");
        target.containerMainTools = Utils.findRequiredView(source, R.id.containerMainTools, "field 'containerMainTools'");
        target.containerOptionsList = Utils.findRequiredView(source, R.id.containerOptionsList, "field 'containerOptionsList'");
        target.rl_draw_tool = Utils.findRequiredView(source, R.id.rl_draw_tool, "field 'rl_draw_tool'");
        // The AsType variant finds and casts in one step; if the layout's view is not an
        // ImageGLSurfaceView, binding fails here rather than at first use in the fragment.
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
        target.rv_draw_color = Utils.findRequiredViewAsType(source, R.id.rv_draw_color, "field 'rv_draw_color'", RecyclerView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.mFreeDrawView = Utils.findRequiredViewAsType(source, R.id.mFreeDrawView, "field 'mFreeDrawView'", DrawingView.class);
        target.graffitiView = Utils.findRequiredViewAsType(source, R.id.graffitiView, "field 'graffitiView'", GraffitiView.class);
        // The description names both the field and the onClick method, because this one view
        // serves both purposes and an error should point at both.
        view = Utils.findRequiredView(source, R.id.iv_draw_undo, "field 'iv_draw_undo' and method 'onClick'");
        // Assigned as a plain View with no cast, unlike iv_text_done further down, which goes
        // through castView to reach its ImageView type.
        target.iv_draw_undo = view;
        ivDrawUndoView = view;
        // Every button uses a DebouncingOnClickListener rather than a plain OnClickListener.
        // ButterKnife's version ignores a click that arrives while an earlier one, on any
        // debounced view, is still being handled in the same main-thread pass. A fast double tap
        // therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target here is the constructor's final parameter, captured by the anonymous
                // listener. That capture is why unbind must later detach the listeners. All
                // buttons share this single onClick, which has to tell them apart by p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_draw_redo, "field 'iv_draw_redo' and method 'onClick'");
        target.iv_draw_redo = view;
        ivDrawRedoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_all, "field 'iv_clear_all' and method 'onClick'");
        target.iv_clear_all = view;
        ivClearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Containers and seek bars that the fragment shows, hides or reads, but never receives
        // clicks from, so they get no listener and no private copy.
        target.ll_brushSize = Utils.findRequiredViewAsType(source, R.id.ll_brushSize, "field 'll_brushSize'", LinearLayout.class);
        target.ll_undoRedo = Utils.findRequiredViewAsType(source, R.id.ll_undoRedo, "field 'll_undoRedo'", LinearLayout.class);
        target.sb_brush_size = Utils.findRequiredViewAsType(source, R.id.sb_brush_size, "field 'sb_brush_size'", StartPointSeekBar.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.rv_font = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rv_font'", RecyclerView.class);
        target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
        target.rv_shadow_color = Utils.findRequiredViewAsType(source, R.id.rv_shadow_color, "field 'rv_shadow_color'", RecyclerView.class);
        // EditText used for the selected text; typed lookup so the fragment can call text methods
        // on it without casting.
        target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
        target.llTextTools = Utils.findRequiredView(source, R.id.llTextTools, "field 'llTextTools'");
        target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", RelativeLayout.class);
        target.sb_text_opacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sb_text_opacity'", StartPointSeekBar.class);
        target.viewText = Utils.findRequiredView(source, R.id.viewText, "field 'viewText'");
        // The lookup and the cast are split for this view. The untyped view is kept for the
        // listener and the private field, while the fragment field gets the ImageView type.
        view = Utils.findRequiredView(source, R.id.iv_text_done, "field 'iv_text_done' and method 'onClick'");
        // castView reuses the view already found and only checks its type; a mismatch fails with
        // the iv_text_done description.
        target.iv_text_done = Utils.castView(view, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
        ivTextDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_cancel, "field 'iv_text_cancel' and method 'onClick'");
        target.iv_text_cancel = Utils.castView(view, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
        ivTextCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Alignment container bound only as a ViewGroup, with no listener; the three align buttons
        // inside it are bound separately below.
        target.text_tool_alignment = Utils.findRequiredViewAsType(source, R.id.text_tool_alignment, "field 'text_tool_alignment'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_right_align, "field 'btn_right_align' and method 'onClick'");
        target.btn_right_align = Utils.castView(view, R.id.btn_right_align, "field 'btn_right_align'", ImageButton.class);
        btnRightAlignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_centre_align, "field 'btn_centre_align' and method 'onClick'");
        target.btn_centre_align = Utils.castView(view, R.id.btn_centre_align, "field 'btn_centre_align'", ImageButton.class);
        btnCentreAlignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_left_align, "field 'btn_left_align' and method 'onClick'");
        target.btn_left_align = Utils.castView(view, R.id.btn_left_align, "field 'btn_left_align'", ImageButton.class);
        btnLeftAlignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // cv_alignment is also a plain ViewGroup lookup; only its child buttons and tv_alignment
        // react to taps.
        target.cv_alignment = Utils.findRequiredViewAsType(source, R.id.cv_alignment, "field 'cv_alignment'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_font, "field 'tv_font' and method 'onClick'");
        target.tv_font = Utils.castView(view, R.id.tv_font, "field 'tv_font'", TextView.class);
        tvFontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_color, "field 'tv_text_color' and method 'onClick'");
        target.tv_text_color = Utils.castView(view, R.id.tv_text_color, "field 'tv_text_color'", TextView.class);
        tvTextColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shadow_color, "field 'tv_shadow_color' and method 'onClick'");
        target.tv_shadow_color = Utils.castView(view, R.id.tv_shadow_color, "field 'tv_shadow_color'", TextView.class);
        tvShadowColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_opacity, "field 'tv_opacity' and method 'onClick'");
        target.tv_opacity = Utils.castView(view, R.id.tv_opacity, "field 'tv_opacity'", TextView.class);
        tvOpacityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_alignment, "field 'tv_alignment' and method 'onClick'");
        target.tv_alignment = Utils.castView(view, R.id.tv_alignment, "field 'tv_alignment'", TextView.class);
        tvAlignmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The eraser and brush options are LinearLayouts that act as buttons. They need a typed
        // fragment field and a listener, so they follow the same find-then-cast pattern as the
        // text tools.
        view = Utils.findRequiredView(source, R.id.cv_eraser, "field 'cv_eraser' and method 'onClick'");
        target.cv_eraser = Utils.castView(view, R.id.cv_eraser, "field 'cv_eraser'", LinearLayout.class);
        cvEraserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_brush, "field 'cv_brush' and method 'onClick'");
        target.cv_brush = Utils.castView(view, R.id.cv_brush, "field 'cv_brush'", LinearLayout.class);
        cvBrushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the ids have no fragment field ("method 'onClick'" only). The view is
        // referenced only by the private field and by its own listener.
        view = Utils.findRequiredView(source, R.id.filter, "method 'onClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.texSticker, "method 'onClick'");
        texStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sticker, "method 'onClick'");
        stickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.graffiti, "method 'onClick'");
        graffitiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw, "method 'onClick'");
        drawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The draw-color and brush-size toggles are wired the same way. Their effect lives
        // entirely in the fragment's onClick branch for these ids.
        view = Utils.findRequiredView(source, R.id.cv_draw_color, "method 'onClick'");
        cvDrawColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_brush_size, "method 'onClick'");
        cvBrushSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.list_back, "method 'onClick'");
        listBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop, "method 'onClick'");
        cropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last listener attached; after this line every one of the listener fields declared above
        // is non-null, which unbind depends on.
        view = Utils.findRequiredView(source, R.id.cv_draw_clear, "method 'onClick'");
        cvDrawClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable for the field clearing below even though
        // this.target is nulled first.
        ImageEditFragment target = this.target;
        // A second call throws IllegalStateException rather than returning quietly, so callers
        // must pair each binding with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later step throws, a retry reports the
        // bindings as already cleared instead of running twice.
        this.target = null;

        // Nulling these lets the fragment stop holding views after its layout is gone. Fragment
        // code that touches any of them after unbind will see null, not a stale view.
        target.fl_image = null;
        target.fl_sub = null;
        target.containerMainTools = null;
        target.containerOptionsList = null;
        target.rl_draw_tool = null;
        target.ivMain = null;
        target.rv_draw_color = null;
        target.rv_list = null;
        target.mFreeDrawView = null;
        target.graffitiView = null;
        target.iv_draw_undo = null;
        target.iv_draw_redo = null;
        target.iv_clear_all = null;
        target.ll_brushSize = null;
        target.ll_undoRedo = null;
        target.sb_brush_size = null;
        target.stickerView = null;
        target.rv_font = null;
        target.rv_color = null;
        target.rv_shadow_color = null;
        target.textSelected = null;
        target.llTextTools = null;
        target.rlSubTool = null;
        target.sb_text_opacity = null;
        target.viewText = null;
        target.iv_text_done = null;
        target.iv_text_cancel = null;
        target.text_tool_alignment = null;
        target.btn_right_align = null;
        target.btn_centre_align = null;
        target.btn_left_align = null;
        target.cv_alignment = null;
        target.tv_font = null;
        target.tv_text_color = null;
        target.tv_shadow_color = null;
        target.tv_opacity = null;
        target.tv_alignment = null;
        target.cv_eraser = null;
        // Only fields assigned in the constructor are cleared. Views bound solely for clicks have
        // nothing to clear on the fragment side.
        target.cv_brush = null;

        // Each listener is detached before its reference is dropped. The anonymous listener holds
        // the fragment, so a view that outlives the fragment would otherwise keep it reachable and
        // could still call onClick on it.
        filterView.setOnClickListener(null);
        filterView = null;
        texStickerView.setOnClickListener(null);
        texStickerView = null;
        stickerView.setOnClickListener(null);
        stickerView = null;
        graffitiView.setOnClickListener(null);
        graffitiView = null;
        drawView.setOnClickListener(null);
        drawView = null;
        ivDrawUndoView.setOnClickListener(null);
        ivDrawUndoView = null;
        ivDrawRedoView.setOnClickListener(null);
        ivDrawRedoView = null;
        cvDrawColorView.setOnClickListener(null);
        cvDrawColorView = null;
        cvBrushSizeView.setOnClickListener(null);
        cvBrushSizeView = null;
        listBackView.setOnClickListener(null);
        // list_back follows the same two steps as the rest. Its view is not a fragment field, so
        // this is the only point where its link to the fragment is broken.
        listBackView = null;
        ivClearAllView.setOnClickListener(null);
        ivClearAllView = null;
        cropView.setOnClickListener(null);
        cropView = null;
        cvBrushView.setOnClickListener(null);
        cvBrushView = null;
        cvEraserView.setOnClickListener(null);
        cvEraserView = null;
        cvDrawClearView.setOnClickListener(null);
        cvDrawClearView = null;
        tvOpacityView.setOnClickListener(null);
        tvOpacityView = null;
        tvAlignmentView.setOnClickListener(null);
        tvAlignmentView = null;
        tvFontView.setOnClickListener(null);
        tvFontView = null;
        tvShadowColorView.setOnClickListener(null);
        tvShadowColorView = null;
        tvTextColorView.setOnClickListener(null);
        tvTextColorView = null;
        btnRightAlignView.setOnClickListener(null);
        btnRightAlignView = null;
        btnLeftAlignView.setOnClickListener(null);
        btnLeftAlignView = null;
        btnCentreAlignView.setOnClickListener(null);
        btnCentreAlignView = null;
        ivTextDoneView.setOnClickListener(null);
        ivTextDoneView = null;
        // Final detach; after this the binder holds no view or fragment reference, and every
        // listener field is null, matching the state that made the second-call check above
        // meaningful.
        ivTextCancelView.setOnClickListener(null);
        ivTextCancelView = null;
    }
}
