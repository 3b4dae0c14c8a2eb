/*
 * Butter Knife binding for StickerGalleryActivity: the constructor fills the back, premium,
 * content, title and ad container fields from the given view, and unbind clears them.
 * ButterKnife.bind(activity) passes the window's decor view, so every id must be in the activity
 * layout, and findRequiredViewAsType throws if one is missing or of the wrong type.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class StickerGalleryActivity_ViewBinding implements Unbinder {
    private StickerGalleryActivity target;

    public StickerGalleryActivity_ViewBinding(StickerGalleryActivity stickerGalleryActivity, View view) {
        this.target = stickerGalleryActivity;
        stickerGalleryActivity.back = (ImageView) Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
        stickerGalleryActivity.btn_premium = (ImageView) Utils.findRequiredViewAsType(view, R.id.btn_premium, "field 'btn_premium'", ImageView.class);
        stickerGalleryActivity.content_main = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.content_main, "field 'content_main'", RelativeLayout.class);
        stickerGalleryActivity.tv_title = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        stickerGalleryActivity.adContainerView = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StickerGalleryActivity target = this.target;
        // A second unbind throws, since clearing target first is what that check looks for.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.btn_premium = null;
        target.content_main = null;
        target.tv_title = null;
        target.adContainerView = null;
    }
}
