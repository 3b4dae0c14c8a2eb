/*
 * Hosts one fragment picked at launch. onCreate adds it only on a fresh start, and
 * onActivityResult finds it again by the intent's action and passes every result on, so the action
 * must be the same string the fragment was tagged with.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import helpers.AppUtils;

/**
 * Shows one fragment on activity_main: the intent's action names the fragment class, the intent's
 * extras are its arguments, and its class name is its tag (the tag BaseActivity and MainActivity
 * look fragments up by). Results of requests started on this activity go on to that fragment.
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After a restart the fragment manager has already restored the fragment.
        if (bundle == null) {
            addFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }

    /**
     * Same as MainActivity.setAdVisible: premium always hides the banner, whatever visible is.
     */
    public void updateAdVisibility(boolean visible) {
        // GONE, not INVISIBLE, so the hidden banner also gives up its space; for example, visible
        // true on a premium install still yields GONE.
        findViewById(R.id.adContainerView).setVisibility((visible && !AppUtils.isPremium(this)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as MainActivity.onAdClosed.
     */
    public void setupExtras() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null action, or a fragment not yet added, gives null here, and the result is then
        // dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getIntent().getAction());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
