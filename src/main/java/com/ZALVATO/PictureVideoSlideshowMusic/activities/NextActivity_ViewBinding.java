/*
 * Binds NextActivity's views: the constructor finds each required view by ID in source and assigns
 * it to a field on the target. Five clickable views get debouncing listeners that all route to
 * target.onClick(v), and this binding keeps those five views so it can detach the listeners later.
 * unbind() reverses the work by clearing every field and listener. It may be called only once,
 * because a second call throws.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.StartPointSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * A missing view or one of the wrong type makes the lookup fail, and the quoted description names
 * the field or method it was meant for.
 */
public class NextActivity_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind(), which uses it to detect a repeated unbind.
    */
   private NextActivity target;
   /**
    * Views with click listeners are held here because some of them have no field on the target,
    * yet unbind() must still detach their listeners.
    */
   private View addMusicButton;
   private View deleteMusicButton;
   private View volumeButton;
   private View watermarkLayout;
   private View hideButton;

   /**
    * Runs the lookups in a fixed order, so the first missing ID stops the binding and leaves the
    * fields that follow unset.
    */
   public NextActivity_ViewBinding(final NextActivity target, View source) {
      this.target = target;
      target.loading_indicator_view = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loading_indicator_view'", RelativeLayout.class);
      target.mainlayout1 = Utils.findRequiredViewAsType(source, R.id.mainlayout1, "field 'mainlayout1'", RelativeLayout.class);
      target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
      target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
      target.title_main = Utils.findRequiredViewAsType(source, R.id.title_main, "field 'title_main'", TextView.class);
      target.title_sub = Utils.findRequiredViewAsType(source, R.id.title_sub, "field 'title_sub'", TextView.class);
      target.mainCard = Utils.findRequiredViewAsType(source, R.id.mainCard, "field 'mainCard'", CardView.class);
      target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", LinearLayout.class);
      target.catSticker = Utils.findRequiredViewAsType(source, R.id.catSticker, "field 'catSticker'", ViewGroup.class);
      target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", ViewGroup.class);
      target.sbStickerOpacity = Utils.findRequiredViewAsType(source, R.id.sbStickerOpacity, "field 'sbStickerOpacity'", StartPointSeekBar.class);
      target.lay_frame = Utils.findRequiredViewAsType(source, R.id.lay_frame, "field 'lay_frame'", FrameLayout.class);
      target.lay_gallery = Utils.findRequiredViewAsType(source, R.id.lay_gallery, "field 'lay_gallery'", CardView.class);
      target.lay_sticker = Utils.findRequiredViewAsType(source, R.id.lay_sticker, "field 'lay_sticker'", CardView.class);
      // This field is filled from the vgStickerOpacity ID, not from an ID with its own name.
      target.lay_sticker_drawable = Utils.findRequiredViewAsType(source, R.id.vgStickerOpacity, "field 'lay_sticker_drawable'", LinearLayout.class);
      target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
      // Bound as a plain View with no type check, so any view type with this ID is accepted.
      target.viewText = Utils.findRequiredView(source, R.id.llViewText, "field 'viewText'");
      target.catMusic = Utils.findRequiredViewAsType(source, R.id.music_, "field 'catMusic'", ViewGroup.class);
      target.llMusicOptions = Utils.findRequiredViewAsType(source, R.id.llMusicOptions, "field 'llMusicOptions'", ViewGroup.class);
      // Each clickable view is found once, cast for the field, stored for unbind(), and given its
      // listener.
      View view = Utils.findRequiredView(source, R.id.cv_add_music, "field 'cv_add_music' and method 'onClick'");
      target.cv_add_music = Utils.castView(view, R.id.cv_add_music, "field 'cv_add_music'", ViewGroup.class);
      this.addMusicButton = view;
      // DebouncingOnClickListener collapses rapid repeated taps into one call to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.cv_delete_music, "field 'cv_delete_music' and method 'onClick'");
      target.cv_delete_music = Utils.castView(view, R.id.cv_delete_music, "field 'cv_delete_music'", ViewGroup.class);
      this.deleteMusicButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      // Bound without a click listener, unlike the add, delete and volume buttons around it.
      target.cv_trim_music = Utils.findRequiredViewAsType(source, R.id.cv_trim_music, "field 'cv_trim_music'", ViewGroup.class);
      view = Utils.findRequiredView(source, R.id.cv_volume, "field 'cv_volume' and method 'onClick'");
      target.cv_volume = Utils.castView(view, R.id.cv_volume, "field 'cv_volume'", ViewGroup.class);
      this.volumeButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.rlSubMusicTool = Utils.findRequiredViewAsType(source, R.id.rlSubMusicTool, "field 'rlSubMusicTool'", ViewGroup.class);
      target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rv_audio'", RecyclerView.class);
      target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", StartPointSeekBar.class);
      // Only the listener is bound here; NextActivity gets no field for this view or for ib_hide.
      view = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
      this.watermarkLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.ib_hide, "method 'onClick'");
      this.hideButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   /**
    * Throws IllegalStateException on a second call.
    */
   public void unbind() {
      NextActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // target is cleared first, so any later unbind() call hits the guard above.
         this.target = null;
         target.loading_indicator_view = null;
         target.mainlayout1 = null;
         target.tvProgress = null;
         target.progress_bar = null;
         target.title_main = null;
         target.title_sub = null;
         target.mainCard = null;
         target.recycler_images = null;
         target.catSticker = null;
         target.tab_content = null;
         target.sbStickerOpacity = null;
         target.lay_frame = null;
         target.lay_gallery = null;
         target.lay_sticker = null;
         target.lay_sticker_drawable = null;
         target.textSelected = null;
         target.viewText = null;
         target.catMusic = null;
         target.llMusicOptions = null;
         target.cv_add_music = null;
         target.cv_delete_music = null;
         target.cv_trim_music = null;
         target.cv_volume = null;
         target.rlSubMusicTool = null;
         target.rv_audio = null;
         target.sbVolume = null;
         // The anonymous listeners capture target, so removing them stops the views from keeping
         // the activity reachable.
         this.addMusicButton.setOnClickListener(null);
         this.addMusicButton = null;
         this.deleteMusicButton.setOnClickListener(null);
         this.deleteMusicButton = null;
         this.volumeButton.setOnClickListener(null);
         this.volumeButton = null;
         this.watermarkLayout.setOnClickListener(null);
         this.watermarkLayout = null;
         this.hideButton.setOnClickListener(null);
         this.hideButton = null;
      }
   }
}
