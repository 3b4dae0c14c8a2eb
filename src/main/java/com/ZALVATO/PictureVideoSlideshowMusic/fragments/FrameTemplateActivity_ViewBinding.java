/*
 * Connects FrameTemplateActivity to its layout with ButterKnife: the constructor looks up each
 * view by ID, stores it in an activity field, and for seventeen controls also installs a
 * debouncing click listener that forwards to target.onClick. unbind reverses this, nulling every
 * activity field it set and detaching each listener through private View fields kept for that
 * purpose. The activity must stop reading these fields after unbind, since they are all null then.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Holds the bound activity until unbind, plus one reference for each view that got a listener,
 * because several of those views have no activity field to reach them by.
 */
public class FrameTemplateActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; it is this binding's only link to
     * the activity.
     */
    private FrameTemplateActivity target;

    /**
     * Each of these seventeen fields holds a view whose click listener unbind must remove;
     * watermark_rel, iv_text_cancel1, iv_text_done1, save, back, ib_hide and cv_delete_music are
     * reachable only through them.
     */
    private View viewCvVolume;
    private View viewCvAddMusic;
    private View viewTvFont;
    private View viewTvAlignment;
    private View viewTvTextColor;
    private View viewTvShadowColor;
    private View viewTvOpacity;
    private View viewBtnRightAlign;
    private View viewBtnLeftAlign;
    private View viewBtnCentreAlign;
    private View viewWatermarkRel;
    private View viewIvTextCancel1;
    private View viewIvTextDone1;
    private View viewSave;
    private View viewBack;
    private View viewIbHide;
    private View viewCvDeleteMusic;

    /**
     * source must be the inflated root that contains every ID below. Binding stops at the first
     * failure: findRequiredView throws IllegalStateException for a missing ID, so fields bound
     * before it stay set and the rest stay null.
     */
    public FrameTemplateActivity_ViewBinding(FrameTemplateActivity target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, so viewText and viewText1 accept any
        // view type the layout uses for llViewText and llViewText1.
        target.viewText = Utils.findRequiredView(source, R.id.llViewText, "field 'viewText'");
        target.tvNoImage = Utils.findRequiredViewAsType(source, R.id.tvNoImage, "field 'tvNoImage'", TextView.class);
        target.rlEditView = Utils.findRequiredViewAsType(source, R.id.rlEditView, "field 'rlEditView'", RelativeLayout.class);
        target.viewText1 = Utils.findRequiredView(source, R.id.llViewText1, "field 'viewText1'");
        target.mainCover = Utils.findRequiredViewAsType(source, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", FrameLayout.class);
        // The description names the field, not the ID, so a missing stickerHolderView is reported
        // as field 'stickerView'.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerHolderView, "field 'stickerView'", StickerView.class);
        target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
        target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
        target.rv_font = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rv_font'", RecyclerView.class);
        target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
        target.rv_shadow_color = Utils.findRequiredViewAsType(source, R.id.rv_shadow_color, "field 'rv_shadow_color'", RecyclerView.class);
        // StartPointSeekBar is the app's own widget; findRequiredViewAsType throws if
        // sb_text_opacity is any other type in the layout.
        target.sbTextOpacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sbTextOpacity'", StartPointSeekBar.class);
        target.mAddFrame = Utils.findRequiredViewAsType(source, R.id.mAddFrame, "field 'mAddFrame'", RelativeLayout.class);
        target.cv_alignment = Utils.findRequiredViewAsType(source, R.id.cv_alignment, "field 'cv_alignment'", ViewGroup.class);

        // The category containers come from IDs theme, edit, settings and background, whose names
        // differ from the catX fields; renaming a layout ID means changing the R.id reference
        // here, not the field.
        target.catTheme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'catTheme'", ViewGroup.class);
        target.catEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'catEdit'", ViewGroup.class);
        target.catSettings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'catSettings'", ViewGroup.class);
        target.catSticker = Utils.findRequiredViewAsType(source, R.id.catSticker, "field 'catSticker'", ViewGroup.class);
        target.cattextedit = Utils.findRequiredViewAsType(source, R.id.textedit, "field 'cattextedit'", ViewGroup.class);
        target.lay_gallery = Utils.findRequiredViewAsType(source, R.id.lay_gallery, "field 'lay_gallery'", CardView.class);
        target.lay_sticker = Utils.findRequiredViewAsType(source, R.id.lay_sticker, "field 'lay_sticker'", CardView.class);
        target.catBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'catBackground'", ViewGroup.class);
        target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomToolbar, "field 'bottomToolbar'", ViewGroup.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
        target.tlcatLayout = Utils.findRequiredViewAsType(source, R.id.tlcatLayout, "field 'tlcatLayout'", TabLayout.class);
        target.rv_theme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rv_theme'", RecyclerView.class);
        target.rv_imageList = Utils.findRequiredViewAsType(source, R.id.rv_imageList, "field 'rv_imageList'", RecyclerView.class);
        target.rv_crop = Utils.findRequiredViewAsType(source, R.id.rv_crop, "field 'rv_crop'", RecyclerView.class);
        // Views that are both fields and click targets are found once as a plain View and then
        // cast with castView, so the same instance gets the listener, is stored on the activity
        // and is kept in viewCvVolume for unbind.
        View view = Utils.findRequiredView(source, R.id.cv_volume, "field 'cv_volume' and method 'onClick'");
        viewCvVolume = view;
        target.cv_volume = Utils.castView(view, R.id.cv_volume, "field 'cv_volume'", ViewGroup.class);
        // The listener captures the constructor parameter target, not this.target, so nulling the
        // field in unbind leaves it connected; only removing the listener cuts it off.
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onClick with the clicked view, so that one method
                // receives clicks from all seventeen controls and has only the view to tell them
                // apart.
                target.onClick(v);
            }
        });
        // Same pattern as cv_volume: one lookup, a cast for the field, a listener, and a kept
        // reference for unbind.
        View cvAddMusic = Utils.findRequiredView(source, R.id.cv_add_music, "field 'cv_add_music' and method 'onClick'");
        viewCvAddMusic = cvAddMusic;
        target.cv_add_music = Utils.castView(cvAddMusic, R.id.cv_add_music, "field 'cv_add_music'", ViewGroup.class);
        cvAddMusic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // sbVolume must be a StartPointSeekBar like the other two seek bars bound here.
        target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", StartPointSeekBar.class);
        // rv_audio is looked up under R.id.rv_audio_list; a missing view is still reported as
        // field 'rv_audio'.
        target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio'", RecyclerView.class);
        target.rlSubMusicTool = Utils.findRequiredViewAsType(source, R.id.rlSubMusicTool, "field 'rlSubMusicTool'", ViewGroup.class);
        target.llMusicOptions = Utils.findRequiredViewAsType(source, R.id.llMusicOptions, "field 'llMusicOptions'", ViewGroup.class);
        // The sticker opacity bar and its container vgStickerOpacity are bound separately, so each
        // must exist in the layout on its own.
        target.sbStickerOpacity = Utils.findRequiredViewAsType(source, R.id.sbStickerOpacity, "field 'sbStickerOpacity'", StartPointSeekBar.class);
        target.vgStickerOpacity = Utils.findRequiredViewAsType(source, R.id.vgStickerOpacity, "field 'vgStickerOpacity'", ViewGroup.class);


        // lay_textEdit must be a FrameLayout, which is narrower than the ViewGroup type used for
        // most containers here.
        target.lay_textEdit = Utils.findRequiredViewAsType(source, R.id.lay_textEdit, "field 'lay_textEdit'", FrameLayout.class);
        target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", ViewGroup.class);

        // The background pickers bind two lists and three check boxes; any of them missing stops
        // binding before the text tools below are set.
        target.rv_bg_texture = Utils.findRequiredViewAsType(source, R.id.rv_bg_texture, "field 'rv_bg_texture'", RecyclerView.class);
        target.rv_bg_color = Utils.findRequiredViewAsType(source, R.id.rv_bg_color, "field 'rv_bg_color'", RecyclerView.class);
        target.cb_bg_color = Utils.findRequiredViewAsType(source, R.id.cb_bg_color, "field 'cb_bg_color'", CheckBox.class);
        target.cb_bg_texture = Utils.findRequiredViewAsType(source, R.id.cb_bg_texture, "field 'cb_bg_texture'", CheckBox.class);
        target.cb_blur = Utils.findRequiredViewAsType(source, R.id.cb_blur, "field 'cb_blur'", CheckBox.class);
        // tvAnimDuration is looked up under R.id.tvAnimDuartion; a missing view is reported as
        // field 'tvAnimDuration'.
        target. sbAnimSpeed= Utils.findRequiredViewAsType(source, R.id.sbAnimSpeed, "field 'sbAnimSpeed'", StartPointSeekBar.class);
        target. tvAnimDuration= Utils.findRequiredViewAsType(source, R.id.tvAnimDuartion, "field 'tvAnimDuration'", TextView.class);



        // iv_text_cancel and iv_text_done are bound as fields only and get no listener here,
        // unlike iv_text_cancel1 and iv_text_done1 further down, which get listeners but no field.
        target.iv_text_cancel = Utils.findRequiredViewAsType(source, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
        target.iv_text_done = Utils.findRequiredViewAsType(source, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
        // Both text inputs must be EditText; a plain TextView under either ID makes the cast
        // throw.
        target.textSelected1 = Utils.findRequiredViewAsType(source, R.id.textSelected1, "field 'textSelected1'", EditText.class);
        target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);

        // The five text-tool tabs from tv_font to tv_opacity each become a TextView field and a
        // click target.
        View tvFont = Utils.findRequiredView(source, R.id.tv_font, "field 'tv_font' and method 'onClick'");
        viewTvFont = tvFont;
        target.tv_font = Utils.castView(tvFont, R.id.tv_font, "field 'tv_font'", TextView.class);
        tvFont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // tv_alignment is the tab control; the three alignment buttons below are separate click
        // targets.
        View tvAlignment = Utils.findRequiredView(source, R.id.tv_alignment, "field 'tv_alignment' and method 'onClick'");
        viewTvAlignment = tvAlignment;
        target.tv_alignment = Utils.castView(tvAlignment, R.id.tv_alignment, "field 'tv_alignment'", TextView.class);
        tvAlignment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The text color and shadow color tabs are bound independently of the rv_color and
        // rv_shadow_color lists bound earlier.
        View tvTextColor = Utils.findRequiredView(source, R.id.tv_text_color, "field 'tv_text_color' and method 'onClick'");
        viewTvTextColor = tvTextColor;
        target.tv_text_color = Utils.castView(tvTextColor, R.id.tv_text_color, "field 'tv_text_color'", TextView.class);
        tvTextColor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View tvShadowColor = Utils.findRequiredView(source, R.id.tv_shadow_color, "field 'tv_shadow_color' and method 'onClick'");
        viewTvShadowColor = tvShadowColor;
        target.tv_shadow_color = Utils.castView(tvShadowColor, R.id.tv_shadow_color, "field 'tv_shadow_color'", TextView.class);
        tvShadowColor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // tv_opacity is the last tab bound as a TextView field.
        View tvOpacity = Utils.findRequiredView(source, R.id.tv_opacity, "field 'tv_opacity' and method 'onClick'");
        viewTvOpacity = tvOpacity;
        target.tv_opacity = Utils.castView(tvOpacity, R.id.tv_opacity, "field 'tv_opacity'", TextView.class);
        tvOpacity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The alignment buttons are cast to ImageButton, so the layout must use that type or a
        // subclass for each.
        View btnRightAlign = Utils.findRequiredView(source, R.id.btn_right_align, "field 'btn_right_align' and method 'onClick'");
        viewBtnRightAlign = btnRightAlign;
        target.btn_right_align = Utils.castView(btnRightAlign, R.id.btn_right_align, "field 'btn_right_align'", ImageButton.class);
        btnRightAlign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Left alignment follows the same pattern as right: field, listener and kept reference.
        View btnLeftAlign = Utils.findRequiredView(source, R.id.btn_left_align, "field 'btn_left_align' and method 'onClick'");
        viewBtnLeftAlign = btnLeftAlign;
        target.btn_left_align = Utils.castView(btnLeftAlign, R.id.btn_left_align, "field 'btn_left_align'", ImageButton.class);
        btnLeftAlign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Centre alignment completes the three alignment buttons, each kept for listener removal
        // in unbind.
        View btnCentreAlign = Utils.findRequiredView(source, R.id.btn_centre_align, "field 'btn_centre_align' and method 'onClick'");
        viewBtnCentreAlign = btnCentreAlign;
        target.btn_centre_align = Utils.castView(btnCentreAlign, R.id.btn_centre_align, "field 'btn_centre_align'", ImageButton.class);
        btnCentreAlign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // text_tool_alignment is a field only; it gets no listener and so has no kept reference.
        target.text_tool_alignment = Utils.findRequiredViewAsType(source, R.id.text_tool_alignment, "field 'text_tool_alignment'", ViewGroup.class);

        // Views bound only for clicks use the description "method 'onClick'", so a missing
        // watermark_rel is reported by that method; no castView is needed because the listener
        // accepts any View.
        View watermarkRel = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
        viewWatermarkRel = watermarkRel;
        watermarkRel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The cancel and done controls with suffix 1 have no activity field, so viewIvTextCancel1
        // and viewIvTextDone1 are their only references here.
        View ivTextCancel1 = Utils.findRequiredView(source, R.id.iv_text_cancel1, "method 'onClick'");
        viewIvTextCancel1 = ivTextCancel1;
        ivTextCancel1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ivTextDone1 = Utils.findRequiredView(source, R.id.iv_text_done1, "method 'onClick'");
        viewIvTextDone1 = ivTextDone1;
        ivTextDone1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // save, back and ib_hide are click-only views, reachable through their kept references
        // alone.
        View save = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
        viewSave = save;
        save.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // back forwards to the same onClick as save; that method distinguishes the two by the view
        // passed in.
        View back = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // ib_hide is bound with the same description pattern as the other click-only views.
        View ibHide = Utils.findRequiredView(source, R.id.ib_hide, "method 'onClick'");
        viewIbHide = ibHide;
        ibHide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // cv_delete_music is bound last; if it is missing, every earlier field and listener is
        // already in place when the exception is thrown.
        View cvDeleteMusic = Utils.findRequiredView(source, R.id.cv_delete_music, "method 'onClick'");
        viewCvDeleteMusic = cvDeleteMusic;
        cvDeleteMusic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called at most once: it nulls this.target first, so a second call fails at the first
     * field write. Any code reading the activity's bound fields must run before this.
     */
    @Override
    public void unbind() {
        FrameTemplateActivity target = this.target;
        // Clearing the field before anything else drops this binding's hold on the activity even
        // if a later step throws.
        this.target = null;

        // Fields are nulled one for one with the constructor's assignments; a field added there
        // must be added here too, or the activity keeps holding that view after unbind.
        target.viewText = null;
        target.tvNoImage = null;
        target.rlEditView = null;
        target.viewText1 = null;
        target.mainCover = null;
        target.llLayout = null;
        target.stickerView = null;
        target.card_view = null;
        target.iv_background = null;
        target.rv_font = null;
        target.rv_color = null;
        target.rv_shadow_color = null;
        target.sbTextOpacity = null;
        target.mAddFrame = null;
        target.cv_alignment = null;
        target.catTheme = null;
        target.catEdit = null;
        target.catSettings = null;
        target.catSticker = null;
        target.cattextedit = null;
        target.lay_gallery = null;
        target.lay_sticker = null;
        target.catBackground = null;
        target.bottomToolbar = null;
        target.tabLayout = null;
        target.tlcatLayout = null;
        target.rv_theme = null;
        target.rv_imageList = null;
        target.rv_crop = null;
        target.cv_volume = null;
        target.cv_add_music = null;
        target.sbVolume = null;
        target.rv_audio = null;
        target.rlSubMusicTool = null;
        target.llMusicOptions = null;
        target.sbStickerOpacity = null;
        target.vgStickerOpacity = null;

        target.lay_textEdit = null;
        target.rlSubTool = null;

        target.rv_bg_texture = null;
        target.rv_bg_color = null;
        target.cb_bg_color = null;
        target.cb_bg_texture = null;
        target.cb_blur = null;
        target.sbAnimSpeed = null;
        // tvAnimDuration is nulled with sbAnimSpeed, matching the pair bound together in the
        // constructor.
        target.tvAnimDuration= null;


        target.iv_text_cancel = null;
        target.iv_text_done = null;
        target.textSelected1 = null;
        target.textSelected = null;
        // The text-tool fields set through castView are nulled here; their listeners are removed
        // separately below.
        target.tv_font = null;
        target.tv_alignment = null;
        target.tv_text_color = null;
        target.tv_shadow_color = null;
        target.tv_opacity = null;
        target.btn_right_align = null;
        target.btn_left_align = null;
        target.btn_centre_align = null;
        // text_tool_alignment had no listener, so it appears only in this field list.
        target.text_tool_alignment = null;

        // Clearing the listener drops the anonymous DebouncingOnClickListener that holds the activity.
        // Otherwise a view outliving the binding would keep the activity reachable and still
        // forward clicks.
        viewCvVolume.setOnClickListener(null);
        // The reference is dropped only after its listener is removed, so this binding no longer
        // holds the view either.
        viewCvVolume = null;
        viewCvAddMusic.setOnClickListener(null);
        viewCvAddMusic = null;
        viewTvFont.setOnClickListener(null);
        viewTvFont = null;
        viewTvAlignment.setOnClickListener(null);
        viewTvAlignment = null;
        viewTvTextColor.setOnClickListener(null);
        viewTvTextColor = null;
        viewTvShadowColor.setOnClickListener(null);
        viewTvShadowColor = null;
        viewTvOpacity.setOnClickListener(null);
        viewTvOpacity = null;
        viewBtnRightAlign.setOnClickListener(null);
        viewBtnRightAlign = null;
        viewBtnLeftAlign.setOnClickListener(null);
        viewBtnLeftAlign = null;
        viewBtnCentreAlign.setOnClickListener(null);
        viewBtnCentreAlign = null;
        // Click-only views like watermark_rel have no activity field to null, so removing the
        // listener is their whole cleanup.
        viewWatermarkRel.setOnClickListener(null);
        viewWatermarkRel = null;
        viewIvTextCancel1.setOnClickListener(null);
        viewIvTextCancel1 = null;
        viewIvTextDone1.setOnClickListener(null);
        viewIvTextDone1 = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewIbHide.setOnClickListener(null);
        viewIbHide = null;
        // cv_delete_music is the last listener cleared; after this the binding holds no views and
        // no activity.
        viewCvDeleteMusic.setOnClickListener(null);
        viewCvDeleteMusic = null;
    }
}
