/*
 * Hosts the app's main screens as fragments, gathers ad consent, and routes picker and camera
 * results. onCreate requests consent, initializes MobileAds at most once, builds the shared
 * adManager, and then either opens ImageEditFragment from a SELECTED_IMAGES extra or loads data in
 * the background and shows HomeFragment. Two atomic flags coordinate the first layout pass with
 * consent, so the home ad is shown whichever of the two happens last. onActivityResult dispatches
 * on the request code, and onBackPressed hands the back key to whichever known fragment is
 * visible.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FolderFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FramePreviewActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.HomeFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ImageEditFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import admanager.AdManager;
import admanager.AdManagerBuilder;
import consent.ConsentManager;
import consentform.ConsentError;
import database.FrameDatabase;
import helpers.AppUtils;
import utils.DataLoader;

public class MainActivity extends BaseActivity implements AdManager.Listener {
    /**
     * Filled by MainActivity_ViewBinding before onCreate reads it.
     */
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;

    /**
     * Makes initMobileAds run its body once, even though both onCreate and the consent callback
     * may call it.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    /**
     * Set by the first layout pass. initMobileAds reads it so that the home ad still appears when
     * layout finished before consent allowed ads.
     */
    private AtomicBoolean homeAdReady = new AtomicBoolean(false);
    private ConsentManager consentManager;
    /**
     * Static, so every new MainActivity replaces it in onCreate. pendingHomeAdShow is set to true
     * here before each showHomeAd call and is never reset in this class.
     */
    public static AdManager adManager;
    public static boolean pendingHomeAdShow = false;
    int screenWidth;
    int screenHeight;

    /**
     * Runs as a global layout listener, which fires on every layout pass. getAndSet lets only the
     * first call continue. That first call sets homeAdReady even when consent blocks ads: for
     * example, layout happens first with no consent, so the method returns; later consent arrives,
     * and initMobileAds sees the flag and shows the ad.
     */
    private void showHomeAdOnLayout() {
        if (homeAdReady.getAndSet(true)) return;
        if (!consentManager.canRequestAds()) return;
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment != null && homeFragment.isVisible()) {
            pendingHomeAdShow = true;
            homeFragment.showHomeAd();
        }
    }

    /**
     * A null error means the form finished without a problem, so no toast is shown.
     */
    private void showToastMessage(@Nullable ConsentError error) {
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The AdManager.Listener callback for a closed ad; nothing happens here.
     */
    public void onAdClosed() {
    }

    /**
     * Home has its own premium button and ad slot, so the activity's action bar and banner are
     * hidden and the background set in onCreate is restored.
     */
    public void onHomeShown() {
        hideActionBar();
        setAdVisible(false);
        main_layout.setBackground(null);
    }

    /**
     * Premium users never prepare or load ads. prepare is called before load on the same
     * adManager.
     */
    private void setupAds() {
        if (!AppUtils.isPremium(MainActivity.this)) {
            adManager.prepare();
            adManager.load();
        }
    }

    /**
     * The banner is shown only when the caller asks for it and the user is not premium. GONE also
     * frees the space the container would take.
     */
    public void setAdVisible(boolean visible) {
        adContainerView.setVisibility((visible && !AppUtils.isPremium(MainActivity.this)) ? View.VISIBLE : View.GONE);
    }

    public void showPrivacyOptionsForm() {
        // Form errors are only shown as a toast; nothing else depends on them.
        consentManager.showPrivacyOptionsForm(MainActivity.this, error -> {
            showToastMessage(error);
        });
    }

    /**
     * Runs DataLoader.load off the main thread. The AsyncTask overrides only delegate to the run,
     * progress and finished hooks, and the progress and finished hooks do nothing.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        protected Void runInBackground(Void... params) {
            DataLoader.load(MainActivity.this);
            return null;
        }

        protected void onWorkProgress(Void... values) {
        }

        protected void onWorkFinished(Void result) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onWorkFinished(result);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onWorkProgress(values);
        }
    }

    /**
     * The completion callback is empty, so nothing waits for initialization before the home ad is
     * requested below.
     */
    private void initMobileAds() {
        if (adsInitStarted.getAndSet(true)) return;
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Covers the order where the first layout pass ran before ads could be requested.
        if (homeAdReady.get()) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getName());
            if (homeFragment != null && homeFragment.isVisible()) {
                pendingHomeAdShow = true;
                homeFragment.showHomeAd();
            }
        }
    }

    /**
     * A consent error is only logged. Ads start only if consent now permits them, and the privacy
     * option is offered only when it is required and HomeFragment is visible.
     */
    private void onConsentGathered(@Nullable ConsentError error) {
        if (error != null) {
            Log.e("MyActivity", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }

        if (consentManager.canRequestAds()) {
            initMobileAds();
        }

        if (consentManager.isPrivacyOptionsRequired()) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getName());
            if (homeFragment != null
                    && homeFragment.isVisible()) {
                homeFragment.showPrivacyOption();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The singleton is fetched with the application context, not the activity.
        consentManager = ConsentManager.getInstance(getApplicationContext());

        // gatherConsent reports back through onConsentGathered. The check just after it lets ads
        // start at once when consent already permits requests, without waiting for that callback.
        consentManager.gatherConsent(this, this::onConsentGathered);
        if (consentManager.canRequestAds()) {
            initMobileAds();
        }
        // The listener is never removed. The homeAdReady flag is what keeps its work to one run.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(this::showHomeAdOnLayout);
        // Test device ids come from the deviceId string resource and are applied to every later ad
        // request.
        List<String> testDeviceIds = Collections.singletonList(getString(R.string.deviceId));
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();

        MobileAds.setRequestConfiguration(configuration);
        // This activity is both the context and the AdManager.Listener. The manager must exist
        // before setupAds runs below.
        adManager = AdManagerBuilder.with(this, this).build();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Screen size in pixels, saved in screenWidth and screenHeight.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        Intent intent = getIntent();

        // An intent carrying SELECTED_IMAGES as a string skips both HomeFragment and the
        // background data load.
        if (intent != null && intent.hasExtra("SELECTED_IMAGES")) {
            String selectedImagesList = intent.getStringExtra("SELECTED_IMAGES");

            replaceFragmentZoom(ImageEditFragment.class.getName(), null,
                    ImageEditFragment.newArguments(selectedImagesList));

        } else {
            new BackgroundTask().execute();
            replaceFragment(HomeFragment.class.getName(), null, null);
        }

        setupAds();

        // Puts the frame database into write-ahead logging mode on every create.
        FrameDatabase.getInstance(this).setMode(FrameDatabase.MODE_WAL);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6969: the image at capturedUri is copied to a .jpg file, and that single path is
        // passed to NextActivity.
        if (requestCode == 6969 && resultCode == RESULT_OK) {
            ArrayList<String> imagesList = new ArrayList<>();
            imagesList.add(appUtils.saveUriAsFile(MainActivity.this, capturedUri, ".jpg"));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("SELECTED_IMAGES", imagesList);
            openSubActivity(NextActivity.class.getName(), bundle);

        } else if (requestCode == 23 && resultCode == RESULT_OK) {

            if (data != null) {
                // The returned strings are parsed into Uris, and each one is copied to a .jpg file
                // whose path goes into imagePaths.
                ArrayList<String> imageList = data.getStringArrayListExtra("result");

                ArrayList<Uri> selectedImages = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    Uri imageUri = Uri.parse(imageList.get(i));
                    selectedImages.add(imageUri);
                }

                ArrayList<String> imagePaths = new ArrayList<>();
                for (Uri imageUri : selectedImages) {
                    imagePaths.add(appUtils.saveUriAsFile(MainActivity.this, imageUri, ".jpg"));
                }
                // pickDestination names the screen to open. A value matching none of the three opens
                // nothing. Exceptions in this block are swallowed.
                if (imagePaths.size() > 0) {
                    try {
                        if (pickDestination.equals("STATIC_ANIM")) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("SELECTED_IMAGES", imagePaths);
                            Intent intent = new Intent(MainActivity.this, ImageVideoActivity.class);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);

                        } else if (pickDestination.equals("FRAME_ANIM")) {
                            // retryCount is set back to 0 before the frame preview opens.
                            retryCount = 0;
                            Intent intent = new Intent(MainActivity.this, FramePreviewActivity.class);
                            intent.putStringArrayListExtra("SELECTED_IMAGES", imagePaths);
                            startActivity(intent);

                        } else if (pickDestination.equals("ANIM_NORMAL")) {

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("SELECTED_IMAGES", imagePaths);
                            openSubActivity(NextActivity.class.getName(), bundle);
                        }

                    } catch (Exception ignored) {
                    }
                }
            } else {
                // RESULT_OK with no data intent shows the selectError message instead.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.selectError), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // Requests 111 and 1923 are forwarded only when their fragment is found and visible;
            // otherwise the result is dropped.
            FolderFragment folderFragment = (FolderFragment) getSupportFragmentManager()
                    .findFragmentByTag(FolderFragment.class.getName());
            if (folderFragment != null && folderFragment.isVisible()) {
                folderFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1923 && resultCode == RESULT_OK) {
            ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager()
                    .findFragmentByTag(ShareFragment.class.getName());
            if (shareFragment != null && shareFragment.isVisible()) {
                shareFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // super is called after any handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Checks in a fixed order: home, image edit, folder, share, then the default back
        // behaviour. Only the first visible fragment handles the key.
        try {
            ImageEditFragment imageEditFragment = (ImageEditFragment) getSupportFragmentManager()
                    .findFragmentByTag(ImageEditFragment.class.getName());
            ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager()
                    .findFragmentByTag(ShareFragment.class.getName());
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            FolderFragment folderFragment = (FolderFragment) getSupportFragmentManager()
                    .findFragmentByTag(FolderFragment.class.getName());
            if (homeFragment != null && homeFragment.isVisible()) {
                homeFragment.handleBackPress();
            } else if (imageEditFragment != null
                    && imageEditFragment.isVisible()) {
                imageEditFragment.handleBackPress();
            } else if (folderFragment != null && folderFragment.isVisible()) {
                folderFragment.handleBackPress();
            } else if (shareFragment != null && shareFragment.isVisible()) {
                shareFragment.navigateBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception is only printed, so that back press has no further effect.
            e.printStackTrace();
        }
    }

    /**
     * Empty BaseActivity hook; this activity does its setup in onCreate.
     */
    @Override
    public void onBaseReady() {

    }
}
