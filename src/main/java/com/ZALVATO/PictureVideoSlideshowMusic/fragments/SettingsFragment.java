/*
 * Builds the settings screen from its layout and binds each control to one key of the default
 * SharedPreferences. Before inflating, it shows the host's action bar without its done button and,
 * when the host is the main screen, hides the ad. The duration choices are radio buttons made in
 * code from a string array, each tagged with its index. The stored index picks which one starts
 * checked, and a later change stores the new tag. The checkbox mirrors a boolean key and writes it
 * back on every toggle.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;

/**
 * The settings the slideshow editor reads from the default SharedPreferences: "textstyle", how
 * long each photo shows (0..4 for 0.5, 1, 2, 3 and 4 s; 2 when unset), and "openCanvas", true once
 * the editor has opened the canvas ratio screen on its first start (unchecking the box here asks
 * for it again).
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both casts are guarded by instanceof, so a host activity of another type skips the
        // action bar and ad changes.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
            ((BaseActivity) getActivity()).hideDoneButton();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        }
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

        RadioGroup durations = view.findViewById(R.id.photo_duration);
        String[] labels = getResources().getStringArray(R.array.photo_durations);
        // The duration index stored under "textstyle" is compared with each label's position. When
        // the key is unset, index 2 (the third label) starts checked. A stored value outside
        // 0..labels.length-1 leaves no button checked.
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // These buttons come from no layout, so they need generated ids for check() and the
            // listener to find them.
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            // The tag carries the button's position in the array, and the listener stores that
            // instead of the view id, which is generated anew each time the screen is built.
            button.setTag(i);
            durations.addView(button);
            if (i == prefs.getInt("textstyle", 2)) {
                durations.check(button.getId());
            }
        }
        // The listener is attached only after the saved choice is checked, so restoring it writes
        // nothing back.
        durations.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The Integer tag is unboxed to the int stored, and apply() saves without blocking
                // this callback.
                prefs.edit().putInt("textstyle", (Integer) group.findViewById(checkedId).getTag()).apply();
            }
        });

        CheckBox canvas = view.findViewById(R.id.canvas_shown);
        // An unset key reads as false, leaving the box unchecked.
        canvas.setChecked(prefs.getBoolean("openCanvas", false));
        canvas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.edit().putBoolean("openCanvas", checked).apply();
            }
        });
        return view;
    }
}
