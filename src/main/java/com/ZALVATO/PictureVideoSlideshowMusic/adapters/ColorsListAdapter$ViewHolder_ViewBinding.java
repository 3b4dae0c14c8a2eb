/*
 * Fills the seven view fields of a ColorsListAdapter.ViewHolder from its row by id, and sends taps
 * on the cont view to the holder's onClick through a debounced listener. unbind nulls all seven
 * fields and detaches that listener; a second call throws because the target is already cleared.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class ColorsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ColorsListAdapter.ViewHolder target;

    /**
     * Holds the clickable view so unbind can remove its listener after the holder's cont field is
     * nulled.
     */
    private View contView;
    
    public ColorsListAdapter$ViewHolder_ViewBinding(final ColorsListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.circularVIew = Utils.findRequiredViewAsType(view, R.id.circularVIew, "field 'circularVIew'", ViewGroup.class);
        viewHolder.rectView = Utils.findRequiredViewAsType(view, R.id.rectView, "field 'rectView'", FrameLayout.class);
        // viewColor and viewColorSelector stay plain Views, so no type is checked or cast for
        // them.
        viewHolder.viewColor = Utils.findRequiredView(view, R.id.viewColor, "field 'viewColor'");
        viewHolder.viewColorSelector = Utils.findRequiredView(view, R.id.viewColorSelector, "field 'viewColorSelector'");
        viewHolder.viewRectColor = Utils.findRequiredViewAsType(view, R.id.viewRectColor, "field 'viewRectColor'", FrameLayout.class);
        viewHolder.viewRectSelector = Utils.findRequiredViewAsType(view, R.id.viewRectSelector, "field 'viewRectSelector'", FrameLayout.class);
        // Any missing id makes the constructor throw, so the row layout must contain all seven
        // views.
        View cont = Utils.findRequiredView(view, R.id.cont, "field 'cont' and method 'onClick'");
        // No cast is needed because the holder's cont field is a plain View.
        viewHolder.cont = cont;
        this.contView = cont;
        cont.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ColorsListAdapter.ViewHolder target = this.target;
        // Nulling target before clearing the fields is what makes a second unbind fail at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circularVIew = null;
        target.rectView = null;
        target.viewColor = null;
        target.viewColorSelector = null;
        target.viewRectColor = null;
        target.viewRectSelector = null;
        target.cont = null;

        // The listener is removed through the saved reference, since the holder's field was nulled
        // above.
        contView.setOnClickListener(null);
        contView = null;
    }
}
