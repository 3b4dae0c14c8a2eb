/*
 * Connects WebviewFrag's three view fields to the views of an inflated layout and later releases
 * them; ButterKnife.bind reaches this class through its name.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class WebviewFrag_ViewBinding implements Unbinder {
    private WebviewFrag target;

    public WebviewFrag_ViewBinding(WebviewFrag target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing or its view has another type, so the
        // layout must hold all three.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        target.tvNoInternet = Utils.findRequiredViewAsType(view, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebviewFrag target = this.target;
        // A second unbind fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvNoInternet = null;
        target.progressBar = null;
    }
}
