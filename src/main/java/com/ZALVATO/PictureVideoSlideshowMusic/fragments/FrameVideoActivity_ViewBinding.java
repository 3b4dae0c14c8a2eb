/*
 * Connects the views of an inflated layout to a FrameVideoActivity and later disconnects them. The
 * constructor looks up each id under the given root view and casts it where a typed field expects
 * one. It stores each view in the activity's matching field, and for twenty clickable views it
 * adds a debouncing listener that passes the click to the activity's single onClick(View). Each
 * clickable view is also kept in a private field here so that unbind can later remove its
 * listener. Each binding allows one unbind: that call clears the activity's fields and this
 * object's references, and a second call throws.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ButterKnife's Unbinder, whose one method, unbind(), is the only way the shown code
 * undoes what the constructor set up.
 */
public class FrameVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, which sets it to null and later treats that
   * null as proof that the bindings were already cleared.
   */
  private FrameVideoActivity target;

  /**
   * Each View field below holds one click-bound view only so that unbind can call
   * setOnClickListener(null) on that same instance.
   */
  private View addPageView;

  private View editModeView;

  private View volumeView;

  private View addMusicView;

  private View deleteMusicView;

  private View fontView;

  private View alignmentView;

  private View textColorView;

  private View shadowColorView;

  private View opacityView;

  private View rightAlignView;

  private View leftAlignView;

  private View centreAlignView;

  /**
   * From here down the views are bound for clicks only and no activity field receives them, so
   * these references are the only handle this class has for removing their listeners.
   */
  private View watermarkView;

  private View textCancelView;

  private View textDoneView;

  private View fullScreenView;

  private View saveView;

  private View backView;

  private View hideView;

  /**
   * Fails fast on bad input: if an id is missing under source, or the view there has the wrong
   * class, ButterKnife's Utils throws IllegalStateException naming the field from the description
   * string. Bindings made before that point stay assigned on the activity, and no Unbinder is
   * returned.
   */
  public FrameVideoActivity_ViewBinding(FrameVideoActivity target, View source) {
    // Stored first so that unbind can detect whether it has already run; the listeners below
    // capture the parameter, not this field.
    this.target = target;

    // Reused holder for each click-bound view, so that the lookup, the cast and the listener all
    // act on the same instance; it is copied to its own field before being reassigned.
    View view;
    // An untyped lookup returns a plain View, so no cast is needed, but it still throws if the id
    // is absent.
    target.viewText = Utils.findRequiredView(source, R.id.llViewText, "field 'viewText'");
    // findRequiredViewAsType does the lookup and the cast in one step; the string only feeds the
    // error message.
    target.tvNoImage = Utils.findRequiredViewAsType(source, R.id.tvNoImage, "field 'tvNoImage'", TextView.class);
    target.rlEditView = Utils.findRequiredViewAsType(source, R.id.rlEditView, "field 'rlEditView'", RelativeLayout.class);
    // Click-bound views take two steps: a find whose description names both the field and onClick,
    // so a missing-id error mentions both uses, then castView to the field type, where the id
    // again only serves the error message.
    view = Utils.findRequiredView(source, R.id.ivAddPage, "field 'ivAddPage' and method 'onClick'");
    target.ivAddPage = Utils.castView(view, R.id.ivAddPage, "field 'ivAddPage'", ImageView.class);
    // Saved before view is reused for the next lookup, otherwise unbind could not reach this
    // listener.
    addPageView = view;
    // The anonymous listener captures the constructor parameter target, not this.target, so it
    // keeps the activity reachable until the listener itself is removed. DebouncingOnClickListener
    // drops a click that arrives while an earlier one is still pending, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click-bound view calls the same onClick(View), so the activity must branch on the
        // view's id; a tap on the save view, for example, arrives here with v being saveView.
        target.onClick(v);
      }
    });
    target.viewText1 = Utils.findRequiredView(source, R.id.llViewText1, "field 'viewText1'");
    // Typed lookups into app widgets such as CustomFrameLayout throw if the layout declares
    // another class at this id, so changing the widget in the layout means changing this type too.
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", CustomFrameLayout.class);
    target.mainCover = Utils.findRequiredViewAsType(source, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ivEditMode, "field 'ivEditMode' and method 'onClick'");
    target.ivEditMode = Utils.castView(view, R.id.ivEditMode, "field 'ivEditMode'", ImageView.class);
    editModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vgVideoFormat = Utils.findRequiredViewAsType(source, R.id.vgVideoFormat, "field 'vgVideoFormat'", ViewGroup.class);
    target.vgAnimation = Utils.findRequiredViewAsType(source, R.id.vgAnimation, "field 'vgAnimation'", ViewGroup.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.rv_font = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rv_font'", RecyclerView.class);
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
    target.rv_shadow_color = Utils.findRequiredViewAsType(source, R.id.rv_shadow_color, "field 'rv_shadow_color'", RecyclerView.class);
    target.sbTextOpacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sbTextOpacity'", StartPointSeekBar.class);
    target.animFrameLayout = Utils.findRequiredViewAsType(source, R.id.animLayout, "field 'animFrameLayout'", AnimFrameLayout.class);
    target.cv_alignment = Utils.findRequiredViewAsType(source, R.id.cv_alignment, "field 'cv_alignment'", ViewGroup.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", ViewGroup.class);
    target.click = Utils.findRequiredViewAsType(source, R.id.click, "field 'click'", ViewGroup.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", ViewGroup.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ViewGroup.class);
    // Field names and layout ids differ in several lookups (catTheme reads R.id.theme, catEdit
    // reads R.id.edit, and so on); the id alone decides which view is fetched.
    target.catTheme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'catTheme'", ViewGroup.class);
    target.catEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'catEdit'", ViewGroup.class);
    target.catMusic = Utils.findRequiredViewAsType(source, R.id.music, "field 'catMusic'", ViewGroup.class);
    target.catSettings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'catSettings'", ViewGroup.class);
    target.catSticker = Utils.findRequiredViewAsType(source, R.id.catSticker, "field 'catSticker'", ViewGroup.class);
    target.cattextedit = Utils.findRequiredViewAsType(source, R.id.textedit, "field 'cattextedit'", ViewGroup.class);
    target.lay_gallery = Utils.findRequiredViewAsType(source, R.id.lay_gallery, "field 'lay_gallery'", CardView.class);
    target.lay_sticker = Utils.findRequiredViewAsType(source, R.id.lay_sticker, "field 'lay_sticker'", CardView.class);
    target.catBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'catBackground'", ViewGroup.class);
    target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottomToolbar, "field 'bottomToolbar'", ViewGroup.class);
    // tabLayout is read from R.id.tlBottomLayout, separate from tlcatLayout on the next line;
    // swapping the ids would put each tab bar in the other's field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    target.tlcatLayout = Utils.findRequiredViewAsType(source, R.id.tlcatLayout, "field 'tlcatLayout'", TabLayout.class);
    target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", ViewGroup.class);
    target.rv_theme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rv_theme'", RecyclerView.class);
    target.rv_imageList = Utils.findRequiredViewAsType(source, R.id.rv_imageList, "field 'rv_imageList'", RecyclerView.class);
    target.rv_crop = Utils.findRequiredViewAsType(source, R.id.rv_crop, "field 'rv_crop'", RecyclerView.class);
    // A ViewGroup can take a click listener too; the cast only requires some ViewGroup subclass at
    // this id.
    view = Utils.findRequiredView(source, R.id.cv_volume, "field 'cv_volume' and method 'onClick'");
    target.cv_volume = Utils.castView(view, R.id.cv_volume, "field 'cv_volume'", ViewGroup.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_add_music, "field 'cv_add_music' and method 'onClick'");
    target.cv_add_music = Utils.castView(view, R.id.cv_add_music, "field 'cv_add_music'", ViewGroup.class);
    addMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_delete_music, "field 'cv_delete_music' and method 'onClick'");
    target.cv_delete_music = Utils.castView(view, R.id.cv_delete_music, "field 'cv_delete_music'", ViewGroup.class);
    deleteMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike its music neighbours, cv_trim_music gets no listener here, so any click handling for
    // it has to be set up elsewhere.
    target.cv_trim_music = Utils.findRequiredViewAsType(source, R.id.cv_trim_music, "field 'cv_trim_music'", ViewGroup.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", StartPointSeekBar.class);
    // The field rv_audio is filled from R.id.rv_audio_list; renaming either side must keep the id
    // in step.
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio'", RecyclerView.class);
    target.rlSubMusicTool = Utils.findRequiredViewAsType(source, R.id.rlSubMusicTool, "field 'rlSubMusicTool'", ViewGroup.class);
    target.llMusicOptions = Utils.findRequiredViewAsType(source, R.id.llMusicOptions, "field 'llMusicOptions'", ViewGroup.class);
    target.sbStickerOpacity = Utils.findRequiredViewAsType(source, R.id.sbStickerOpacity, "field 'sbStickerOpacity'", StartPointSeekBar.class);
    target.vgStickerOpacity = Utils.findRequiredViewAsType(source, R.id.vgStickerOpacity, "field 'vgStickerOpacity'", ViewGroup.class);
    target.lay_frame = Utils.findRequiredViewAsType(source, R.id.lay_frame, "field 'lay_frame'", FrameLayout.class);
    target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", ViewGroup.class);
    target.rv_bg_texture = Utils.findRequiredViewAsType(source, R.id.rv_bg_texture, "field 'rv_bg_texture'", RecyclerView.class);
    target.rv_bg_color = Utils.findRequiredViewAsType(source, R.id.rv_bg_color, "field 'rv_bg_color'", RecyclerView.class);
    // These three CheckBoxes are only looked up here; this binding sets no check-change listener
    // on them.
    target.cb_bg_color = Utils.findRequiredViewAsType(source, R.id.cb_bg_color, "field 'cb_bg_color'", CheckBox.class);
    target.cb_bg_texture = Utils.findRequiredViewAsType(source, R.id.cb_bg_texture, "field 'cb_bg_texture'", CheckBox.class);
    target.cb_blur = Utils.findRequiredViewAsType(source, R.id.cb_blur, "field 'cb_blur'", CheckBox.class);
    target.loading_indicator_view = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loading_indicator_view'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.title_main = Utils.findRequiredViewAsType(source, R.id.title_main, "field 'title_main'", TextView.class);
    target.title_sub = Utils.findRequiredViewAsType(source, R.id.title_sub, "field 'title_sub'", TextView.class);
    target.sbAnimSpeed = Utils.findRequiredViewAsType(source, R.id.sbAnimSpeed, "field 'sbAnimSpeed'", StartPointSeekBar.class);
    // The id is resolved by the exact name tvAnimDuartion, so a rename must change the layout and
    // this line together.
    target.tvAnimDuration = Utils.findRequiredViewAsType(source, R.id.tvAnimDuartion, "field 'tvAnimDuration'", TextView.class);
    // iv_text_cancel and iv_text_done are bound as fields with no listener; the clickable controls
    // are the separate ids iv_text_cancel1 and iv_text_done1 further down.
    target.iv_text_cancel = Utils.findRequiredViewAsType(source, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
    target.iv_text_done = Utils.findRequiredViewAsType(source, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
    target.textSelected1 = Utils.findRequiredViewAsType(source, R.id.textSelected1, "field 'textSelected1'", EditText.class);
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
    // The five text-tool labels from tv_font to tv_opacity are each bound as a field and as a
    // click source, so onClick receives the label view itself.
    view = Utils.findRequiredView(source, R.id.tv_font, "field 'tv_font' and method 'onClick'");
    target.tv_font = Utils.castView(view, R.id.tv_font, "field 'tv_font'", TextView.class);
    fontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alignment, "field 'tv_alignment' and method 'onClick'");
    target.tv_alignment = Utils.castView(view, R.id.tv_alignment, "field 'tv_alignment'", TextView.class);
    alignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_text_color, "field 'tv_text_color' and method 'onClick'");
    target.tv_text_color = Utils.castView(view, R.id.tv_text_color, "field 'tv_text_color'", TextView.class);
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shadow_color, "field 'tv_shadow_color' and method 'onClick'");
    target.tv_shadow_color = Utils.castView(view, R.id.tv_shadow_color, "field 'tv_shadow_color'", TextView.class);
    shadowColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_opacity, "field 'tv_opacity' and method 'onClick'");
    target.tv_opacity = Utils.castView(view, R.id.tv_opacity, "field 'tv_opacity'", TextView.class);
    opacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_align, "field 'btn_right_align' and method 'onClick'");
    target.btn_right_align = Utils.castView(view, R.id.btn_right_align, "field 'btn_right_align'", ImageButton.class);
    rightAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left_align, "field 'btn_left_align' and method 'onClick'");
    target.btn_left_align = Utils.castView(view, R.id.btn_left_align, "field 'btn_left_align'", ImageButton.class);
    leftAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_premium sits among the alignment buttons but is bound as a field only, with no listener
    // attached here.
    target.btn_premium = Utils.findRequiredViewAsType(source, R.id.btn_premium, "field 'btn_premium'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_centre_align, "field 'btn_centre_align' and method 'onClick'");
    target.btn_centre_align = Utils.castView(view, R.id.btn_centre_align, "field 'btn_centre_align'", ImageButton.class);
    centreAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_tool_alignment = Utils.findRequiredViewAsType(source, R.id.text_tool_alignment, "field 'text_tool_alignment'", ViewGroup.class);
    // The description names only the method because no activity field receives this view, so an
    // error here mentions onClick alone.
    view = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
    watermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_text_cancel1 and iv_text_done1 are the click targets, distinct from the iv_text_cancel
    // and iv_text_done fields bound earlier.
    view = Utils.findRequiredView(source, R.id.iv_text_cancel1, "method 'onClick'");
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_done1, "method 'onClick'");
    textDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // fullScreen, save, back and ib_hide are bound the same way: one listener each, stored only in
    // this class.
    view = Utils.findRequiredView(source, R.id.fullScreen, "method 'onClick'");
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding; the constructor returns only after all twenty stored click views have been
    // assigned.
    view = Utils.findRequiredView(source, R.id.ib_hide, "method 'onClick'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undo the constructor in two passes, first clearing every activity field, then removing and
   * dropping each stored click view; call it at most once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the steps below can still reach the
    // activity while this object already reads as unbound.
    FrameVideoActivity target = this.target;
    // Calling unbind(); unbind(); throws on the second call with "Bindings already cleared."
    // because the first call left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field pass, so a throw there would still leave this binding marked as
    // unbound.
    this.target = null;

    // After this pass the activity must not read these fields, or it gets a NullPointerException;
    // the click-only views have no field here and are handled in the listener pass below.
    target.viewText = null;
    target.tvNoImage = null;
    target.rlEditView = null;
    target.ivAddPage = null;
    target.viewText1 = null;
    target.recordLayout = null;
    target.mainCover = null;
    target.main = null;
    target.ivEditMode = null;
    target.vgVideoFormat = null;
    target.vgAnimation = null;
    target.card_view = null;
    target.iv_background = null;
    target.rv_font = null;
    target.rv_color = null;
    target.rv_shadow_color = null;
    target.sbTextOpacity = null;
    target.animFrameLayout = null;
    target.cv_alignment = null;
    target.topView = null;
    target.click = null;
    target.parentView = null;
    target.category = null;
    target.catTheme = null;
    target.catEdit = null;
    target.catMusic = null;
    target.catSettings = null;
    target.catSticker = null;
    target.cattextedit = null;
    target.lay_gallery = null;
    target.lay_sticker = null;
    target.catBackground = null;
    target.bottomToolbar = null;
    target.tabLayout = null;
    target.tlcatLayout = null;
    target.tab_content = null;
    target.rv_theme = null;
    target.rv_imageList = null;
    target.rv_crop = null;
    target.cv_volume = null;
    target.cv_add_music = null;
    target.cv_delete_music = null;
    target.cv_trim_music = null;
    target.sbVolume = null;
    target.rv_audio = null;
    target.rlSubMusicTool = null;
    target.llMusicOptions = null;
    target.sbStickerOpacity = null;
    target.vgStickerOpacity = null;
    target.lay_frame = null;
    target.rlSubTool = null;
    target.rv_bg_texture = null;
    target.rv_bg_color = null;
    target.cb_bg_color = null;
    target.cb_bg_texture = null;
    target.cb_blur = null;
    target.loading_indicator_view = null;
    target.tvProgress = null;
    target.progress_bar = null;
    target.title_main = null;
    target.title_sub = null;
    target.sbAnimSpeed = null;
    target.tvAnimDuration = null;
    target.iv_text_cancel = null;
    target.iv_text_done = null;
    target.textSelected1 = null;
    target.textSelected = null;
    target.tv_font = null;
    target.tv_alignment = null;
    target.tv_text_color = null;
    target.tv_shadow_color = null;
    target.tv_opacity = null;
    target.btn_right_align = null;
    target.btn_left_align = null;
    target.btn_premium = null;
    target.btn_centre_align = null;
    target.text_tool_alignment = null;

    // Removing the listener drops the anonymous instance that captured the activity, which setting
    // the reference to null alone would not do. None of these fields can be null here, since an
    // object exists only if the constructor finished.
    addPageView.setOnClickListener(null);
    addPageView = null;
    editModeView.setOnClickListener(null);
    editModeView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    addMusicView.setOnClickListener(null);
    addMusicView = null;
    deleteMusicView.setOnClickListener(null);
    deleteMusicView = null;
    fontView.setOnClickListener(null);
    fontView = null;
    alignmentView.setOnClickListener(null);
    alignmentView = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    shadowColorView.setOnClickListener(null);
    shadowColorView = null;
    opacityView.setOnClickListener(null);
    opacityView = null;
    rightAlignView.setOnClickListener(null);
    rightAlignView = null;
    leftAlignView.setOnClickListener(null);
    leftAlignView = null;
    centreAlignView.setOnClickListener(null);
    centreAlignView = null;
    // The click-only views from watermark onward are released the same way, even though no
    // activity field was cleared for them above.
    watermarkView.setOnClickListener(null);
    watermarkView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    textDoneView.setOnClickListener(null);
    textDoneView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    // After hideView, the last of the twenty, the binding holds no views or activity, and any
    // further unbind throws at the null check.
    hideView.setOnClickListener(null);
    hideView = null;
  }
}
