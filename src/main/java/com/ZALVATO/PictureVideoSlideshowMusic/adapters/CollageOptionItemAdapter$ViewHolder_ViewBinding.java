/*
 * Wires a CollageOptionItemAdapter.ViewHolder to its row: the constructor finds four views by id
 * and stores them in the holder's fields. It also routes taps on the main view to the holder's
 * onClick through a debounced listener, which drops a second tap that comes in quick succession.
 * unbind undoes all of this and may run only once; a null target marks a binding that is already
 * cleared.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.AnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;

public class CollageOptionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; later calls check it to detect a
     * repeat.
     */
    private CollageOptionItemAdapter.ViewHolder target;

    private View mainView;
    
    public CollageOptionItemAdapter$ViewHolder_ViewBinding(final CollageOptionItemAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.animFrameLayout = Utils.findRequiredViewAsType(view, R.id.animLayout, "field 'animFrameLayout'", AnimFrameLayout.class);
        viewHolder.recordLayout = Utils.findRequiredViewAsType(view, R.id.record_layout, "field 'recordLayout'", CustomFrameLayout.class);
        // findRequiredView throws when the id is missing from the inflated row. The string names
        // the field and method for that error message.
        View main = Utils.findRequiredView(view, R.id.main, "field 'main' and method 'onClick'");
        viewHolder.main = Utils.castView(main, R.id.main, "field 'main'", ViewGroup.class);
        // The uncast view is kept here so unbind can still reach it to remove the listener after
        // the holder's field is nulled.
        this.mainView = main;
        main.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        viewHolder.mainCover = Utils.findRequiredViewAsType(view, R.id.mainCover, "field 'mainCover'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CollageOptionItemAdapter.ViewHolder target = this.target;
        // Reading target into a local and then nulling the field makes a second unbind fail at
        // this check instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animFrameLayout = null;
        target.recordLayout = null;
        target.main = null;
        target.mainCover = null;

        // Detaching the listener drops the listener's reference to the holder.
        mainView.setOnClickListener(null);
        mainView = null;
    }
}
