/*
 * Checks the home screen's buttons in MainActivity. The preview button starts FramePreviewActivity
 * with no images. The folder, settings and tutorial buttons each show their fragment, which is
 * then popped, and the tutorial shows its no-internet view when no network is active. The privacy
 * policy button sends an ACTION_VIEW intent for the policy URL string. A second test feeds a
 * camera photo back to the activity and checks that the slideshow editor gets a file copy of it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.NextActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FolderFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FramePreviewActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.SettingsFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.WebviewFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {
    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = StartTest.launch();

        StartTest.tap(activity.findViewById(R.id.prev));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FramePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is started with no selection at all, not with an empty list.
        assertNull(preview.getStringArrayListExtra("SELECTED_IMAGES"));

        assertOpens(activity, R.id.iv_folder, FolderFragment.class);
        assertOpens(activity, R.id.iv_setting, SettingsFragment.class);
        // Clearing the active network before the tap makes WebviewFrag start offline, so
        // tvNoInternet must be shown.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Fragment tutorial = assertOpens(activity, R.id.iv_tutorial, WebviewFrag.class);
        assertTrue(tutorial.getView().findViewById(R.id.tvNoInternet).isShown());

        Uri policy = Uri.parse(activity.getString(R.string.privacyPolicyUrl));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Registers a made-up browser for exactly this ACTION_VIEW intent so the package manager
        // can resolve it. The intent that is then started must carry the same action and Uri.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, policy), browser);
        StartTest.tap(activity.findViewById(R.id.iv_privacy_policy));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(policy, view.getData());
    }

    @Test
    public void aPhotoFromTheCameraOpensTheSlideshowEditor() throws Exception {
        MainActivity activity = StartTest.launch();
        // Calls the handler directly with a null argument, then takes the camera intent it started
        // for a result.
        activity.openCamera(null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera writes its photo into the Uri it was given.
        Uri photo = camera.getParcelableExtra("output");
        // Registers three bytes as the content behind the photo's Uri. The editor's first path
        // must then be a file of exactly 3 bytes, which shows the photo was copied to a file.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(NextActivity.class.getName(), editor.getAction());
        ArrayList<String> images = editor.getStringArrayListExtra("SELECTED_IMAGES");
        assertEquals(3, new File(images.get(0)).length());
    }

    /** Taps a home button, checks that the fragment it opens is shown, and goes back home. */
    private static Fragment assertOpens(MainActivity activity, int button, Class<? extends Fragment> screen) {
        StartTest.tap(activity.findViewById(button));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(screen.getName());
        assertTrue(fragment.isVisible());
        // Pops back home at once, so the next call finds the home buttons again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        return fragment;
    }
}
