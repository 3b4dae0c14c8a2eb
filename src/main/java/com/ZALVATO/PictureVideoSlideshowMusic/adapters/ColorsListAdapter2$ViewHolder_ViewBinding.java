/*
 * Connects a ColorsListAdapter2.ViewHolder to the views of its inflated row and later undoes that
 * link. The constructor looks up each view by id and stores it in the holder's fields. It also
 * sends clicks on the cont view to the holder's onClick. unbind clears those fields and removes
 * the listener, so it must only run after the constructor has finished.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class ColorsListAdapter2$ViewHolder_ViewBinding implements Unbinder {
    private ColorsListAdapter2.ViewHolder target;

    private View contView;

    /**
     * Each lookup throws an exception naming the field if the row layout lacks that id, so the
     * layout and the holder's fields must stay in step.
     */
    public ColorsListAdapter2$ViewHolder_ViewBinding(final ColorsListAdapter2.ViewHolder target, View source) {
        this.target = target;

        target.circularVIew = Utils.findRequiredViewAsType(source, R.id.circularVIew, "field 'circularVIew'", ViewGroup.class);
        target.rectView = Utils.findRequiredViewAsType(source, R.id.rectView, "field 'rectView'", FrameLayout.class);
        target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
        target.viewColorSelector = Utils.findRequiredView(source, R.id.viewColorSelector, "field 'viewColorSelector'");
        target.viewRectColor = Utils.findRequiredViewAsType(source, R.id.viewRectColor, "field 'viewRectColor'", CardView.class);
        target.viewRectSelector = Utils.findRequiredViewAsType(source, R.id.viewRectSelector, "field 'viewRectSelector'", CardView.class);
        contView = target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
        // The debouncing wrapper drops repeated clicks that arrive in quick succession before
        // passing one on to onClick.
        contView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
    }

    @Override
    public void unbind() {
        ColorsListAdapter2.ViewHolder target = this.target;

        target.circularVIew = null;
        target.rectView = null;
        target.viewColor = null;
        target.viewColorSelector = null;
        target.viewRectColor = null;
        target.viewRectSelector = null;

        contView.setOnClickListener(null);
        target.cont = null;
    }
}
