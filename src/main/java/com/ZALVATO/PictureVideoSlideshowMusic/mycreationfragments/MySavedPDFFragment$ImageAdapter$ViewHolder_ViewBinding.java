/*
 * Binds and releases the three views of a saved-PDF grid cell (the PDF thumbnail, its clickable
 * container and the delete area) for MySavedPDFFragment's ViewHolder, whose ButterKnife.bind call
 * reaches this class by name.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.mycreationfragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.DynamicPdfView;

public class MySavedPDFFragment$ImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MySavedPDFFragment.ImageAdapter.ViewHolder target;

    public MySavedPDFFragment$ImageAdapter$ViewHolder_ViewBinding(MySavedPDFFragment.ImageAdapter.ViewHolder target, View view) {
        this.target = target;
        // Each lookup throws if the pdf_inflate cell lacks the id or holds another view type under
        // it.
        target.pdfview = Utils.findRequiredViewAsType(view, R.id.pdfview, "field 'pdfview'", DynamicPdfView.class);
        target.cont = Utils.findRequiredViewAsType(view, R.id.cont, "field 'cont'", FrameLayout.class);
        target.lay_delete = Utils.findRequiredViewAsType(view, R.id.lay_delete, "field 'lay_delete'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MySavedPDFFragment.ImageAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfview = null;
        target.cont = null;
        target.lay_delete = null;
    }
}
