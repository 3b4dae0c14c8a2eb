/*
 * Finds the views of an ImageVideoActivity's layout by id and stores them in the activity's
 * fields. For 21 of those views it also installs a debouncing click listener that forwards to the
 * activity's single onClick. The constructor needs a source view whose layout has already been
 * inflated, because every lookup is required. unbind undoes the work: it nulls the activity
 * fields, then detaches the listeners through the view* fields kept here. A binding can be unbound
 * only once.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fallingView.SnowfallView;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageAnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;

/**
 * Binds the views of {@link ImageVideoActivity} and routes their clicks to its onClick method.
 */
public class ImageVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private ImageVideoActivity target;

  /**
   * Each view* field keeps a view that got a click listener, so that unbind can detach it later.
   * Six of them (watermark, save, back, sort, both add-image views and hide) have no matching
   * activity field, so these fields are the only reference to those views.
   */
  private View viewCvVolume;

  private View viewCvAddMusic;

  private View viewCvDeleteMusic;

  private View viewIvTextCancel;

  private View viewIvTextDone;

  private View viewBtnPremium;

  private View viewThemeLayout;

  private View viewEditLayout;

  private View viewMusicLayout;

  private View viewStickerLayout;

  private View viewTextLayout;

  private View viewFrameLayout;

  private View viewCanvasLayout;

  private View viewBackgroundLayout;

  private View viewWatermarkRel;

  private View viewSave;

  private View viewBack;

  private View viewSortImages;

  private View viewAddMoreImage;

  private View viewAddMoreImage1;

  private View viewIbHide;

  /**
   * Every lookup is a "required" one: if the id is missing from source, or the view is not the
   * expected type, the call throws an exception whose message carries the quoted field
   * description. Fields are assigned in the order of the calls, so a failure part way leaves the
   * earlier fields set.
   */
  public ImageVideoActivity_ViewBinding(final ImageVideoActivity target, View source) {
    this.target = target;

    target.catSticker = Utils.findRequiredViewAsType(source, R.id.catSticker, "field 'catSticker'", ViewGroup.class);
    // viewText is typed as a plain View, so this lookup does no cast and accepts any view type
    // under that id.
    target.viewText = Utils.findRequiredView(source, R.id.llViewText, "field 'viewText'");
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
    target.catBoder = Utils.findRequiredViewAsType(source, R.id.catBoder, "field 'catBoder'", ViewGroup.class);
    target.snowview = Utils.findRequiredViewAsType(source, R.id.snowview, "field 'snowview'", SnowfallView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", ImageFrameLayout.class);
    target.mainCover = Utils.findRequiredViewAsType(source, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", CardView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    // The id animLayout fills the field animFrameLayout. Several other fields also differ from
    // their ids, for example theme to catTheme and llViewText to viewText.
    target.animFrameLayout = Utils.findRequiredViewAsType(source, R.id.animLayout, "field 'animFrameLayout'", ImageAnimFrameLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ViewGroup.class);
    target.catTheme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'catTheme'", ViewGroup.class);
    target.catEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'catEdit'", ViewGroup.class);
    target.catMusic = Utils.findRequiredViewAsType(source, R.id.music, "field 'catMusic'", ViewGroup.class);
    target.catSettings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'catSettings'", ViewGroup.class);
    target.subcatBg = Utils.findRequiredViewAsType(source, R.id.background, "field 'subcatBg'", ViewGroup.class);
    target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", ViewGroup.class);
    target.rv_theme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rv_theme'", RecyclerView.class);
    target.rv_imageList = Utils.findRequiredViewAsType(source, R.id.rv_imageList, "field 'rv_imageList'", RecyclerView.class);
    target.rv_crop = Utils.findRequiredViewAsType(source, R.id.rv_crop, "field 'rv_crop'", RecyclerView.class);
    // A scratch variable reused for each clickable view. Each block stores it in its own field
    // before it is overwritten.
    View view;
    // The description names both the field and onClick because one failed lookup breaks both the
    // field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.cv_volume, "field 'cv_volume' and method 'onClick'");
    // castView checks the type of the view already found instead of looking the id up a second
    // time.
    target.cv_volume = Utils.castView(view, R.id.cv_volume, "field 'cv_volume'", ViewGroup.class);
    // Stored so unbind can call setOnClickListener(null) on this exact view.
    viewCvVolume = view;
    // ButterKnife's DebouncingOnClickListener turns rapid repeated clicks into a single doClick
    // call. Without it, a quick double tap could run the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 21 listeners call the same target.onClick(v), so the activity must tell the sources
        // apart by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_add_music, "field 'cv_add_music' and method 'onClick'");
    target.cv_add_music = Utils.castView(view, R.id.cv_add_music, "field 'cv_add_music'", ViewGroup.class);
    viewCvAddMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_delete_music, "field 'cv_delete_music' and method 'onClick'");
    target.cv_delete_music = Utils.castView(view, R.id.cv_delete_music, "field 'cv_delete_music'", ViewGroup.class);
    viewCvDeleteMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // cv_trim_music is bound as a field but gets no listener here, unlike the volume, add and
    // delete music views just above.
    target.cv_trim_music = Utils.findRequiredViewAsType(source, R.id.cv_trim_music, "field 'cv_trim_music'", ViewGroup.class);
    target.tvNoImage = Utils.findRequiredViewAsType(source, R.id.tvNoImage, "field 'tvNoImage'", TextView.class);
    // StartPointSeekBar is a project widget; it is only cast here, and its behaviour is not set up
    // by this binding.
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", StartPointSeekBar.class);
    // The field rv_audio comes from the id rv_audio_list.
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio'", RecyclerView.class);
    target.rlSubMusicTool = Utils.findRequiredViewAsType(source, R.id.rlSubMusicTool, "field 'rlSubMusicTool'", ViewGroup.class);
    target.llMusicOptions = Utils.findRequiredViewAsType(source, R.id.llMusicOptions, "field 'llMusicOptions'", ViewGroup.class);
    target.lay_gallery = Utils.findRequiredViewAsType(source, R.id.lay_gallery, "field 'lay_gallery'", CardView.class);
    target.lay_sticker = Utils.findRequiredViewAsType(source, R.id.lay_sticker, "field 'lay_sticker'", CardView.class);
    target.rv_bg_texture = Utils.findRequiredViewAsType(source, R.id.rv_bg_texture, "field 'rv_bg_texture'", RecyclerView.class);
    target.rv_bg_color = Utils.findRequiredViewAsType(source, R.id.rv_bg_color, "field 'rv_bg_color'", RecyclerView.class);
    target.cb_bg_color = Utils.findRequiredViewAsType(source, R.id.cb_bg_color, "field 'cb_bg_color'", CheckBox.class);
    target.cb_bg_texture = Utils.findRequiredViewAsType(source, R.id.cb_bg_texture, "field 'cb_bg_texture'", CheckBox.class);
    target.cb_blur = Utils.findRequiredViewAsType(source, R.id.cb_blur, "field 'cb_blur'", CheckBox.class);
    // adContainerView is bound here as well as in MainActivity's binding; each binding fills its
    // own activity's field.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    target.lay_Text = Utils.findRequiredViewAsType(source, R.id.lay_Text, "field 'lay_Text'", FrameLayout.class);
    target.rv_border = Utils.findRequiredViewAsType(source, R.id.rv_border, "field 'rv_border'", RecyclerView.class);
    target.img_border = Utils.findRequiredViewAsType(source, R.id.img_border, "field 'img_border'", ImageView.class);
    // The text cancel and done icons are both stored as fields and wired to onClick.
    view = Utils.findRequiredView(source, R.id.iv_text_cancel, "field 'iv_text_cancel' and method 'onClick'");
    target.iv_text_cancel = Utils.castView(view, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
    viewIvTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_done, "field 'iv_text_done' and method 'onClick'");
    target.iv_text_done = Utils.castView(view, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
    viewIvTextDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_premium is an ImageView. The clickable layouts after it are cast to LinearLayout, so
    // changing one of them in XML to another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.btn_premium, "field 'btn_premium' and method 'onClick'");
    target.btn_premium = Utils.castView(view, R.id.btn_premium, "field 'btn_premium'", ImageView.class);
    viewBtnPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each category layout below follows the same pattern: find the view, cast it into the field,
    // keep it for unbind, and attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.theme_layout, "field 'theme_layout' and method 'onClick'");
    target.theme_layout = Utils.castView(view, R.id.theme_layout, "field 'theme_layout'", LinearLayout.class);
    viewThemeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_layout, "field 'edit_layout' and method 'onClick'");
    target.edit_layout = Utils.castView(view, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    viewEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_layout, "field 'music_layout' and method 'onClick'");
    target.music_layout = Utils.castView(view, R.id.music_layout, "field 'music_layout'", LinearLayout.class);
    viewMusicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_layout, "field 'sticker_layout' and method 'onClick'");
    target.sticker_layout = Utils.castView(view, R.id.sticker_layout, "field 'sticker_layout'", LinearLayout.class);
    viewStickerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_layout, "field 'text_layout' and method 'onClick'");
    target.text_layout = Utils.castView(view, R.id.text_layout, "field 'text_layout'", LinearLayout.class);
    viewTextLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_layout, "field 'frame_layout' and method 'onClick'");
    target.frame_layout = Utils.castView(view, R.id.frame_layout, "field 'frame_layout'", LinearLayout.class);
    viewFrameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.canvas_layout, "field 'canvas_layout' and method 'onClick'");
    target.canvas_layout = Utils.castView(view, R.id.canvas_layout, "field 'canvas_layout'", LinearLayout.class);
    viewCanvasLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_layout, "field 'background_layout' and method 'onClick'");
    target.background_layout = Utils.castView(view, R.id.background_layout, "field 'background_layout'", LinearLayout.class);
    viewBackgroundLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The sticker opacity seek bar and its container are bound without listeners.
    target.sbStickerOpacity = Utils.findRequiredViewAsType(source, R.id.sbStickerOpacity, "field 'sbStickerOpacity'", StartPointSeekBar.class);
    target.vgStickerOpacity = Utils.findRequiredViewAsType(source, R.id.vgStickerOpacity, "field 'vgStickerOpacity'", ViewGroup.class);
    // From here on the lookups only wire clicks. The description mentions only onClick because no
    // activity field receives these views.
    view = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
    viewWatermarkRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The save view's click also goes to target.onClick.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back is a layout view, not the system back key; its click goes through onClick like the
    // others.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_images, "method 'onClick'");
    viewSortImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // add_more_image and add_more_image1 are two separate views with separate listeners, both
    // routed to the same onClick.
    view = Utils.findRequiredView(source, R.id.add_more_image, "method 'onClick'");
    viewAddMoreImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_more_image1, "method 'onClick'");
    viewAddMoreImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ib_hide is the last clickable view bound.
    view = Utils.findRequiredView(source, R.id.ib_hide, "method 'onClick'");
    viewIbHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor. Clearing the fields lets the activity drop its references to the
   * view tree, and clearing the listeners removes the anonymous listeners that capture target.
   */
  @Override
  public void unbind() {
    ImageVideoActivity target = this.target;
    // A second unbind, or unbind after a failed setup that left target unset, throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a re-entrant or repeated call sees null and throws.
    this.target = null;

    // Every activity field assigned in the constructor is nulled, in the same order it was bound.
    target.catSticker = null;
    target.viewText = null;
    target.textSelected = null;
    target.catBoder = null;
    target.snowview = null;
    target.recordLayout = null;
    target.mainCover = null;
    target.main = null;
    target.iv_background = null;
    target.animFrameLayout = null;
    target.category = null;
    target.catTheme = null;
    target.catEdit = null;
    target.catMusic = null;
    target.catSettings = null;
    target.subcatBg = null;
    target.tab_content = null;
    target.rv_theme = null;
    target.rv_imageList = null;
    target.rv_crop = null;
    target.cv_volume = null;
    target.cv_add_music = null;
    target.cv_delete_music = null;
    target.cv_trim_music = null;
    target.tvNoImage = null;
    target.sbVolume = null;
    target.rv_audio = null;
    target.rlSubMusicTool = null;
    target.llMusicOptions = null;
    target.lay_gallery = null;
    target.lay_sticker = null;
    target.rv_bg_texture = null;
    target.rv_bg_color = null;
    target.cb_bg_color = null;
    target.cb_bg_texture = null;
    target.cb_blur = null;
    target.adContainerView = null;
    target.lay_Text = null;
    target.rv_border = null;
    target.img_border = null;
    target.iv_text_cancel = null;
    target.iv_text_done = null;
    target.btn_premium = null;
    target.theme_layout = null;
    target.edit_layout = null;
    target.music_layout = null;
    target.sticker_layout = null;
    target.text_layout = null;
    target.frame_layout = null;
    target.canvas_layout = null;
    target.background_layout = null;
    target.sbStickerOpacity = null;
    target.vgStickerOpacity = null;

    // Each stored view loses its listener before the field is dropped. Otherwise the view would
    // keep a listener holding the activity after unbind.
    viewCvVolume.setOnClickListener(null);
    viewCvVolume = null;
    viewCvAddMusic.setOnClickListener(null);
    viewCvAddMusic = null;
    viewCvDeleteMusic.setOnClickListener(null);
    viewCvDeleteMusic = null;
    viewIvTextCancel.setOnClickListener(null);
    viewIvTextCancel = null;
    viewIvTextDone.setOnClickListener(null);
    viewIvTextDone = null;
    viewBtnPremium.setOnClickListener(null);
    viewBtnPremium = null;
    viewThemeLayout.setOnClickListener(null);
    viewThemeLayout = null;
    viewEditLayout.setOnClickListener(null);
    viewEditLayout = null;
    viewMusicLayout.setOnClickListener(null);
    viewMusicLayout = null;
    viewStickerLayout.setOnClickListener(null);
    viewStickerLayout = null;
    viewTextLayout.setOnClickListener(null);
    viewTextLayout = null;
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewCanvasLayout.setOnClickListener(null);
    viewCanvasLayout = null;
    viewBackgroundLayout.setOnClickListener(null);
    viewBackgroundLayout = null;
    viewWatermarkRel.setOnClickListener(null);
    viewWatermarkRel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSortImages.setOnClickListener(null);
    viewSortImages = null;
    viewAddMoreImage.setOnClickListener(null);
    viewAddMoreImage = null;
    viewAddMoreImage1.setOnClickListener(null);
    viewAddMoreImage1 = null;
    viewIbHide.setOnClickListener(null);
    viewIbHide = null;
  }
}
