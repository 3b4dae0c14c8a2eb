/*
 * Runs the home screen: a horizontal strip of images that scrolls itself, buttons that hand image
 * picking to MainActivity or open the folder, settings, tutorial, preview and privacy screens, and
 * native ads from the Google Mobile Ads SDK for non-premium users. onCreateView binds the views
 * and builds the exit dialog. onViewCreated installs a slowed horizontal layout manager. onResume
 * starts the scroll loop, runs a background data load and refreshes ad visibility. The scroll loop
 * and the lifecycle share the autoScrolling flag, so onPause stops the loop at its next tick. Two
 * ad loaders fill either the exit dialog's adLayout or the home adContainerView, and both store
 * the delivered ad in the nativeAd field.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.SimpleImageAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import helpers.ActivityHelper;
import helpers.AppSettings;
import helpers.AppUtils;
import utils.DataLoader;

public class HomeFragment extends Fragment {
    @BindView(R.id.iv_static)
    RelativeLayout iv_static;
    @BindView(R.id.root_layout)
    ViewGroup root_layout;
    @BindView(R.id.rvAutoScroll)
    RecyclerView rvAutoScroll;
    @BindView(R.id.tvPrivacyOption)
    TextView tvPrivacyOption;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    /**
     * Found by id in onCreateView rather than through ButterKnife.
     */
    ImageView premiumButton;
    /**
     * adLayout and nativeLayout belong to the exit dialog's inflated view and stay null until
     * createExitDialog runs; loadNativeAd puts its ad view into adLayout.
     */
    RelativeLayout adLayout;
    LinearLayout nativeLayout;
    /**
     * Built by createExitDialog and reused by showExitDialog; null means it has never been built.
     */
    AlertDialog exitDialog = null;
    SimpleImageAdapter imageAdapter;
    private int scrollStep = 1;
    private int scrollDelay = 4000;
    /**
     * scrollPosition and scrollingBack carry the back-and-forth state of the scroll loop from one
     * tick to the next; startAutoScroll resets only scrollPosition.
     */
    int scrollPosition = 0;
    boolean scrollingBack = false;
    /**
     * Read by the scroll runnable on each tick; onResume sets it true and onPause sets it false,
     * and a tick that sees false stops reposting.
     */
    boolean autoScrolling;
    Toast toast = null;
    private AppSettings appSettings;
    private Handler handler;
    /**
     * Holds the latest ad delivered to either loader; each newer load replaces it.
     */
    private NativeAd nativeAd;

    /**
     * Binds a loaded native ad into an inflated ad_unified1 view. Each asset view is registered
     * with the NativeAdView, filled from the ad, and hidden when the ad lacks that asset.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        nativeAd.getMediaContent();
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // A video ad renders through the MediaView and hides the static image. Any other ad shows
        // its first image, if it has one, and hides the MediaView.
        if (nativeAd.getMediaContent().hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if ((images != null) && (images.size() > 0)) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and frees its space. A missing price, store, rating or
        // advertiser uses INVISIBLE and keeps its slot in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating arrives as a Double and is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the SDK sees the complete
        // view when the ad is attached.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Runs the same binding steps as populateAdView on the ad_unified_home layout shown in
     * adContainerView. That layout must contain every ad_* id looked up here, because a missing
     * one gives a null view and the casts below then fail.
     */
    private void populateHomeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (nativeAd.getMediaContent().hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if ((images != null) && (images.size() > 0)) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad for the exit dialog from the nativeadd ad unit. The result arrives
     * later in the listener, which inflates ad_unified1, fills it and replaces whatever adLayout
     * held.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeadd));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The callback can arrive after the fragment's state has changed, so it stops when
                // getActivity() is null.
                if (getActivity() == null) return;
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified1, null);
                HomeFragment.this.nativeAd = nativeAd;
                populateAdView(HomeFragment.this.nativeAd, adView);
                // Clearing first keeps a single ad in the dialog when it is reopened and a new ad
                // arrives.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
        });

        // Video ads start with sound on.
        VideoOptions options = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(options).build());
        // The empty AdListener ignores load failures, so the ad slot keeps whatever it showed
        // before.
        AdLoader adLoader = builder.withAdListener(new AdListener() {}).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only clears the flag; the pending scroll runnable sees it on its next tick and stops posting
     * itself.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoScrolling = false;
    }

    @Override
    public void onResume() {
        // The flag is set before startAutoScroll because the first tick, 1200 ms later, checks it
        // and would otherwise end the loop.
        autoScrolling = true;
        startAutoScroll();
        // A new PrepareTask starts on each resume, so DataLoader.load runs every time the home
        // screen returns to the foreground.
        new PrepareTask().execute();
        super.onResume();
        // Premium status is read again on each resume, so a change since the last resume hides or
        // shows the home ad container.
        if (AppUtils.isPremium(getActivity()))
            setAdVisibility(false);
        else
            setAdVisibility(true);

    }

    /**
     * Installs a horizontal LinearLayoutManager whose smooth scrolls are slowed, and attaches a
     * new SimpleImageAdapter to the auto-scrolling strip.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {
                // The smooth scroller needs getActivity(), so a scroll request is dropped when it is null.
                if (HomeFragment.this.getActivity() == null) return;
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(HomeFragment.this.getActivity()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel. At 480 dpi this is 2000 / 480 ≈ 4.2 ms,
                        // so a 1080-pixel scroll takes about 4.5 s.
                        return 2000.0F / displayMetrics.densityDpi;
                    }
                };
                // Each call starts a new scroller aimed at the requested adapter position.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        rvAutoScroll.setLayoutManager(linearLayoutManager);

        imageAdapter = new SimpleImageAdapter();

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvAutoScroll.setLayoutManager(linearLayoutManager);
        rvAutoScroll.setAdapter(imageAdapter);
    }

    /**
     * Runs a loop on a new Handler that moves the strip one item forward or back every 1200 ms,
     * turning around at each end.
     */
    public void startAutoScroll() {
        scrollPosition = 0;
        final Handler scrollHandler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (autoScrolling) {
                    // Direction turns at the ends. With 3 items the positions go 1, 2, 3, then 2,
                    // 1, 0, then 1 again, because reaching getItemCount() switches to scrolling
                    // back and reaching 0 switches to scrolling forward.
                    if (scrollPosition == imageAdapter.getItemCount()) {
                        scrollingBack = true;
                    } else if (scrollPosition == 0) {
                        scrollingBack = false;
                    }
                    scrollPosition = scrollingBack ? scrollPosition - 1 : scrollPosition + 1;
                    rvAutoScroll.smoothScrollToPosition(scrollPosition);
                    // Reposting only inside the autoScrolling branch is what ends the loop once
                    // the flag is false.
                    scrollHandler.postDelayed(this, 1200);
                }
            }
        };
        // The first move also waits 1200 ms.
        scrollHandler.postDelayed(runnable, 1200);
    }

    /**
     * Back on home asks whether to exit.
     */
    public void handleBackPress() {
        showExitDialog();
    }

    /**
     * Makes the link visible; its click handler, set in onCreateView, opens MainActivity's privacy
     * options form.
     */
    public void showPrivacyOption() {
        tvPrivacyOption.setVisibility(View.VISIBLE);
    }

    /**
     * Handles three cases. A built but hidden dialog gets a fresh ad request, or its ad area
     * hidden for premium users, and is then shown. A dialog already on screen is left alone. A
     * dialog never built is created, which loads its own ad, and is then shown.
     */
    public void showExitDialog() {
        if (exitDialog != null && !exitDialog.isShowing()) {
            if (!AppUtils.isPremium(getActivity())) {
                loadNativeAd();
            } else {
                nativeLayout.setVisibility(View.GONE);
            }
        } else if (exitDialog != null) {
            // Returning here keeps a repeated back press from calling show() on a dialog that is
            // already up.
            return;
        } else {
            createExitDialog();
        }

        exitDialog.show();
    }

    /**
     * Clears the home container at once, then requests a native ad and places it, inflated from
     * ad_unified_home, in adContainerView. If the load fails the container stays empty.
     */
    public void showHomeAd() {
        adContainerView.removeAllViews();

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeadd));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (getActivity() == null) return;
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_home, null);
                HomeFragment.this.nativeAd = nativeAd;
                populateHomeAdView(HomeFragment.this.nativeAd, adView);
                adContainerView.removeAllViews();
                adContainerView.addView(adView);
            }
        });

        VideoOptions options = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(options).build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {}).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Premium is checked here as well, so a caller passing true still gets GONE for a premium
     * user.
     */
    public void setAdVisibility(boolean show) {
        adContainerView.setVisibility((show && !AppUtils.isPremium(getActivity()))
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Builds the exit dialog from dialog_exit and stores it in exitDialog. It is called from
     * onCreateView, and from showExitDialog when exitDialog is null.
     */
    public void createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // dismiss it.
        builder.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_exit, null);
        builder.setView(dialogView);
        RelativeLayout yes = dialogView.findViewById(R.id.yes);
        RelativeLayout cancel = dialogView.findViewById(R.id.cancel);
        // Kept in fields so loadNativeAd and showExitDialog can reach the dialog's ad area later.
        adLayout = dialogView.findViewById(R.id.adlayout);
        nativeLayout = dialogView.findViewById(R.id.lay_Native);

        // A non-premium user gets an ad request as soon as the dialog is built, so an ad can be
        // ready before the first back press.
        if (!AppUtils.isPremium(getActivity())) {
            loadNativeAd();
        } else {
            nativeLayout.setVisibility(View.GONE);
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons remove the ad view, leaving adLayout empty until the next
                // loadNativeAd fills it.
                adLayout.removeAllViews();
                exitDialog.dismiss();
                // handler is created in onCreate, which must have run before this click. getActivity() is checked
                // again because the call runs 200 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        getActivity().supportFinishAfterTransition();
                    }
                }, 200);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.removeAllViews();
                exitDialog.dismiss();
            }
        });
        // Assigned after both listeners are set and before either button can be clicked, so the
        // dismiss calls find a dialog.
        exitDialog = builder.create();
    }

    /**
     * Creates the Handler used for the exit dialog's delayed finish. onCreate runs before
     * onCreateView, which builds that dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = AppSettings.getInstance();
        handler = new Handler();
    }

    /**
     * Inflates fragment_home, binds the annotated fields and click handlers through ButterKnife,
     * and sets the listeners ButterKnife does not cover.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before anything below uses tvPrivacyOption or adContainerView, which
        // ButterKnife fills.
        ButterKnife.bind(this, rootView);

        // The host is told that the home screen is showing only when it is a MainActivity.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).onHomeShown();

        createExitDialog();

        premiumButton = rootView.findViewById(R.id.btn_premium);

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent purchaseIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                purchaseIntent.putExtra("fromActivity", "NoDialog");
                // PurchasePremiumActivity receives the extra fromActivity=NoDialog, and its result
                // comes back under request code 1923.
                startActivityForResult(purchaseIntent, 1923);
            }
        });

        tvPrivacyOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showPrivacyOptionsForm();
            }
        });

        // A home ad is requested only when MainActivity has flagged a pending home-ad show and the
        // user is not premium.
        if (MainActivity.pendingHomeAdShow && !AppUtils.isPremium(getActivity())) {
            showHomeAd();
        }

        return rootView;
    }

    /**
     * Routes clicks from every view that HomeFragment_ViewBinding registers. The mode strings and
     * numbers given to pickImages are passed to MainActivity unchanged.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_anim: {
                ((MainActivity) getActivity()).pickImages("ANIM_NORMAL", 200, 1, 23);
                break;
            }
            case R.id.iv_folder: {
                ((BaseActivity) getActivity()).replaceFragmentZoom(FolderFragment.class.getName(),
                        HomeFragment.class.getName(), null);
                break;
            }
            case R.id.iv_privacy_policy: {
                Uri webpage = Uri.parse(getString(R.string.privacyPolicyUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // The browser intent starts only if some activity can handle it, so a device with
                // no handler does nothing instead of throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);
                break;
            }
            case R.id.iv_saga: {
                ((MainActivity) getActivity()).pickImages("FRAME_ANIM", 10, 0, 23);
                break;
            }
            case R.id.iv_setting: {
                ((BaseActivity) getActivity()).replaceFragmentZoom(SettingsFragment.class.getName(),
                        HomeFragment.class.getName(), null);
                break;
            }
            case R.id.iv_static: {
                ((MainActivity) getActivity()).pickImages("STATIC_ANIM", 200, 3, 23);
                break;
            }
            case R.id.prev: {
                Intent prevIntent = new Intent(getActivity(), FramePreviewActivity.class);
                // The preview opens with a null SELECTED_IMAGES extra.
                prevIntent.putStringArrayListExtra("SELECTED_IMAGES", null);
                startActivity(prevIntent);
                break;
            }
            case R.id.iv_tutorial: {
                ((BaseActivity) getActivity()).replaceFragmentZoom(WebviewFrag.class.getName(),
                        HomeFragment.class.getName(), WebviewFrag.createArguments(getString(R.string.tutorial)));
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ActivityHelper singleton when the fragment is destroyed.
        ActivityHelper.getInstance().release();
    }

    /**
     * Runs DataLoader.load off the main thread. The other callbacks are empty, so nothing is
     * reported back to the UI.
     */
    private class PrepareTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... unused) {
            DataLoader.load(getActivity());

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... value) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

}
