/*
 * Wires a FontListAdapter.ViewHolder to its row. The constructor finds the txt and cont views by
 * id and sends debounced clicks on cont to the holder's onClick; unbind clears both fields and
 * removes the listener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FontListAdapter.ViewHolder target;

    private View contView;

    public FontListAdapter$ViewHolder_ViewBinding(final FontListAdapter.ViewHolder target,
        View source) {
        this.target = target;

        // This lookup throws if the row layout lacks the id, with the quoted field name in the
        // message.
        target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
        contView = target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
        contView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
    }

    @Override
    public void unbind() {
        FontListAdapter.ViewHolder target = this.target;

        target.txt = null;

        contView.setOnClickListener(null);
        target.cont = null;
    }
}
