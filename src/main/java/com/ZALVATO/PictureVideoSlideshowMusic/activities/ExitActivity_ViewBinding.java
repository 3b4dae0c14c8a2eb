/*
 * Binds ExitActivity's yes and cancel views to its onClick method in the form ButterKnife bindings
 * take. The constructor looks up both views, failing if either is absent, and routes their clicks
 * through debouncing listeners. unbind clears both listeners, drops every reference, and may be
 * called only once per binding.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private ExitActivity target;

    private View yesView;
    private View cancelView;

    public ExitActivity_ViewBinding(final ExitActivity exitActivity, View source) {
        target = exitActivity;

        // findRequiredView throws if the id is not in the view tree; the string names the bound
        // method for that error message.
        View view = Utils.findRequiredView(source, R.id.yes, "method 'onClick'");
        yesView = view;
        // DebouncingOnClickListener drops taps that arrive too close together, so one press cannot
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                exitActivity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                exitActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks an already unbound binding, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("ButterKnife.unbind() called twice. Did you forget to call ButterKnife.bind()?");
        }
        target = null;

        yesView.setOnClickListener(null);
        yesView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
