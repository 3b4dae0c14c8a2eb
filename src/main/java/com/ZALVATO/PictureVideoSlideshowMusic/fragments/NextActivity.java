/*
 * Previews a slideshow built from two folders, one of full frames and one of thumbnails paired by
 * sorted index, and turns it into an MP4. onCreate lists the folders and reads the screen size.
 * onCreateView decodes the bitmaps, builds the thumbnail strip, wires the buttons and starts a
 * fade preview with a default track. Saving runs requestSave, showSizeDialog, saveFramesAsImages,
 * completionListener and startVideoRender, which encodes the captured JPEGs into Slide1.mp4. With
 * music set, mixAudioIntoVideo may loop the track and encodeFinalVideo muxes it into Slide.mp4,
 * and the copied result goes to ShareFragment.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ffmpeg.CommandExecutor;
import ffmpeg.ProgressListener;
import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.ColorAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.OnCompleteListener;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.OnItemSelectListener;
import com.ZALVATO.PictureVideoSlideshowMusic.models.MusicTrack;
import com.ZALVATO.PictureVideoSlideshowMusic.video.VideoProcessor;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.FadeAnimation;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.FfmpegRunner;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.ImageUtil;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.PathUtils;
import com.google.android.material.snackbar.Snackbar;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The fragment is the click listener only for the thumbnail strip. Every other button gets its own
 * anonymous listener inside onCreateView.
 */
public class NextActivity extends Fragment implements View.OnClickListener{
    /**
     * Shared by every instance. A pendingResult of 1 makes the next onResume() call load pendingFilePath
     * into the current frame and then reset the flag to 0. A value of 0 only redisplays the
     * current frame. Any other value leaves the frames alone.
     */
    static int pendingResult;
    /**
     * Path of an edited image that onResume decodes into the current frame when pendingResult is
     * 1. A null path only redisplays the frame already held.
     */
    static String pendingFilePath;
    @BindView(R.id.ivWave)
    ImageView ivWave;
    @BindView(R.id.loading_indicator_view)
    RelativeLayout loading_indicator_view;
    @BindView(R.id.mainCard)
    CardView mainCard;
    @BindView(R.id.title_main)
    TextView title_main;
    @BindView(R.id.title_sub)
    TextView title_sub;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    /**
     * Toolbar buttons and the horizontal strip that onCreateView fills with one thumbnail
     * ImageView per frame.
     */
    LinearLayout musicButton, timeButton, rotationButton, filterButton, thumbContainer;
    ImageView[] thumbViews;
    ImageView originalImageView, backgroundImageView, playButton, stopButton;
    int screenWidth, screenHeight;
    /**
     * All three arrays, and thumbViews, are sized to imageCount in onCreate and indexed by frame
     * number. frameBitmaps is what the preview shows and what gets captured. frameBitmapsCopy
     * starts out pointing at the same decoded bitmaps and is rotated in step with frameBitmaps.
     */
    Bitmap[] frameBitmaps, thumbnailBitmaps, frameBitmapsCopy;
    /**
     * timeStyle 0..4 sets the seconds per frame, both for the preview duration and for the encode
     * frame rate. currentFrame is the frame that rotation and edits act on.
     */
    int currentFrame = 0, currentFrameCount = 0, imageCount, animationCounter, timeStyle, selectedIndex = 0;
    /**
     * Encode progress as a fraction that is shown as a percent. Every render stage writes it, each
     * stage resets it to 0 when it starts, and the progress callbacks cap it at 0.99.
     */
    float progress = 0;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String folderPath, secondFolderPath;
    /**
     * canExit set to false would make the next back press only hide the filter list.
     * useBlurBackground records whether the background view shows the blurred first frame or a
     * plain color. saving is set once the progress overlay is raised.
     */
    boolean useBlurBackground = false, loopMusic = true, saving = false, canExit = true, instagramSize = false, sizeSelected = false;
    private boolean processingValue = false;
    /**
     * tempImageDir holds the captured image0.jpg, image1.jpg and so on. tempVideoDir holds
     * Slide1.mp4, the silent encode, and Slide.mp4, the encode with audio.
     */
    File imageFiles[], thumbnailFiles[], slideshowVideoFile, tempImageDir, tempVideoDir;
    File tempSlideFile;
    /**
     * Preview player for musicPath. Many paths stop it and swap in a newly prepared instance so
     * that the next start plays from the beginning.
     */
    MediaPlayer mediaPlayer;
    FadeAnimation slideAnimation;
    Handler handler;
    AlertDialog sizeDialog;
    Dialog styleDialog;
    /**
     * Background colors for the color grid. The position reported by the grid indexes this array,
     * so only positions 0 to 19 map to a color.
     */
    private int[] colorIds = {R.color.gray, R.color.color2, R.color.color3, R.color.color4, R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9,
            R.color.color10, R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
            R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.colorAccent};
    RelativeLayout frameLayout;
    ProgressBar progressBar;
    RecyclerView filterRecycler;
    RelativeLayout slideLayout;
    /**
     * musicPath is the track that is previewed and later mixed. audioForVideo is the file that
     * encodeFinalVideo actually muxes: either musicPath itself or a looped copy built by
     * mixAudioIntoVideo.
     */
    String musicPath = null, selectedPathValue = null, audioForVideo = null;
    AlertDialog colorDialog = null;
    /**
     * Blurred first frame used as the default background, and the drawable that wraps it so the
     * blur option can restore it.
     */
    Bitmap blurBackground;
    Drawable blurDrawable;
    com.d.a.a.a_2 loadingDrawable;
    /**
     * Called by saveFramesAsImages once the last frame JPEG is written. It starts the video
     * encode.
     */
    OnCompleteListener completionListener;
    /**
     * Set together in setMusic. videoVolume is the complement of volume, so a volume of 0.8 gives
     * about 0.2.
     */
    float volume, videoVolume;
    private VideoProcessor videoProcessor;

