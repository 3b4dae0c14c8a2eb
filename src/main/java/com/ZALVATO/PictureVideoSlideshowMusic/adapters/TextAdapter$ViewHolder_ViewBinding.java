/*
 * Connects a TextAdapter.ViewHolder to its row. The text view and the frame become holder fields.
 * The four style buttons and the show-case view each get a debounced click listener that calls the
 * same holder onClick, which tells them apart by view id. Every clickable view is also kept in its
 * own field here, because the holder does not hold all of them and unbind needs each one to detach
 * its listener.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import me.grantland.widget.AutofitTextView;

public class TextAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TextAdapter.ViewHolder target;

    /**
     * One reference per clickable view, held so that unbind can remove each listener after the
     * holder's fields are cleared.
     */
    private View regularView;

    private View boldView;

    private View italicView;

    private View editView;

    private View showCaseView;

    public TextAdapter$ViewHolder_ViewBinding(final TextAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // tv_text and frame are display-only here and get no listener.
        viewHolder.tv_text = Utils.findRequiredViewAsType(view, R.id.tv_text, "field 'tv_text'", AutofitTextView.class);
        viewHolder.frame = Utils.findRequiredViewAsType(view, R.id.frame, "field 'frame'", ViewGroup.class);
        // Each button is found as a plain View, cast to ImageView for the holder, and the uncast
        // reference is kept for unbind.
        View regular = Utils.findRequiredView(view, R.id.iv_regular, "field 'iv_regular' and method 'onClick'");
        viewHolder.iv_regular = Utils.castView(regular, R.id.iv_regular, "field 'iv_regular'", ImageView.class);
        this.regularView = regular;
        // All five listeners call the same method; the view passed in is what tells onClick which
        // one was tapped.
        regular.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        View bold = Utils.findRequiredView(view, R.id.iv_bold, "field 'iv_bold' and method 'onClick'");
        viewHolder.iv_bold = Utils.castView(bold, R.id.iv_bold, "field 'iv_bold'", ImageView.class);
        this.boldView = bold;
        bold.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        View italic = Utils.findRequiredView(view, R.id.iv_italic, "field 'iv_italic' and method 'onClick'");
        viewHolder.iv_italic = Utils.castView(italic, R.id.iv_italic, "field 'iv_italic'", ImageView.class);
        this.italicView = italic;
        italic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        View edit = Utils.findRequiredView(view, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
        viewHolder.iv_edit = Utils.castView(edit, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        this.editView = edit;
        edit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        // The show-case view has no holder field, only a listener, so this binding holds the only
        // reference to it.
        this.showCaseView = Utils.findRequiredView(view, R.id.cv_show_case, "method 'onClick'");
        this.showCaseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
    }

    /**
     * Clears the fields and the click listeners; a second call throws.
     */
    @Override
    public void unbind() {
        TextAdapter.ViewHolder target = this.target;
        // Nulling target first turns a repeat call into this exception before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The holder has only six fields to clear; the show-case view is not one of them.
        target.tv_text = null;
        target.frame = null;
        target.iv_regular = null;
        target.iv_bold = null;
        target.iv_italic = null;
        target.iv_edit = null;

        // The listeners are removed through the saved references, because the holder's fields are
        // already null at this point.
        regularView.setOnClickListener(null);
        regularView = null;
        boldView.setOnClickListener(null);
        boldView = null;
        italicView.setOnClickListener(null);
        italicView = null;
        editView.setOnClickListener(null);
        editView = null;
        // The show-case view can be reached only through this field, so its listener is cleared
        // here as well.
        showCaseView.setOnClickListener(null);
        showCaseView = null;
    }
}
