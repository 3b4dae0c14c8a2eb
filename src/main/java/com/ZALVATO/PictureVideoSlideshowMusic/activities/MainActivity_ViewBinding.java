/*
 * Extends the base activity binding by also finding the ad container for MainActivity. unbind
 * clears that field first and then calls super, so the base bindings are cleared as well.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

/**
 * Binds the ad container view of {@link MainActivity}.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;

    super.unbind();
  }
}