    /**
     * Depends on onCreate having filled imageFiles, thumbnailFiles, imageCount, the arrays and the
     * screen size. Every loop and listener below reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nextactivity, container, false);
        ButterKnife.bind(this, rootView);

        // The host must be a SubActivity or a MainActivity. Any other host fails the cast in the
        // else branch.
        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).prepareEditor();
        } else {
            ((MainActivity) getActivity()).prepareSlideshowEditor();
        }

        // Rounds each odd screen dimension down by one, so 1081 becomes 1080. The preview sizes
        // worked out later then start from even numbers.
        if (this.screenHeight % 2 != 0)
            this.screenHeight--;
        if (this.screenWidth % 2 != 0)
            this.screenWidth--;

        // Toolbar and background styling is applied only when the host extends BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).unlockScreen();
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.slideshow));
            ((BaseActivity) getActivity()).setToolbarTextColor(R.color.black);
            ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_done);
            ((BaseActivity) getActivity()).showDoneButton();
            ((BaseActivity) getActivity()).main_layout.setBackgroundColor(getResources().getColor(R.color.white));
            ((BaseActivity) getActivity()).setToolbarBackgroundColor(R.color.transparent);
        }

        this.slideLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);
        this.thumbContainer = (LinearLayout) rootView.findViewById(R.id.linear1);
        this.stopButton = (ImageView) rootView.findViewById(R.id.stop);
        this.musicButton = (LinearLayout) rootView.findViewById(R.id.music);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        this.playButton = (ImageView) rootView.findViewById(R.id.play);
        this.timeButton = (LinearLayout) rootView.findViewById(R.id.time);
        this.rotationButton = (LinearLayout) rootView.findViewById(R.id.rotation);
        this.filterButton = (LinearLayout) rootView.findViewById(R.id.filter);
        this.frameLayout = (RelativeLayout) rootView.findViewById(R.id.framelayout);
        // Created here but the save progress is shown through loading_indicator_view and
        // tvProgress instead.
        this.progressDialog = new ProgressDialog(getActivity());
        this.filterRecycler = (RecyclerView) rootView.findViewById(R.id.filterhorizontal);
        this.originalImageView = (ImageView) rootView.findViewById(R.id.imageori);
        this.backgroundImageView = (ImageView) rootView.findViewById(R.id.imageback);

        this.loadingDrawable = new com.d.a.a.a_2(getActivity(), R.drawable.sploading);
        this.ivWave.setImageDrawable(this.loadingDrawable);
        this.loadingDrawable.a(true);
        this.loadingDrawable.b(57);
        this.loadingDrawable.c(524);
        this.loadingDrawable.a(7);

        // Image i and thumbnail i are paired by index after onCreate sorted both folders. The thumbnail
        // folder must hold at least imageCount files.
        for (int i = 0; i <= this.imageCount - 1; i++) {
            Log.d("where", "in Loop");
            // A thumbnailFiles entry is read for every index below imageCount, so a thumbnail
            // folder with fewer files throws ArrayIndexOutOfBoundsException here.
            this.frameBitmaps[i] = ImageUtil.getInstance().decodeBitmap(this.imageFiles[i].toString());
            this.frameBitmapsCopy[i] = this.frameBitmaps[i];
            this.thumbnailBitmaps[i] = ImageUtil.getInstance().decodeBitmap(this.thumbnailFiles[i].toString());
            Log.d("height:width", this.frameBitmaps[i].getHeight() + ":" + this.frameBitmaps[i].getWidth());
            if (i == 0) {
                // Only frame 0 feeds the blurred background. blurBitmap shrinks and blurs it, and
                // cropToContent trims any fully transparent border before it is wrapped as a
                // drawable.
                this.blurBackground = cropToContent(blurBitmap(getActivity(), this.frameBitmaps[0]));
                this.blurDrawable = new BitmapDrawable(getResources(), this.blurBackground);
                this.useBlurBackground = true;
                this.backgroundImageView.setBackground(this.blurDrawable);
            }
            this.thumbViews[i] = new ImageView(getActivity());
            // Each thumbnail is a square whose side comes from the R.dimen.height resource, with
            // 10 px side and 5 px vertical margins.
            ActionBar.LayoutParams params = new ActionBar.LayoutParams((int) getResources().getDimension(R.dimen.height), (int) getResources().getDimension(R.dimen.height));
            params.setMargins(10, 5, 10, 5);
            this.thumbViews[i].setLayoutParams(params);
            this.thumbViews[i].setPadding(15, 0, 15, 0);
            this.thumbViews[i].setImageBitmap(this.thumbnailBitmaps[i]);
            this.thumbViews[i].setId(i);
            this.thumbContainer.addView(this.thumbViews[i]);
            // Makes the fragment the listener, so onClick turns a tap into a change of
            // currentFrame.
            this.thumbContainer.findViewById(i).setOnClickListener(this);
        }
        Log.d("where", "out Loop");
        this.slideAnimation = new FadeAnimation(0.0f, 0.0f, 0.0f, 0.0f);

        // Seconds per frame follow timeStyle: 0 gives 500 ms and 1 to 4 give 1 to 4 s. Any other
        // value keeps the animation's default duration. Because the preview runs once per image, 5
        // images at timeStyle 2 play for 5 × 2000 = 10 s.
        if (this.timeStyle == 0)
            this.slideAnimation.setDuration(500);
        else if (this.timeStyle == 1)
            this.slideAnimation.setDuration(1000);
        else if (this.timeStyle == 2)
            this.slideAnimation.setDuration(2000);
        else if (this.timeStyle == 3)
            this.slideAnimation.setDuration(3000);
        else if (this.timeStyle == 4)
            this.slideAnimation.setDuration(4000);
        this.slideAnimation.getFillAfter();
        // Opens the track picker and, if the preview has run, stops it. onActivityResult picks up
        // the chosen track through request code 13321.
        this.musicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.filterRecycler.setVisibility(View.GONE);
                NextActivity.this.canExit = true;
                Intent intent = new Intent(NextActivity.this.getActivity(), RingdroidSelectActivity.class);
                intent.setAction("android.intent.action.GET_CONTENT");
                // 13321 is the request code that onActivityResult matches to pick up the chosen
                // track.
                NextActivity.this.getActivity().startActivityForResult(intent, 13321);
                if (NextActivity.this.slideAnimation.hasStarted()) {
                    NextActivity.this.playButton.setVisibility(View.VISIBLE);
                    NextActivity.this.stopButton.setVisibility(View.GONE);
                    NextActivity.this.slideLayout.clearAnimation();
                    if (NextActivity.this.mediaPlayer != null && NextActivity.this.mediaPlayer.isPlaying()) {
                        NextActivity.this.mediaPlayer.stop();
                        NextActivity.this.mediaPlayer.release();
                        // A stopped MediaPlayer cannot start again without being prepared, so a
                        // new player is built and prepared on the same musicPath. The next preview
                        // then plays the track from its start. Prepare failures are only logged.
                        NextActivity.this.mediaPlayer = new MediaPlayer();
                        try {
                            NextActivity.this.mediaPlayer.setDataSource(NextActivity.this.musicPath);
                            NextActivity.this.mediaPlayer.prepare();
                        } catch (IllegalArgumentException  e1) {
                            e1.printStackTrace();
                        } catch (SecurityException  e1) {
                            e1.printStackTrace();
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    NextActivity.this.playButton.setVisibility(View.VISIBLE);
                    NextActivity.this.stopButton.setVisibility(View.GONE);
                }
            }
        });
        // Play restarts the whole preview from the counter reset in startSlideAnimation, not from
        // the frame that was showing.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.startSlideAnimation();
            }
        });
        // Rotates the current frame 90 degrees clockwise in both frame arrays and shows the
        // result. Width and height swap, so a 1080×1920 frame becomes 1920×1080, and four taps
        // bring it back to its first orientation.
        this.rotationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.filterRecycler.setVisibility(View.GONE);
                NextActivity.this.canExit = true;
                Matrix imagematrix = new Matrix();
                imagematrix.postRotate(90.0f);
                Matrix cachematrix = new Matrix();
                cachematrix.postRotate(90.0f);
                // Bitmap.createBitmap with a matrix returns a new bitmap, and the old one is
                // dropped from the array.
                NextActivity.this.frameBitmaps[currentFrame] = Bitmap.createBitmap(NextActivity.this.frameBitmaps[NextActivity.this.currentFrame], 0, 0, NextActivity.this.frameBitmaps[NextActivity.this.currentFrame].getWidth(), NextActivity.this.frameBitmaps[NextActivity.this.currentFrame].getHeight(), imagematrix, true);
                NextActivity.this.frameBitmapsCopy[NextActivity.this.currentFrame] = Bitmap.createBitmap(NextActivity.this.frameBitmapsCopy[NextActivity.this.currentFrame], 0, 0, NextActivity.this.frameBitmapsCopy[NextActivity.this.currentFrame].getWidth(), NextActivity.this.frameBitmapsCopy[NextActivity.this.currentFrame].getHeight(), cachematrix, true);
                NextActivity.this.originalImageView.setImageBitmap(NextActivity.this.frameBitmaps[currentFrame]);
            }
        });
        // Opens the background picker: black, white, blur or a color from the grid.
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.showColorDialog();
            }
        });
        // Stops the preview and the music and resets the player so that the next play begins at
        // the start of the track.
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.filterRecycler.setVisibility(View.GONE);
                NextActivity.this.canExit = true;
                NextActivity.this.playButton.setVisibility(View.VISIBLE);
                NextActivity.this.stopButton.setVisibility(View.GONE);
                NextActivity.this.slideLayout.clearAnimation();
                if (NextActivity.this.mediaPlayer != null && NextActivity.this.mediaPlayer.isPlaying()) {
                    NextActivity.this.mediaPlayer.stop();
                    NextActivity.this.mediaPlayer.release();
                    NextActivity.this.mediaPlayer = new MediaPlayer();
                    try {
                        NextActivity.this.mediaPlayer.setDataSource(NextActivity.this.musicPath);
                        NextActivity.this.mediaPlayer.prepare();
                    } catch (IllegalArgumentException  e1) {
                        e1.printStackTrace();
                    } catch (SecurityException  e1) {
                        e1.printStackTrace();
                    } catch (IllegalStateException  e1) {
                        e1.printStackTrace();
                    } catch (IOException  e1) {
                        e1.printStackTrace();
                    }
                }
                NextActivity.this.playButton.setVisibility(View.VISIBLE);
                NextActivity.this.stopButton.setVisibility(View.GONE);
            }
        });
        // Opens the seconds-per-frame dialog. A new duration only affects previews started after
        // it is chosen.
        this.timeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.filterRecycler.setVisibility(View.GONE);
                NextActivity.this.canExit = true;
                NextActivity.this.showTimeDialog();
            }
        });
        // One FadeAnimation drives the whole preview. The start callback starts the music, each
        // repeat swaps in the next frame, and the end callback resets the player.
        this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            // mediaPlayer.start() depends on a successful prepare in setMusic or in one of the
            // reset blocks.
            public void onAnimationStart(Animation animation) {
                if (NextActivity.this.mediaPlayer != null) {
                    NextActivity.this.mediaPlayer.start();
                }
                NextActivity.this.playButton.setVisibility(View.GONE);
                NextActivity.this.stopButton.setVisibility(View.VISIBLE);
            }
            // After the final run, the play button comes back and a playing track is stopped and
            // replaced by a newly prepared player.
            public void onAnimationEnd(Animation animation) {
                NextActivity.this.playButton.setVisibility(View.VISIBLE);
                NextActivity.this.stopButton.setVisibility(View.GONE);
                if (NextActivity.this.mediaPlayer != null && NextActivity.this.mediaPlayer.isPlaying()) {
                    NextActivity.this.mediaPlayer.stop();
                    NextActivity.this.mediaPlayer = new MediaPlayer();
                    try {
                        NextActivity.this.mediaPlayer.setDataSource(NextActivity.this.musicPath);
                        NextActivity.this.mediaPlayer.prepare();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    }catch (SecurityException  e1) {
                        e1.printStackTrace();}
                     catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }  catch (IOException  e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Counts frames down from imageCount - 1. With 3 images the repeats show frame 2 and
            // then frame 1, and each becomes currentFrame. When the counter reaches 0 the
            // animation is cleared.
            public void onAnimationRepeat(Animation animation) {
                if (NextActivity.this.animationCounter >= 1) {
                    NextActivity.this.originalImageView.setImageBitmap(NextActivity.this.frameBitmaps[NextActivity.this.animationCounter]);
                    // Restarting the animation on the layout makes each frame run its own full
                    // fade.
                    NextActivity.this.slideLayout.startAnimation(animation);
                    NextActivity.this.currentFrame = NextActivity.this.animationCounter;
                    NextActivity.this.animationCounter--;
                    return;
                }
                NextActivity.this.slideLayout.clearAnimation();
            }
        });
        // The filter list scrolls horizontally, and the buttons above hide it again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.filterRecycler.setLayoutManager(layoutManager);
        // The 100 ms post puts the encode after the last capture, on a later message of the main
        // thread.
        this.completionListener = new OnCompleteListener() {
            public void onComplete(Object result) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Gives the card back the 12dp rounded corners that saveFramesAsImages
                        // flattened for capture.
                        NextActivity.this.mainCard.setUseCompatPadding(false);
                        NextActivity.this.mainCard.setRadius(NextActivity.this.getActivity().getResources().getDimension(R.dimen.s12dp));
                        NextActivity.this.startVideoRender();
                    }
                }, 100);
            }
        };
        // Default music is track index 1 of MusicTrack.getTracks(), resolved to a file path by
        // FfmpegRunner. Volume 1.0 makes videoVolume 0, and looping follows loopMusic, which
        // starts as true.
        setMusic(FfmpegRunner.getMusicPath(getActivity(), ((MusicTrack) MusicTrack.getTracks().get(1)).name, PathUtils.getAppFolder(), "1"), 1.0f, this.loopMusic);
        // Starts the preview automatically 300 ms after the view is built.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NextActivity.this.startSlideAnimation();
            }
        }, 300);
        return rootView;
    }

    /**
     * Starts a save. It hides the filter list, stops any preview and music, resets the player,
     * then opens the size dialog, whose choice begins the capture.
     */
    public void requestSave() {
        this.filterRecycler.setVisibility(View.GONE);
        this.canExit = true;
        if (this.slideAnimation.hasStarted()) {
            this.playButton.setVisibility(View.VISIBLE);
            this.stopButton.setVisibility(View.GONE);
            this.slideLayout.clearAnimation();
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(this.musicPath);
                    this.mediaPlayer.prepare();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        showSizeDialog();
    }

    /**
     * Offers two output sizes. Either choice resizes the card, the slide layout and both image
     * views, then captures the frames 200 ms later.
     */
    private void showSizeDialog() {
        if (this.slideAnimation.hasStarted()) {
            this.playButton.setVisibility(View.VISIBLE);
            this.stopButton.setVisibility(View.GONE);
            this.slideLayout.clearAnimation();
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(this.musicPath);
                    this.mediaPlayer.prepare();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        CharSequence[] items = {"Default Size", "Instagram Size"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Select Size of Video");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Default size keeps the screen's aspect ratio in six sevenths of its height. On a
                // 1080×1920 screen the ratio is 0.5625 and the height is 1920 - 274 = 1646, which
                // is already even. The width is (int)(1646 × 0.5625) = 925, which rounds up to the
                // even 926.
                if (which == 0) {
                    NextActivity.this.instagramSize = false;
                    float scaleRatio = ((float) NextActivity.this.screenWidth) / ((float) NextActivity.this.screenHeight);
                    int newHeight = NextActivity.this.screenHeight - (NextActivity.this.screenHeight / 7);
                    if (newHeight % 2 != 0) {
                        newHeight++;
                    }
                    int newWidth = (int) (((float) newHeight) * scaleRatio);
                    if (newWidth % 2 != 0) {
                        newWidth++;
                    }
                    FrameLayout.LayoutParams slideParams = (FrameLayout.LayoutParams) NextActivity.this.slideLayout.getLayoutParams();

                    RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) NextActivity.this.mainCard.getLayoutParams();
                    cardParams.height = newHeight;
                    cardParams.width = newWidth;
                    cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.mainCard.setLayoutParams(cardParams);

                    slideParams.height = newHeight;
                    slideParams.width = newWidth;
                    NextActivity.this.slideLayout.setLayoutParams(slideParams);

                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) NextActivity.this.originalImageView.getLayoutParams();
                    imageParams.height = newHeight;
                    imageParams.width = newWidth;
                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.originalImageView.setLayoutParams(imageParams);
                    RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) NextActivity.this.backgroundImageView.getLayoutParams();
                    backgroundParams.height = newHeight;
                    backgroundParams.width = newWidth;
                    backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.backgroundImageView.setLayoutParams(imageParams);
                    NextActivity.this.originalImageView.setImageBitmap(NextActivity.this.frameBitmaps[NextActivity.this.currentFrame]);
                    // The 200 ms delay lets the new layout sizes take effect before
                    // saveFramesAsImages draws the slide layout into bitmaps.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            NextActivity.this.saveFramesAsImages();
                        }
                    }, 200);
                } else if (which == 1) {
                    // Instagram size is a square with the screen width as its side, for example
                    // 1080×1080, so the sizes are even after onCreateView's rounding.
                    NextActivity.this.instagramSize = true;
                    FrameLayout.LayoutParams slideParams = (FrameLayout.LayoutParams) NextActivity.this.slideLayout.getLayoutParams();
                    RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) NextActivity.this.mainCard.getLayoutParams();
                    cardParams.height =screenWidth;
                    cardParams.width = NextActivity.this.screenWidth;
                    cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.mainCard.setLayoutParams(cardParams);
                    slideParams.height =screenWidth;
                    slideParams.width = NextActivity.this.screenWidth;
                    NextActivity.this.slideLayout.setLayoutParams(slideParams);
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) NextActivity.this.originalImageView.getLayoutParams();
                    imageParams.height =screenWidth;
                    imageParams.width = NextActivity.this.screenWidth;
                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.originalImageView.setLayoutParams(imageParams);
                    RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) NextActivity.this.backgroundImageView.getLayoutParams();
                    backgroundParams.height =screenWidth;
                    backgroundParams.width = NextActivity.this.screenWidth;
                    backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    NextActivity.this.backgroundImageView.setLayoutParams(imageParams);
                    NextActivity.this.originalImageView.setImageBitmap(NextActivity.this.frameBitmaps[NextActivity.this.currentFrame]);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            NextActivity.this.saveFramesAsImages();
                        }
                    }, 200);
                }
                // The dialog is dismissed after the choice has been handled.
                NextActivity.this.sizeDialog.dismiss();
            }
        });
        this.sizeDialog = builder.create();
        this.sizeDialog.show();
    }

    /**
     * Restarts the preview from the first run with the counter at imageCount - 1. Four images give
     * a repeat count of 3, so four runs in all. A single image gives 0 repeats, so
     * onAnimationRepeat never fires.
     */
    private void startSlideAnimation() {
        this.filterRecycler.setVisibility(View.GONE);
        this.canExit = true;
        this.slideLayout.startAnimation(this.slideAnimation);
        this.animationCounter = this.imageCount - 1;
        this.slideAnimation.setRepeatCount(this.animationCounter);
    }

    /**
     * Applies the same default size that the size dialog uses, for example 926×1646 on a 1080×1920
     * screen. Because onResume calls it each time, a resume returns the preview to default size.
     */
    private void updateLayoutSize() {
        this.originalImageView.setVisibility(View.VISIBLE);
        this.backgroundImageView.setVisibility(View.VISIBLE);
        float scaleRatio = ((float) this.screenWidth) / ((float) this.screenHeight);
        Log.d("scale", "" + scaleRatio);
        int newHeight = this.screenHeight - (this.screenHeight / 7);
        if (newHeight % 2 != 0) {
            newHeight++;
        }
        int newWidth = (int) (((float) newHeight) * scaleRatio);
        if (newWidth % 2 != 0) {
            newWidth++;
        }
        FrameLayout.LayoutParams slideParams = (FrameLayout.LayoutParams) this.slideLayout.getLayoutParams();

        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) this.mainCard.getLayoutParams();
        cardParams.height = newHeight;
        cardParams.width = newWidth;
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mainCard.setLayoutParams(cardParams);
        Log.d("height:width", newHeight + ":" + newWidth);
        slideParams.height = newHeight;
        slideParams.width = newWidth;
        this.slideLayout.setLayoutParams(slideParams);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.originalImageView.getLayoutParams();
        imageParams.height = newHeight;
        imageParams.width = newWidth;
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.originalImageView.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
        backgroundParams.height = newHeight;
        backgroundParams.width = newWidth;
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.backgroundImageView.setLayoutParams(imageParams);
    }

    /**
     * Captures every frame as it would look in the resized slide layout and writes it as a JPEG.
     * The progress overlay is shown first on the UI thread.
     */
    private void saveFramesAsImages() {
        String extStore = Environment.getExternalStorageDirectory().toString();
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                NextActivity.this.showSavingProgress();
                NextActivity.this.updateProgressText(0);
            }
        });
        // mkdir creates a single level directly under external storage. The folder name starts
        // with a dot.
        this.tempImageDir = new File(extStore + "/.videoeditorfilterstestimage");
        if (!this.tempImageDir.exists()) {
            this.tempImageDir.mkdir();
        }
        // Flattens the card's corners for the capture. completionListener restores the radius
        // afterwards.
        this.mainCard.setUseCompatPadding(false);
        this.mainCard.setRadius(0.0f);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The whole loop runs in one posted runnable on the main thread. Each frame is set
                // on the image view and drawn at once, so frames are captured one after another
                // with no layout pass between them.
                for (int i = 0; i < NextActivity.this.imageCount; i++) {
                    NextActivity.this.originalImageView.setImageBitmap(NextActivity.this.frameBitmaps[i]);
                    // captureView crops away transparent borders, so the captured size can be
                    // smaller than the layout size.
                    Bitmap captured = NextActivity.this.captureView(NextActivity.this.slideLayout);

                    int w = captured.getWidth();
                    int h = captured.getHeight();
                    // Odd sides are rounded up by one pixel and the capture is scaled to match. A
                    // 925×1645 capture becomes 926×1646.
                    if (w % 2 != 0) {
                        w++;
                    }
                    if (h % 2 != 0) {
                        h++;
                    }
                    Log.d("height:width", h + ":" + w);
                    Bitmap frame = Bitmap.createScaledBitmap(captured, w, h, true);

                    // The names image0.jpg, image1.jpg and so on must match the image%d.jpg
                    // pattern that startVideoRender passes to the encoder, so numbering starts at
                    // 0 and has no gaps.
                    String fileName = "image" + i + ".jpg";
                    File output = new File(NextActivity.this.tempImageDir, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(output);
                        // JPEG quality 80 is used for every frame.
                        frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                        // The listener is told to encode only after the last frame is written. If
                        // writing the last frame throws, the failure is shown instead. A failed
                        // earlier frame is skipped and the loop goes on.
                        if (i == NextActivity.this.imageCount - 1) {
                            if (frame != null && !frame.isRecycled()) {
                                frame.recycle();
                            }
                            if (NextActivity.this.completionListener != null) {
                                NextActivity.this.completionListener.onComplete(new Object());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        if (i == NextActivity.this.imageCount - 1) {
                            NextActivity.this.showProcessFailed();
                        }
                    }
                }
            }
        }, 200);
    }

    /**
     * Sets all five time options to the off icon. Each click handler then sets its own option back
     * to on.
     */
    public void resetStyleIcons(ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        imageView1.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        imageView2.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        imageView3.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        imageView4.setImageDrawable(getResources().getDrawable(R.mipmap.off));
        imageView5.setImageDrawable(getResources().getDrawable(R.mipmap.off));
    }

    /**
     * Coming back from another screen, the current frame is redisplayed or replaced according to
     * pendingResult, and music that is still playing is reset to its start.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the default preview size and hides the loading overlay on each resume.
        updateLayoutSize();
        hideLoading();

        if(NextActivity.pendingResult == 0){
            originalImageView.setImageBitmap(frameBitmaps[currentFrame]);
            thumbViews[currentFrame].setImageBitmap(thumbnailBitmaps[currentFrame]);
        }
        else if (NextActivity.pendingResult == 1){
            NextActivity.pendingResult=0;
            if(NextActivity.pendingFilePath == null){
                originalImageView.setImageBitmap(frameBitmaps[currentFrame]);
                thumbViews[currentFrame].setImageBitmap(thumbnailBitmaps[currentFrame]);
            }
            else {
                // The edited file replaces the current frame in both frame arrays. Its thumbnail
                // is rebuilt as a 200×200 scaled copy whatever its aspect ratio, so a 1080×1920
                // edit is squeezed into a square.
                frameBitmaps[currentFrame] = BitmapFactory.decodeFile(pendingFilePath);
                frameBitmapsCopy[currentFrame] = frameBitmaps[currentFrame];
                thumbnailBitmaps[currentFrame] = Bitmap.createScaledBitmap(frameBitmaps[currentFrame], 200, 200, true);
                originalImageView.setImageBitmap(frameBitmaps[currentFrame]);
                thumbViews[currentFrame].setImageBitmap(thumbnailBitmaps[currentFrame]);
            }
        }
        // Without a player there is nothing more to reset.
        if (this.mediaPlayer == null) {
            return;
        }
        // Both branches do the same thing: a playing player is stopped and replaced by a newly
        // prepared one. A player left paused by onPause reports that it is not playing, so it
        // stays paused at its position.
        if (this.slideAnimation.hasEnded()) {
            if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
                return;
            }
            this.mediaPlayer.stop();
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(this.musicPath);
                this.mediaPlayer.prepare();
            } catch (IllegalArgumentException  e1) {
                e1.printStackTrace();
            } catch (SecurityException  e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(this.musicPath);
                this.mediaPlayer.prepare();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses rather than stops, so the player keeps its prepared state while the fragment is
        // not visible.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        // frameBitmapsCopy can hold the same objects as frameBitmaps. The isRecycled checks keep a
        // shared bitmap from being recycled twice.
        for (int i = 0; i < this.frameBitmaps.length; i++) {
            if (!(this.frameBitmaps[i] == null || this.frameBitmaps[i].isRecycled())) {
                this.frameBitmaps[i].recycle();
            }
            if (!(this.frameBitmapsCopy[i] == null || this.frameBitmapsCopy[i].isRecycled())) {
                this.frameBitmapsCopy[i].recycle();
            }
        }
        if (!(this.blurBackground == null || this.blurBackground.isRecycled())) {
            this.blurBackground.recycle();
        }
        super.onDestroy();
    }

    /**
     * Records the volume split and loop flag and prepares a new player on path. Prepare errors are
     * only logged, while musicPath stays set, so later steps such as mixAudioIntoVideo still use
     * that path.
     */
    public void setMusic(String path, float volume, boolean loop) {
        this.loopMusic = loop;
        this.volume = volume;
        this.videoVolume = 1.0f - this.volume;
        this.musicPath = path;
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(this.musicPath);
            this.mediaPlayer.prepare();
        }  catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Offers five seconds-per-frame choices. A choice is stored under the preference key
     * textstyle, which onCreate reads back, and takes effect at once in timeStyle and in the
     * preview duration.
     */
    @SuppressLint("InlinedApi")
    public void showTimeDialog() {
        this.styleDialog = new Dialog(getActivity());
        this.styleDialog.setContentView(R.layout.styledialog);
        this.styleDialog.setTitle("Select time for each frame");
        this.styleDialog.setCancelable(true);
        RelativeLayout style1 = (RelativeLayout) this.styleDialog.findViewById(R.id.style1);
        RelativeLayout style2 = (RelativeLayout) this.styleDialog.findViewById(R.id.style2);
        RelativeLayout style3 = (RelativeLayout) this.styleDialog.findViewById(R.id.style3);
        RelativeLayout style4 = (RelativeLayout) this.styleDialog.findViewById(R.id.style4);
        RelativeLayout style5 = (RelativeLayout) this.styleDialog.findViewById(R.id.style5);
        final ImageView style1Icon = (ImageView) this.styleDialog.findViewById(R.id.style1icon);
        final ImageView style2Icon = (ImageView) this.styleDialog.findViewById(R.id.style2icon);
        final ImageView style3Icon = (ImageView) this.styleDialog.findViewById(R.id.style3icon);
        final ImageView style4Icon = (ImageView) this.styleDialog.findViewById(R.id.style4icon);
        final ImageView style5Icon = (ImageView) this.styleDialog.findViewById(R.id.style5icon);

        // Marks the saved option as on. Any value outside 0 to 4 leaves all five marked off.
        this.timeStyle = this.prefs.getInt("textstyle", 0);
        if (this.timeStyle == 0) {
            style1Icon.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (this.timeStyle == 1) {
            style2Icon.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (this.timeStyle == 2) {
            style3Icon.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (this.timeStyle == 3) {
            style4Icon.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        } else if (this.timeStyle == 4) {
            style5Icon.setImageDrawable(getResources().getDrawable(R.mipmap.on));
        }
        style1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.resetStyleIcons(style1Icon, style2Icon, style3Icon, style4Icon, style5Icon);
                style1Icon.setImageDrawable(NextActivity.this.getResources().getDrawable(R.mipmap.on));
                NextActivity.this.prefsEditor.putInt("textstyle", 0);
                NextActivity.this.prefsEditor.apply();
                NextActivity.this.timeStyle = 0;
                // Each option pairs a timeStyle with a duration: 0 with 500 ms, then 1 to 4 with
                // 1000 to 4000 ms. startVideoRender maps the same values to frame rates.
                NextActivity.this.slideAnimation.setDuration(500);
                NextActivity.this.styleDialog.dismiss();
                NextActivity.this.styleDialog = null;
            }
        });
        style2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.resetStyleIcons(style1Icon, style2Icon, style3Icon, style4Icon, style5Icon);
                style2Icon.setImageDrawable(NextActivity.this.getResources().getDrawable(R.mipmap.on));
                NextActivity.this.prefsEditor.putInt("textstyle", 1);
                NextActivity.this.prefsEditor.apply();
                NextActivity.this.timeStyle = 1;
                NextActivity.this.slideAnimation.setDuration(1000);
                NextActivity.this.styleDialog.dismiss();
                NextActivity.this.styleDialog = null;
            }
        });
        style3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.resetStyleIcons(style1Icon, style2Icon, style3Icon, style4Icon, style5Icon);
                style3Icon.setImageDrawable(NextActivity.this.getResources().getDrawable(R.mipmap.on));
                NextActivity.this.prefsEditor.putInt("textstyle", 2);
                NextActivity.this.prefsEditor.apply();
                NextActivity.this.timeStyle = 2;
                NextActivity.this.slideAnimation.setDuration(2000);
                NextActivity.this.styleDialog.dismiss();
                NextActivity.this.styleDialog = null;
            }
        });
        style4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.resetStyleIcons(style1Icon, style2Icon, style3Icon, style4Icon, style5Icon);
                style4Icon.setImageDrawable(NextActivity.this.getResources().getDrawable(R.mipmap.on));
                NextActivity.this.prefsEditor.putInt("textstyle", 3);
                NextActivity.this.prefsEditor.apply();
                NextActivity.this.timeStyle = 3;
                NextActivity.this.slideAnimation.setDuration(3000);
                NextActivity.this.styleDialog.dismiss();
                NextActivity.this.styleDialog = null;
            }
        });
        style5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.resetStyleIcons(style1Icon, style2Icon, style3Icon, style4Icon, style5Icon);
                style5Icon.setImageDrawable(NextActivity.this.getResources().getDrawable(R.mipmap.on));
                NextActivity.this.prefsEditor.putInt("textstyle", 4);
                NextActivity.this.prefsEditor.apply();
                NextActivity.this.timeStyle = 4;
                NextActivity.this.slideAnimation.setDuration(4000);
                NextActivity.this.styleDialog.dismiss();
                NextActivity.this.styleDialog = null;
            }
        });
        this.styleDialog.show();
    }

    /**
     * The black, white and blur cards close the dialog when tapped. A color picked from the grid
     * is applied but leaves the dialog open.
     */
    public void showColorDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        View v = View.inflate(getActivity(), R.layout.dialog_background, null);

        builder.setView(v);
        CardView black = (CardView) v.findViewById(R.id.black);
        CardView blur = (CardView) v.findViewById(R.id.blur);
        CardView white = (CardView) v.findViewById(R.id.white);
        RecyclerView grids = (RecyclerView) v.findViewById(R.id.colors);
        black.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.colorDialog.dismiss();
                NextActivity.this.useBlurBackground = false;
                NextActivity.this.backgroundImageView.setBackgroundResource(R.color.black);
            }
        });
        blur.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.colorDialog.dismiss();
                NextActivity.this.useBlurBackground = true;
                NextActivity.this.backgroundImageView.setBackground(NextActivity.this.blurDrawable);
            }
        });
        white.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NextActivity.this.colorDialog.dismiss();
                NextActivity.this.useBlurBackground = false;
                NextActivity.this.backgroundImageView.setBackgroundResource(R.color.white);
            }
        });
        // The color grid has five columns, so the 20 entries of colorIds fill four rows.
        RecyclerView.LayoutManager gridManager = new GridLayoutManager(getActivity(), 5);
        grids.setLayoutManager(gridManager);
        // The reported position indexes colorIds, and picking a color turns off the blur
        // background.
        final RecyclerView.Adapter gridAdapter = new ColorAdapter(getActivity(), new OnItemSelectListener() {
            public void onItemSelected(Object item, int pos) {
                NextActivity.this.useBlurBackground = false;
                NextActivity.this.backgroundImageView.setBackgroundResource(NextActivity.this.colorIds[pos]);
            }
        });
        grids.setAdapter(gridAdapter);
        this.colorDialog = builder.create();
        this.colorDialog.show();
    }

    public void hideLoading() {
        // Exceptions are swallowed, so a missing view or a host that is not a BaseActivity simply
        // leaves the screen as it is.
        try {
            if (this.loading_indicator_view != null && this.loading_indicator_view.getVisibility() == View.VISIBLE) {
                this.loading_indicator_view.setVisibility(View.GONE);
            }
            ((BaseActivity) getActivity()).unlockScreen();
        } catch (Exception e) {
        }
    }

    /**
     * Raises the saving overlay at 0% and locks the screen, but only when tvProgress is bound.
     * saving is set in every case.
     */
    public void showSavingProgress() {
        try {
            if (this.tvProgress != null) {
                if (this.title_main != null) {
                    this.title_main.setText(R.string.saving_video);
                }
                if (this.title_sub != null) {
                    this.title_sub.setText(R.string.please_wait);
                }
                loading_indicator_view.setVisibility(View.VISIBLE);
                this.tvProgress.setText("0%");
                ((BaseActivity) getActivity()).lockScreen();
            }
        } catch (Exception e) {
        }
        this.saving = true;
    }

    /**
     * Safe to call from worker callbacks because it switches to the UI thread. It shows the
     * failure text for 1.5 s, then hides the overlay and unlocks the screen.
     */
    public void showProcessFailed() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (NextActivity.this.title_main != null) {
                        NextActivity.this.title_main.setText("Process failed!");
                    }
                    if (NextActivity.this.title_sub != null) {
                        NextActivity.this.title_sub.setText("Please try again");
                    }
                    NextActivity.this.tvProgress.setText("0%");
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            NextActivity.this.loading_indicator_view.setVisibility(View.GONE);
                            ((BaseActivity) NextActivity.this.getActivity()).unlockScreen();
                        }
                    }, 1500);
                } catch (Exception e) {
                    NextActivity.this.loading_indicator_view.setVisibility(View.GONE);
                    ((BaseActivity) NextActivity.this.getActivity()).unlockScreen();
                }
            }
        });
    }

    /**
     * Returns the file's duration in milliseconds as reported by MediaMetadataRetriever, narrowed
     * to int. The int holds values up to about 24.8 days.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @TargetApi(10)
    public int getVideoDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        return Integer.valueOf((int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
    }

    public Bitmap captureView(View view) {
        // The bitmap size comes from the layout params, so width and height must already be set to
        // positive pixel values. updateLayoutSize and showSizeDialog set them before any capture.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));
        return cropToContent(returnedBitmap);
    }

    // Crops away the fully transparent borders around the drawn content.
    public static Bitmap cropToContent(Bitmap bitmap) {
        // getPixel returns 0 only for fully transparent black, so any other pixel counts as
        // content. For a 100×100 bitmap with content in columns 10 to 89 and rows 5 to 94, the
        // scans find left 10, right 89, top 5 and bottom 94. The crop then starts at (10,5) and is
        // 79×89.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = 0, top = 0, right = 0, bottom = 0;

        // Scans columns from the left until one has a non-zero pixel.
        for (int x = 0; x < w && left == 0; x++) {
            for (int y = 0; y < h; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    break;
                }
            }
        }

        // Scans columns from the right until one has a non-zero pixel.
        for (int x = w - 1; x >= 0 && right == 0; x--) {
            for (int y = 0; y < h; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }

        // Scans rows from the top until one has a non-zero pixel.
        for (int y = 0; y < h && top == 0; y++) {
            for (int x = 0; x < w; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    break;
                }
            }
        }

        // Scans rows from the bottom until one has a non-zero pixel.
        for (int y = h - 1; y >= 0 && bottom == 0; y--) {
            for (int x = 0; x < w; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }

        int finalW = right - left;
        int finalH = bottom - top;

        bitmap = Bitmap.createBitmap(bitmap, left, top, finalW, finalH);

        return bitmap;
    }

    // Builds an ffmpeg argument string that concatenates the same audio file the given number of times.
    private String buildConcatCommand(String path, int repeats, String soundPath) {
        // For path a.mp3, 2 repeats and output b.mp3 the result is "-i a.mp3 -i a.mp3
        // -filter_complex [0:a][1:a]concat=n=2:v=0:a=1 b.mp3". Each input gets its own index, and
        // the concat filter joins the audio streams end to end with no video.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < repeats; i++) {
            sb.append("-i ");
            sb.append(path);
            sb.append(" ");
        }
        sb.append("-filter_complex ");
        for (int i = 0; i < repeats; i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":a]");
        }
        sb.append("concat=n=");
        sb.append(repeats);
        sb.append(":v=0:a=1 ");
        sb.append(soundPath);
        return sb.toString();
    }

    /**
     * Handles the track picker's result. On request 13321 with RESULT_OK, the picked path, volume
     * (default 1.0) and loop flag (default true) replace the music, and the preview restarts after
     * 300 ms.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 13321 && resultCode == Activity.RESULT_OK) {
            // Only the path component of the returned Uri is kept, and it is used as a file path
            // for MediaPlayer.
            String filepath = data.getData().getPath();
            float musicVolume = data.getFloatExtra("volume", 1.0f);
            boolean loop = data.getBooleanExtra("loop", true);
            if (filepath != null) {
                setMusic(filepath, musicVolume, loop);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        NextActivity.this.startSlideAnimation();
                    }
                }, 300);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads both folder paths from the arguments and sizes every per-frame array from the number
     * of files in the first folder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.prefsEditor = this.prefs.edit();
        this.videoProcessor = VideoProcessor.getInstance();
        this.timeStyle = this.prefs.getInt("textstyle", 0);
        // Both keys must be present. new File(null) throws a NullPointerException, and listFiles
        // returns null for a path that is not a readable directory, which makes Arrays.sort throw.
        if (getArguments().containsKey("filenew")) {
            this.folderPath = getArguments().getString("filenew");
        }
        if (getArguments().containsKey("filenew1")) {
            this.secondFolderPath = getArguments().getString("filenew1");
        }
        File folder = new File(this.folderPath);
        File secondFolder = new File(this.secondFolderPath);
        // File sorts by path name compared as strings, so img10.jpg comes before img2.jpg. Images
        // and thumbnails only pair up when their names sort the same way.
        this.imageFiles = folder.listFiles();
        Arrays.sort(this.imageFiles);

        this.thumbnailFiles = secondFolder.listFiles();
        Arrays.sort(this.thumbnailFiles);
        // The image count alone sets the array sizes, so extra thumbnails are never read.
        this.imageCount = this.imageFiles.length;
        this.frameBitmaps = new Bitmap[this.imageCount];
        this.frameBitmapsCopy = new Bitmap[this.imageCount];
        this.thumbnailBitmaps = new Bitmap[this.imageCount];
        this.thumbViews = new ImageView[this.imageCount];

        // Screen size in pixels. onCreateView later cuts both values to even numbers.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenHeight = displaymetrics.heightPixels;
        this.screenWidth = displaymetrics.widthPixels;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * If canExit were false, the first back press would only close the filter list. Otherwise a
     * snackbar asks for confirmation, and OK stops the music and then calls the host activity.
     */
    public void handleBackPress() {
        if (!this.canExit) {
            this.canExit = true;
            this.filterRecycler.setVisibility(View.GONE);
        } else {
            Snackbar.make(this.rotationButton, "Do you want to exit?", Snackbar.LENGTH_LONG).setAction((CharSequence) "OK", new View.OnClickListener() {
                public void onClick(View v) {
                    if (NextActivity.this.mediaPlayer != null && NextActivity.this.mediaPlayer.isPlaying()) {
                        NextActivity.this.mediaPlayer.stop();
                    }
                    NextActivity.this.getActivity().l();
                }
            }).setActionTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white)).show();
        }
    }

    /**
     * Writes a whole percent such as "42%" into the overlay and ignores any failure.
     */
    public void updateProgressText(int progress) {
        try {
            if (this.tvProgress != null) {
                this.tvProgress.setText(progress + "%");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Encodes the captured JPEGs into Slide1.mp4 at a frame rate that follows timeStyle. On
     * success it either saves the silent video or goes on to add audio.
     */
    public void startVideoRender() {
        String extStore = Environment.getExternalStorageDirectory().toString();
        this.tempVideoDir = new File(extStore + "/tempforvideofilter");
        if (!this.tempVideoDir.exists()) {
            this.tempVideoDir.mkdirs();
        }
        this.slideshowVideoFile = new File(this.tempVideoDir, "Slide.mp4");
        this.tempSlideFile = new File(this.tempVideoDir, "Slide1.mp4");
        // Frame rate is images per second: timeStyle 0 gives "2", half a second per image, and 4
        // gives "1/4", four seconds per image. Five images at "1/3" make a 15 s video. Both
        // branches below pick the same values and the same Slide1.mp4 output.
        String frameRate = "2";
        String outPath = this.tempSlideFile.toString();
        try {
            if (this.musicPath == null) {
                outPath = this.tempSlideFile.toString();
                if (this.timeStyle == 0) {
                    frameRate = "2";
                } else if (this.timeStyle == 1) {
                    frameRate = "1";
                } else if (this.timeStyle == 2) {
                    frameRate = "1/2";
                } else if (this.timeStyle == 3) {
                    frameRate = "1/3";
                } else if (this.timeStyle == 4) {
                    frameRate = "1/4";
                }
            } else {
                outPath = this.tempSlideFile.toString();
                if (this.timeStyle == 0) {
                    frameRate = "2";
                } else if (this.timeStyle == 1) {
                    frameRate = "1";
                } else if (this.timeStyle == 2) {
                    frameRate = "1/2";
                } else if (this.timeStyle == 3) {
                    frameRate = "1/3";
                } else if (this.timeStyle == 4) {
                    frameRate = "1/4";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Numbered input pattern for the encoder, matching the names written by
        // saveFramesAsImages.
        String commandStr = this.tempImageDir.toString() + "/image%d.jpg";
        this.videoProcessor.createVideo(getActivity(), commandStr, frameRate, outPath, new ProgressListener() {
            public void onSuccess() {
                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // With no music, the temp JPEGs and their folder are deleted, Slide1.mp4
                        // is copied to a new output file, the file is scanned, and ShareFragment
                        // opens on it.
                        if (NextActivity.this.musicPath == null) {
                            NextActivity.this.progress = 0.0f;
                            if (NextActivity.this.tempImageDir.isDirectory()) {
                                String[] children = NextActivity.this.tempImageDir.list();
                                for (int i = 0; i < children.length; i++) {
                                    new File(NextActivity.this.tempImageDir, children[i]).delete();
                                }
                            }
                            NextActivity.this.tempImageDir.delete();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    File savedFile = ImageUtil.getInstance().createOutputFile(NextActivity.this.getActivity(), ".mp4");
                                    try {
                                        NextActivity.this.copyFile(NextActivity.this.tempSlideFile, savedFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    ImageUtil.scanFile(NextActivity.this.getActivity(), savedFile.getPath());
                                    ((BaseActivity) NextActivity.this.getActivity()).showFragment(ShareFragment.class.getName(), ShareFragment.newInstance(savedFile.getPath(), true));
                                }
                            }, 200);
                        } else {
                            // With music, the silent video is only the input for the audio steps,
                            // and progress restarts at 0 for them.
                            NextActivity.this.progress = 0.0f;
                            NextActivity.this.updateProgressText((int) (100.0f * NextActivity.this.progress));
                            try {
                                NextActivity.this.mixAudioIntoVideo();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            // Shows progress a little ahead of the report: below 0.9 it adds 0.1, from 0.9 up to 1
            // it adds 0.01, and it never goes past 0.99. A report of 0.5 shows 60%, and 0.95 shows
            // 96%.
            public void onProgress(float progress) {
                // Float-to-int casts saturate, so an infinite or enormous report lands here. The
                // stored value is then nudged instead, for example 0.85 to 0.95, then 0.96, up to
                // 0.99.
                if (((int) (100.0f * progress)) == Integer.MAX_VALUE) {
                    if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                        if (NextActivity.this.progress < 0.9f) {
                            NextActivity.this.progress += 0.1f;
                        }
                    } else {
                        NextActivity.this.progress += 0.01f;
                    }
                    if (NextActivity.this.progress >= 1.0f) {
                        NextActivity.this.progress = 0.99f;
                    }
                } else {
                    NextActivity.this.progress = progress;
                    if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                        if (NextActivity.this.progress < 0.9f) {
                            NextActivity.this.progress += 0.1f;
                        }
                    } else {
                        NextActivity.this.progress += 0.01f;
                    }
                    if (NextActivity.this.progress >= 1.0f) {
                        NextActivity.this.progress = 0.99f;
                    }
                }
                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        NextActivity.this.updateProgressText((int) (100.0f * NextActivity.this.progress));
                    }
                });
            }

            // Encode failure raises the failure overlay and a toast on the UI thread.
            public void onFailure() {
                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        NextActivity.this.showProcessFailed();
                        Toast.makeText(NextActivity.this.getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Decides whether the track must be repeated to cover the video. The lengths are read in
     * milliseconds from a temporary MediaPlayer and from the video's metadata.
     */
    protected void mixAudioIntoVideo() throws IOException {
        MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(this.musicPath));
        float audioTime = (float) mp.getDuration();
        mp.release();
        float videoTime = (float) getVideoDuration(this.tempSlideFile.toString());
        // Copies needed to cover the video, rounded up. A 15000 ms video with a 4000 ms track
        // gives ceil(3.75) = 4.
        int loopCount = (int) Math.ceil((double) (videoTime / audioTime));
        // One copy is enough, or looping is off, so the track is muxed as is.
        if (loopCount <= 1 || !this.loopMusic) {
            this.audioForVideo = this.musicPath;
            encodeFinalVideo();
            return;
        }
        File saveFile = ImageUtil.getInstance().createTempFile(".mp3");
        CommandExecutor commandExecutor = new CommandExecutor();
        String loopedAudioPath = saveFile.getPath();
        // Concatenates loopCount copies into a temp .mp3. The video length is passed to the
        // executor as the expected duration.
        commandExecutor.execute(buildConcatCommand(this.musicPath, loopCount, loopedAudioPath), (long) videoTime, new ProgressListener() {
            // The looped file becomes audioForVideo, and the mux starts from the UI thread.
            public void onSuccess() {
                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        NextActivity.this.progress = 0.0f;
                        NextActivity.this.updateProgressText(0);
                        NextActivity.this.audioForVideo = loopedAudioPath;
                        NextActivity.this.encodeFinalVideo();
                    }
                });
            }

            public void onProgress(float progress) {
                // A report that arrives while getActivity() returns null is dropped.
                if (NextActivity.this.getActivity() == null) {
                    return;
                }
                if (((int) (100.0f * progress)) == Integer.MAX_VALUE) {
                    if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                        if (NextActivity.this.progress < 0.9f) {
                            NextActivity.this.progress += 0.1f;
                        }
                    } else {
                        NextActivity.this.progress += 0.01f;
                    }
                    if (NextActivity.this.progress >= 1.0f) {
                        NextActivity.this.progress = 0.99f;
                    }
                } else {
                    NextActivity.this.progress = progress;
                    if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                        if (NextActivity.this.progress < 0.9f) {
                            NextActivity.this.progress += 0.1f;
                        }
                    } else {
                        NextActivity.this.progress += 0.01f;
                    }
                    if (NextActivity.this.progress >= 1.0f) {
                        NextActivity.this.progress = 0.99f;
                    }
                }

                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        NextActivity.this.updateProgressText((int) (100.0f * NextActivity.this.progress));
                    }
                });
            }

            // The activity check repeats inside the runnable, and a failure shows a toast and the
            // failure overlay.
            public void onFailure() {
                NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (NextActivity.this.getActivity() == null) {
                            return;
                        }

                        Toast.makeText(NextActivity.this.getActivity(), "Editing failed", Toast.LENGTH_SHORT).show();
                        NextActivity.this.showProcessFailed();
                    }
                });
            }
        });
    }

    /**
     * Muxes Slide1.mp4 with audioForVideo into Slide.mp4, then copies the result to a new output
     * file and opens ShareFragment on it.
     */
    public void encodeFinalVideo() {
        this.progress = 0.0f;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                NextActivity.this.updateProgressText(0);
            }
        });
        try {
            String outPath = this.slideshowVideoFile.getPath();
            // The audio length in milliseconds is read from a temporary player and passed to
            // FfmpegRunner as the length argument.
            MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(this.audioForVideo));
            float lengthInMilliSecond = (float) mp.getDuration();
            mp.release();
            FfmpegRunner.addAudioToVideo(this.tempSlideFile.toString(), this.audioForVideo, outPath, (int) lengthInMilliSecond, new ProgressListener() {
                public void onSuccess() {
                    NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            NextActivity.this.progress = 0.0f;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    File savedFile = ImageUtil.getInstance().createOutputFile(NextActivity.this.getActivity(), ".mp4");
                                    try {
                                        NextActivity.this.copyFile(NextActivity.this.slideshowVideoFile, savedFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    ImageUtil.scanFile(NextActivity.this.getActivity(), savedFile.getPath());
                                    ((BaseActivity) NextActivity.this.getActivity()).showFragment(ShareFragment.class.getName(), ShareFragment.newInstance(savedFile.getPath(), true));
                                }
                            }, 200);
                        }
                    });
                }

                // Same progress smoothing as in startVideoRender, but done entirely inside the
                // UI-thread runnable.
                public void onProgress(float progress) {
                    NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (((int) (100.0f * progress)) == Integer.MAX_VALUE) {
                                if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                                    if (NextActivity.this.progress < 0.9f) {
                                        NextActivity.this.progress += 0.1f;
                                    }
                                } else {
                                    NextActivity.this.progress += 0.01f;
                                }
                                if (NextActivity.this.progress >= 1.0f) {
                                    NextActivity.this.progress = 0.99f;
                                }
                            } else {
                                NextActivity.this.progress = progress;
                                if (NextActivity.this.progress < 0.9f || NextActivity.this.progress >= 1.0f) {
                                    if (NextActivity.this.progress < 0.9f) {
                                        NextActivity.this.progress += 0.1f;
                                    }
                                } else {
                                    NextActivity.this.progress += 0.01f;
                                }
                                if (NextActivity.this.progress >= 1.0f) {
                                    NextActivity.this.progress = 0.99f;
                                }
                            }

                            NextActivity.this.updateProgressText((int) (100.0f * NextActivity.this.progress));
                        }
                    });
                }

                // On failure, progress is reset and the failure overlay and a toast are shown.
                public void onFailure() {
                    NextActivity.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            NextActivity.this.progress = 0.0f;
                            NextActivity.this.showProcessFailed();
                            Toast.makeText(NextActivity.this.getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            // The JPEG frames are already encoded into Slide1.mp4, so they and their folder are
            // deleted once the mux call returns.
            if (this.tempImageDir.isDirectory()) {
                String[] children = this.tempImageDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(this.tempImageDir, children[i]).delete();
                }
            }
            if (this.tempImageDir.exists()) {
                this.tempImageDir.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies src into dst byte for byte, overwriting dst. Both streams are closed in finally
     * blocks, output first and then input, even when a read or write throws.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    // read returns -1 at end of stream, and the loop stops there.
                    if (len <= 0) {
                        return;
                    }
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Builds the soft background from a small copy, which keeps the blur cheap: the image is
     * scaled to a fifth, blurred with radius 25 by RenderScript's intrinsic blur, and scaled again
     * on the way out.
     */
    @SuppressLint("NewApi")
    @TargetApi(17)
    public Bitmap blurBitmap(Context ctx, Bitmap bmp) {
        // A 1080×1920 frame scales to 216×384. The bitmap returned at the end is 216 wide and 100
        // pixels shorter, 284.
        int scaledWidth = Math.round(((float) bmp.getWidth()) * 0.2f);
        int height = Math.round(((float) bmp.getHeight()) * 0.2f);
        Bitmap resized = Bitmap.createScaledBitmap(bmp, scaledWidth, height, false);
        Bitmap blurred = Bitmap.createBitmap(resized);
        RenderScript rs = RenderScript.create(ctx);
        ScriptIntrinsicBlur render = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, resized);
        Allocation output = Allocation.createFromBitmap(rs, blurred);
        render.setRadius(25.0f);
        render.setInput(input);
        render.forEach(output);
        output.copyTo(blurred);
        if (resized != null) {
            resized.recycle();
        }
        return Bitmap.createScaledBitmap(blurred, scaledWidth, height - 100, true);
    }

    /**
     * Handles taps on the thumbnail strip only. The first loop assigned these listeners, and the
     * index check ignores any id outside 0 to imageCount - 1.
     */
    @Override
    public void onClick(View v) {
        // Thumbnail ids equal frame indices (set in onCreateView), so a tapped thumbnail becomes
        // currentFrame and is shown.
        for (int i = 0; i <= this.imageCount - 1; i++) {
            if (v.getId() == i) {
                this.currentFrame = i;
                this.originalImageView.setImageBitmap(this.frameBitmaps[i]);
            }
        }
    }
}
