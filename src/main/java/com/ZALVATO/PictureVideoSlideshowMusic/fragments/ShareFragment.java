/*
 * Shows one result file as a video, GIF, SVG, first PDF page or plain image, picked by the "type"
 * argument, and offers buttons to share it or to open the premium purchase screen. onCreate reads
 * the path and type from the bundle built by createArguments. onCreateView then binds the views,
 * sets up the host activity's bars, makes one preview container visible and sets up a banner ad
 * unless the user is premium. The share button checks the same type string to pick the share
 * helper or MIME kind. The ad follows the fragment's pause, resume and destroy calls, and teardown
 * marks the activity-scoped DownloadViewModel active again.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import viewmodel.DownloadViewModel;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import helpers.ActivityHelper;
import helpers.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.google.android.gms.ads.AdRequest;

public class ShareFragment extends Fragment {

    @BindView(R.id.rLayoutShare)
    RelativeLayout rLayoutShare;
    @BindView(R.id.rLayoutPremium)
    RelativeLayout rLayoutPremium;

    @BindView(R.id.lay_video)
    CardView lay_video;
    @BindView(R.id.lay_image)
    RelativeLayout lay_image;
    @BindView(R.id.iv_show_case)
    SubsamplingScaleImageView iv_show_case;
    @BindView(R.id.gifView)
    ImageView gifView;
    @BindView(R.id.pdfView)
    ImageView pdfView;
    @BindView(R.id.svgView)
    ImageView svgView;
    @BindView(R.id.rl_show_case)
    LinearLayout rlShowCase;

    @BindView(R.id.layout_video_view)
    RelativeLayout mLinearVideo;
    @BindView(R.id.video_loader)
    VideoView mVideoView;

    @BindView(R.id.icon_video_play)
    ImageView mPlayView;

    /**
     * Obtained once in onCreate from ActivityHelper.getInstance() and used for the video and
     * plain-image shares.
     */
    private ActivityHelper shareHelper;
    /**
     * Path of the file to show and share, set once in onCreate; SVG, PDF and image loading and
     * VideoView all use it as a local file path.
     */
    private String resultPath;
    /**
     * Expected to be "VIDEO", "GIF", "SVG" or "PDF"; any other string, such as "IMAGE", takes the
     * plain-image branches. It must be non-null, because onCreateView and the share button call
     * type.equals on it.
     */
    String type;
    /**
     * Scoped to the host activity through requireActivity, so it is the same instance other
     * fragments of that activity get.
     */
    private DownloadViewModel viewModel;
    /**
     * Stays null for premium users, because loadAd only creates it for non-premium ones; the
     * lifecycle methods check for null before using it.
     */
    AdView adView;
    @BindView(R.id.lay_ad)
    RelativeLayout lay_ad;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;


    /**
     * The keys "result_path" and "type" must match the ones read back in onCreate.
     */
    public static Bundle createArguments(final String resultPath, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("result_path", resultPath);
        bundle.putString("type", type);
        return bundle;
    }

    /** The folder screen's form: a video, or an image of the folder. */
    public static Bundle createArguments(final String resultPath, boolean isVideo) {
        return createArguments(resultPath, isVideo ? "VIDEO" : "IMAGE");
    }

    /** The template image maker's name for createArguments. */
    public static Bundle newArguments(final String resultPath, String type) {
        return createArguments(resultPath, type);
    }

    /**
     * Only the share and premium buttons reach here, through onClick; other ids fall through the
     * switch and do nothing.
     */
    private void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.rLayoutPremium:
                    // Request code 1923 must match the check in onActivityResult, which hides the ads after a
                    // successful purchase.
                    Intent i = new Intent(getActivity(), PurchasePremiumActivity.class);
                    i.putExtra("fromActivity", "NoDialog");
                    startActivityForResult(i, 1923);
                break;


            case R.id.rLayoutShare:
                // These type checks must stay in line with the display branches in onCreateView, so that the
                // shared MIME kind matches what was shown.
                if (type.equals("VIDEO")) {
                    shareHelper.shareFile(getActivity(), resultPath, "video/*");
                } else {
                    if (type.equals("PDF")) {
                        ActivityHelper.sharePdf(getActivity(), resultPath);
                    } else {
                        if (type.equals("GIF")) {
                            ActivityHelper.shareGif(getActivity(), resultPath);
                        } else {
                            if (type.equals("SVG")) {
                                ActivityHelper.shareSvg(getActivity(), resultPath);
                            } else {
                                // Any type not matched above, "IMAGE" included, is shared as a
                                // generic image.
                                shareHelper.shareFile(getActivity(), resultPath, "image/*");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Keeps the play icon visible exactly while the video is paused: a tap while playing pauses
     * and shows it, and any other tap hides it and starts.
     */
    private void togglePlayback() {
        if (mVideoView.isPlaying()) {
            mPlayView.setVisibility(View.VISIBLE);
            mVideoView.pause();
            return;
        }
        mPlayView.setVisibility(View.GONE);
        mVideoView.start();
    }

    /**
     * Runs on completion: it rewinds to 0 and shows the play icon but does not restart, so the
     * next tap, through togglePlayback, plays again from the start.
     */
    private void resetVideoToStart() {
        mPlayView.setVisibility(View.VISIBLE);
        lay_video.invalidate();
        mVideoView.seekTo(0);
    }

    // Fits the video view into its container while keeping the video's aspect ratio, then starts playback.
    private void adjustVideoSize(MediaPlayer mediaPlayer) {
        // Example: a 1920x1080 video (ratio 1.778) in a 1080x1920 container (ratio 0.5625) is
        // wider, so it gets width 1080 and height 1080/1.778 = 607. A 720x1280 video (ratio
        // 0.5625) in a 1080x1200 container (ratio 0.9) takes the else branch: width 1200*0.5625 =
        // 675, height 1200.
        float
                videoRatio = ((float) mediaPlayer.getVideoWidth()) / ((float) mediaPlayer.getVideoHeight());
        // The container size is read here, which is why setVideoPath waits for the global layout
        // pass; before layout these values would be 0.
        int width = mLinearVideo.getWidth();
        int height = mLinearVideo.getHeight();
        float containerWidth = (float) width;
        float containerHeight = (float) height;
        if (videoRatio > (containerWidth / containerHeight)) {
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (containerWidth / videoRatio);
            mVideoView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams2 = mVideoView.getLayoutParams();
            layoutParams2.width = (int) (containerHeight * videoRatio);
            layoutParams2.height = height;
            mVideoView.setLayoutParams(layoutParams2);
        }
        mPlayView.setVisibility(View.GONE);
        mVideoView.start();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the fragment is resumed.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void openMainActivity() {
        // The host activity is finished after the new start, so the share screen does not stay
        // under MainActivity.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: an existing MainActivity is reused and the activities above it
        // are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Builds a new banner on each call; removeAllViews first keeps the container to a single
     * AdView. The ad unit id comes from the add_id string resource.
     */
    public void loadAd() {
        if (!AppUtils.isPremium(getActivity())) {
            adView = new AdView(getActivity());
            adView.setAdUnitId(getString(R.string.add_id));
            adView.setAdSize(AdSize.BANNER);

            // The banner is added to adContainerView, the same container that setAdVisible shows
            // and hides.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }


    /**
     * Inside MainActivity the fragment is popped off the back stack; any other host activity is
     * finished with its return transition instead. getActivity() must be non-null here.
     */
    public void navigateBack() {
        if (getActivity() instanceof MainActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }


    /**
     * Cleared 500 ms after each click by unlockClicks.
     */
    boolean clickLocked = false;

    public void unlockClicks() {
        // The no-argument Handler uses the calling thread's looper, which is the main thread here,
        // since the click callback calls this.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Skips the reset if the fragment has been detached from its activity during the
                // 500 ms delay.
                if (getActivity() == null) {
                    return;
                }
                clickLocked = false;
            }
        }, 500);
    }

    public void setAdVisible(boolean z) {
        int i;
        // Premium always wins: for a premium user both ad views are hidden even when z is true.
        if (!z || AppUtils.isPremium(getActivity())) {
            i = View.GONE;
        } else {
            i = View.VISIBLE;
        }
        lay_ad.setVisibility(i);
        adContainerView.setVisibility(i);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 1923 is the request code used by the premium button, and -1 is Activity.RESULT_OK. The
        // premium flag is checked again, so a successful result without a premium state leaves the
        // ads as they were.
        if (i == 1923 && i2 == -1 && AppUtils.isPremium(getActivity())) {
            setAdVisible(false);
        }
    }


    /**
     * Called through the debouncing listeners set up in ShareFragment_ViewBinding, not through an
     * XML onClick attribute.
     */
    @OnClick({R.id.rLayoutShare, R.id.rLayoutPremium})
    protected void onClick(View view) {
        handleButtonClick(view);
        unlockClicks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return the bundle from createArguments; a fragment created without
        // arguments fails here.
        resultPath = getArguments().getString("result_path");
        type = getArguments().getString("type");
        shareHelper = ActivityHelper.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host activity's own ad, leaving this fragment's banner in lay_ad as the only
        // one on screen.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }
        View view = inflater.inflate(R.layout.fragment_share_new, container, false);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, view);
        this.viewModel = new ViewModelProvider(requireActivity()).get(DownloadViewModel.class);
        // For BaseActivity hosts the action bar is shown, the premium button hidden, a back-arrow
        // done icon set and the background made white under a transparent action bar.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
            ((BaseActivity) getActivity()).hidePremiumButton();
            ((BaseActivity) getActivity()).showDoneIcon(R.drawable.ic_back_arrow);
            ((BaseActivity) getActivity()).main_layout.setBackgroundColor(getResources().getColor(R.color.white));
            ((BaseActivity) getActivity()).setActionBarColor(R.color.transparent);

        }
        // Each branch makes one of lay_image, lay_video, gifView, pdfView and svgView visible and
        // hides the other four.
        if (type.equals("VIDEO")) {
            lay_image.setVisibility(View.GONE);
            lay_video.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            svgView.setVisibility(View.GONE);
            // adjustVideoSize also starts playback, so the video plays by itself once it is
            // prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    adjustVideoSize(mediaPlayer);
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    resetVideoToStart();
                }
            });
            // Returning false leaves the error unhandled, and by the MediaPlayer contract the
            // completion listener then runs, so the view resets to its start state with the play
            // icon.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    return false;
                }
            });
            // onSingleTapConfirmed waits until no double tap follows, so a double tap does not
            // toggle playback twice.
            final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    togglePlayback();
                    return true;
                }
            });
            // Returning true consumes every touch, so only the gesture detector reacts and
            // VideoView's own touch handling never sees the events.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            // Loading is deferred until the container has been laid out, so adjustVideoSize sees
            // its real size. The listener removes itself first, so the path is set only once.
            mLinearVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    mLinearVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mVideoView.setVideoPath(resultPath);
                    mVideoView.requestFocus();
                }
            });
        } else {
            if (type.equals("GIF")) {

                lay_image.setVisibility(View.GONE);
                lay_video.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                svgView.setVisibility(View.GONE);

                // Disk caching is turned off, so the GIF is read again from resultPath on each
                // load instead of from a disk cache entry.
                Glide.with(getActivity()).load(resultPath).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loaderror).into(gifView);

            } else {
                if (type.equals("SVG")) {

                    lay_image.setVisibility(View.GONE);
                    lay_video.setVisibility(View.GONE);
                    gifView.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    svgView.setVisibility(View.VISIBLE);

                    try {
                        // On a read or parse failure the exception is only printed and svgView is
                        // left with no drawable.
                        SVG svg = SVG.getFromInputStream(new FileInputStream(resultPath));
                        svgView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SVGParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (type.equals("PDF")) {
                        lay_image.setVisibility(View.GONE);
                        lay_video.setVisibility(View.GONE);
                        gifView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        svgView.setVisibility(View.GONE);

                        try {
                            // PDFBox needs its Android resources set up before it can load a
                            // document.
                            PDFBoxResourceLoader.init(getContext());
                            PDDocument myPdfDocument = PDDocument.load(new File(resultPath));
                            // Renders the first page of the document
                            PDFRenderer pdfRenderer = new PDFRenderer(myPdfDocument);
                            // Page index 0 at scale 1.0, meaning 72 dpi per PDF point, with no
                            // alpha channel.
                            Bitmap bitmap = pdfRenderer.renderImage(0, 1.0f, ImageType.RGB);
                            pdfView.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lay_video.setVisibility(View.GONE);
                        gifView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        svgView.setVisibility(View.GONE);
                        lay_image.setVisibility(View.VISIBLE);

                        try {
                            // Error is caught too, so a failure such as running out of memory
                            // while setting the image ends in the error toast and not a crash.
                            iv_show_case.setImage(ImageSource.uri(Uri.fromFile(new File(resultPath))));
                        } catch (Error | Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getResources().getString(R.string.error).toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        }


        // loadAd does nothing for premium users, and setAdVisible then hides both ad views for
        // them.
        loadAd();
        if (AppUtils.isPremium(getActivity())) {
            setAdVisible(false);
        } else {
            setAdVisible(true);
        }

        return view;

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner's resources; it stays null for premium users.
            adView.destroy();
        }
        // onDestroy and onDestroyView both set the shared view model active.
        this.viewModel.setActive(Boolean.valueOf(true));
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewModel.setActive(Boolean.valueOf(true));
    }
}
