/*
 * Shared base for screens hosted in activity_main. It binds the top bar, progress bar and overlay,
 * routes the bar's premium, done and back taps, and swaps fragments in R.id.content_main. Each
 * fragment placed here is tagged with its class name, which is how handleClick and the swap
 * methods find an existing instance again. It also sends the camera to a new MediaStore entry,
 * starts UCrop, picks images through ActivityHelper and wraps the interstitial obtained in
 * onCreate. onCreate must run before any view helper, because every bound field is null until
 * ButterKnife.bind.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FolderFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ImageEditFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.yalantis.ucrop.UCrop;

import helpers.ActivityHelper;
import helpers.AppSettings;
import helpers.AppUtils;
import helpers.InterstitialAd;

import org.wysaid.nativePort.CGENativeLibrary;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set by openCamera to the MediaStore URI the camera is told to write into; null if no camera
     * app could be started.
     */
    public Uri capturedUri;
    @BindView(R.id.btn_premium)
    ImageView btn_premium;
    public int cameraOpenCount = 0;
    @BindView(R.id.iv_done)
    ImageView iv_done;
    @BindView(R.id.main_layout)
    public ViewGroup main_layout;
    @BindView(R.id.present_action_bar)
    ConstraintLayout present_action_bar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.stop_all_actions)
    RelativeLayout stop_all_actions;

    AppUtils appUtils;
    /**
     * Holds the last destination given to pickImages after that call returns.
     */
    String pickDestination;
    /**
     * Counts IllegalStateException failures in replaceFragmentZoom; nothing here resets it, so
     * only the first failure in the activity's life schedules a retry.
     */
    int retryCount;
    InterstitialAd interstitialAd;
    AppSettings appConfig;

    /**
     * drawableRes must be a drawable resource id; this also makes iv_done visible again after
     * hideDoneButton.
     */
    public void showDoneIcon(int drawableRes) {
        iv_done.setVisibility(View.VISIBLE);
        iv_done.setImageDrawable(getResources().getDrawable(drawableRes));
    }


    /**
     * The crop result is PNG and at most 1024 pixels on either side; a 4000x3000 source comes back
     * within that bound. The result goes to activity with requestCode.
     */
    public void startCrop(Activity activity, Uri source, Uri destination, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.textPrimary));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent));
        options.setToolbarCancelDrawable(R.drawable.ic_effect_back);
        options.setToolbarCropDrawable(R.drawable.ic_done);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.image_bg));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(activity, R.color.colorAccent));
        options.setToolbarTitle(getString(R.string.crop));
        UCrop.of(source, destination).withMaxResultSize(1024, 1024).withOptions(options).start(activity, requestCode);
    }

    public void hideActionBar() {
        present_action_bar.setVisibility(View.GONE);
    }


    /**
     * Done is routed by priority. An ImageEditFragment found under its class-name tag always wins.
     * Next come ShareFragment, then FolderFragment, whose done icon deletes its selected files.
     * NextActivity opens its sheet only if nothing earlier claimed the tap.
     */
    public void handleClick(View view) {
        // Reached through onClick, which the view binding attaches to btn_premium, iv_done and
        // iv_back.
        switch (view.getId()) {
            case R.id.btn_premium:
                Intent intent = new Intent(this, PurchasePremiumActivity.class);
                intent.putExtra("fromActivity", "NoDialog");
                // Request code 1923 is the same one StickerListFragment uses for this purchase
                // screen.
                startActivityForResult(intent, 1923);
                return;
            case R.id.iv_done:
                // These lookups only find fragments whose tag is their class name, as the swap
                // methods below do with className.
                FolderFragment folderFragment = (FolderFragment) getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
                NextActivity nextActivity = (NextActivity) getSupportFragmentManager().findFragmentByTag(NextActivity.class.getName());
                ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
                ImageEditFragment imageEditFragment = (ImageEditFragment) getSupportFragmentManager().findFragmentByTag(ImageEditFragment.class.getName());
                // ImageEditFragment is taken even when not visible, while the other three are
                // skipped unless isVisible.
                if (imageEditFragment != null) {
                    imageEditFragment.saveEditedImage();
                    return;
                } else if (!(shareFragment == null || !shareFragment.isVisible())) {
                    shareFragment.openMainActivity();
                    return;
                } else if (folderFragment != null && folderFragment.isVisible()) {
                    folderFragment.onDeleteClicked();
                    return;
                } else {
                    if (nextActivity == null || !nextActivity.isVisible()) {
                        return;
                    }
                    nextActivity.openBottomSheet();
                    return;
                }
            case R.id.iv_back:
                NextActivity nextActivity2 = (NextActivity) getSupportFragmentManager().findFragmentByTag(NextActivity.class.getName());
                // Back goes to the NextActivity fragment only while it is shown; otherwise the
                // normal back press pops the back stack or finishes.
                if (nextActivity2 == null || !nextActivity2.isVisible()) {
                    onBackPressed();
                    return;
                } else {
                    nextActivity2.handleBack();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * INVISIBLE keeps iv_done's space in the bar, unlike the GONE used for the action bar and the
     * premium button.
     */
    public void hideDoneButton() {
        iv_done.setVisibility(View.INVISIBLE);
    }


    /**
     * SubActivity receives action as its intent action and, when given, the extras; the slide pair
     * is applied right after startActivity, where overridePendingTransition takes effect.
     */
    public void openSubActivity(String action, Bundle extras) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Creates an image row in external MediaStore with a fixed title and the app name as
     * description, then asks a camera app to write into it through the output extra. context must
     * be an AppCompatActivity, because it receives the result under request code 6969. Returns the
     * row's URI, or null if no app handles IMAGE_CAPTURE.
     */
    public Uri captureImage(final Context context) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("title", "New_Picture");
        contentValues.put("description", context.getString(R.string.app_name));
        Uri photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", photoUri);
        try {
            ((AppCompatActivity) context).startActivityForResult(intent, 6969);
            return photoUri;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
    };

    public void pickImages(String destination, int max, int min, int requestCode) {
        // max and min pass to ActivityHelper unchanged.
        pickDestination = destination;
        ActivityHelper.getInstance().pickImages(this, max, min, requestCode);
    }

    /**
     * className is both the class to instantiate and its tag. Any fragment already under that tag
     * is dealt with in a separate transaction first. A non-null backStackName puts the swap on the
     * back stack under that name; null leaves it off.
     */
    public void replaceFragment(String className, String backStackName, Bundle args) {
        // Removing an old instance first keeps two fragments from sharing the className tag.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(className);
        if (existing != null) {
            getSupportFragmentManager().beginTransaction().remove(existing).commit();
        }
        Fragment fragment = Fragment.instantiate(this, className, args);
        // Animation order is enter, exit, pop-enter, pop-exit: the new fragment slides in and on
        // pop slides out, with no animation for the other fragment.
        FragmentTransaction transaction = backStackName != null ? getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right).replace(R.id.content_main, fragment, className).addToBackStack(backStackName) : getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right).replace(R.id.content_main, fragment, className);
        // commitAllowingStateLoss lets the swap go through even after the activity saved its
        // state, at the cost of the swap not being restored.
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragmentZoom(final String className, final String backStackName, final Bundle args) {
        try {
            Fragment existing = getSupportFragmentManager().findFragmentByTag(className);
            if (existing != null) {
                getSupportFragmentManager().beginTransaction().remove(existing).commit();
            }
            Fragment fragment = Fragment.instantiate(this, className, args);
            FragmentTransaction transaction = backStackName != null ? getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out).replace(R.id.content_main, fragment, className).addToBackStack(backStackName) : getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out).replace(R.id.content_main, fragment, className);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

            // Retry once after a short delay
            if (++retryCount == 1) {
                // retryCount is raised before the test, so the first failure makes it 1 and posts
                // a retry 700 ms later, while a second failure makes it 2 and is dropped.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Both checks keep a delayed retry from touching the fragment manager of a
                        // destroyed or finishing activity.
                        if (!BaseActivity.this.isDestroyed()) {
                            if (!BaseActivity.this.isFinishing()) {
                                BaseActivity.this.replaceFragmentZoom(className, backStackName, args);
                            }
                        }
                    }
                }, 700);
            }
        }
    }

    /**
     * Same tag handling and back-stack rule as replaceFragment but with no animations; the new
     * fragment still replaces whatever is in content_main instead of being added over it.
     */
    public void addFragment(String className, String backStackName, Bundle args) {
        Fragment existing = getSupportFragmentManager().findFragmentByTag(className);
        if (existing != null) {
            getSupportFragmentManager().beginTransaction().remove(existing).commit();
        }
        Fragment fragment = Fragment.instantiate(this, className, args);
        FragmentTransaction transaction = backStackName != null ? getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, className).addToBackStack(backStackName) : getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, className);
        transaction.commitAllowingStateLoss();
    }

    @OnClick
    void onClick(View view) {
        handleClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which finds the bound views in the
        // content just set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        appConfig = AppSettings.getInstance();
        appUtils = AppUtils.getInstance();
        stop_all_actions.setVisibility(View.INVISIBLE);
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        main_layout.setBackground(null);

        interstitialAd = InterstitialAd.getInstance(this);
    }


    public void openCamera(View view) {
        // The counter rises before the attempt, so failed launches are counted too; any exception
        // leaves capturedUri as it was.
        cameraOpenCount++;
        try {
            capturedUri = captureImage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hidePremiumButton() {
        btn_premium.setVisibility(View.GONE);
    }

    public void showPremiumButton() {
        btn_premium.setVisibility(View.VISIBLE);
    }

    public void setActionBarColor(int colorRes) {
        // colorRes is a color resource id resolved here, not a packed color value.
        present_action_bar.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void showActionBar() {
        present_action_bar.setVisibility(View.VISIBLE);
    }

    public void showDoneButton() {
        iv_done.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when interstitialAd was never created.
     */
    public void destroyAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Shows the interstitial, if one was created.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
