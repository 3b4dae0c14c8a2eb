/*
 * Connects FramePreviewFragment to its inflated layout. The constructor assigns the bottom
 * TabLayout to target.tabLayout and gives the folder and privacy-policy icons debounced listeners
 * that forward to target.onClick. unbind undoes all of this and may run only once.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.google.android.material.tabs.TabLayout;

public class FramePreviewFragment_ViewBinding implements Unbinder {
    private FramePreviewFragment target;

    /**
     * Kept so unbind can detach the listener.
     */
    private View folderView;

    private View privacyPolicyView;

    public FramePreviewFragment_ViewBinding(final FramePreviewFragment target, View source) {
        this.target = target;

        View view;
        // Fails when the id is missing from the layout, naming the field in the error message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_folder, "method 'onClick'");
        folderView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_privacy_policy, "method 'onClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FramePreviewFragment target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field and listeners stops the fragment and views from keeping references to
        // each other after unbind.
        target.tabLayout = null;

        folderView.setOnClickListener(null);
        folderView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
