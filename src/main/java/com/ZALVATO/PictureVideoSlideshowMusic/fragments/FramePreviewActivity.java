/*
 * Shows a full-screen picker of slideshow templates and starts StoriesActivity with the chosen
 * template and any images passed in. onCreate binds the views and loads a banner ad for
 * non-premium users. When the launching intent has extras, it calls setupPreviewSlots, which gives
 * each category in TemplateCategory.CATEGORIES a titled row and leaves card building to
 * ThumbnailRowBuilder until layout. setupPreviewSlots also starts LoadTemplatesTask, which reads
 * four Classico frame lists from FrameDatabase off the main thread, then fills or hides the four
 * RecyclerViews. Every launch path sends selectedImages as SELECTED_IMAGES.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.CategoryAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import database.FrameDatabase;
import templates.FrameInfo;
import templates.FrameAnimation;
import templates.SlideLayer;
import templates.TemplateCategory;
import templates.TemplateFrame;
import helpers.ActivityHelper;
import helpers.AppUtils;

import java.util.ArrayList;

public class FramePreviewActivity
extends AppCompatActivity {
    /**
     * The banner is requested only for non-premium users, and setAdVisible switches it between
     * VISIBLE and GONE.
     */
    AdView adView;
    FrameAnimation frameData;
    TextView pleaseWaitText;
    /**
     * Row containers for the categories, each paired in setupPreviewSlots with the title field of
     * the same number; ThumbnailRowBuilder adds the cards to them.
     */
    LinearLayout slotLayout1;
    LinearLayout slotLayout10;
    LinearLayout slotLayout11;
    LinearLayout slotLayout12;
    LinearLayout slotLayout2;
    LinearLayout slotLayout3;
    LinearLayout slotLayout4;
    LinearLayout slotLayout5;
    LinearLayout slotLayout6;
    LinearLayout slotLayout7;
    LinearLayout slotLayout8;
    LinearLayout slotLayout9;
    TextView titleText1;
    TextView titleText10;
    TextView titleText11;
    TextView titleText12;
    TextView titleText2;
    TextView titleText3;
    TextView titleText4;
    TextView titleText5;
    TextView titleText6;
    TextView titleText7;
    TextView titleText8;
    TextView titleText9;
    /**
     * Shared helper that CardBuilder reads through this field for the launch count and screen
     * ratio when choosing between an animated and a static preview.
     */
    protected ActivityHelper appConfig;
    /**
     * Bound by ButterKnife in onCreate; LoadTemplatesTask.showTemplates either fills each of these
     * four through its populateClassico method or hides it.
     */
    @BindView(R.id.mRecycleViewClassico1)
    RecyclerView mRecycleViewClassico1;
    @BindView(R.id.mRecycleViewClassico2)
    RecyclerView mRecycleViewClassico2;
    @BindView(R.id.mRecycleViewClassico3)
    RecyclerView mRecycleViewClassico3;
    @BindView(R.id.mRecycleViewClassico4)
    RecyclerView mRecycleViewClassico4;
    ScrollView scrollView;
    /**
     * Image paths forwarded to StoriesActivity and to animated previews. onCreate replaces the
     * list only when the intent carries SELECTED_IMAGES, so otherwise it stays the empty list
     * created here.
     */
    public ArrayList selectedImages = new ArrayList();
    /**
     * Set when an ad was requested in onCreate, so that onResume knows to hide the banner if the
     * user is premium by then.
     */
    boolean adPending = false;

    /**
     * Shows the frames as a horizontal CategoryAdapter list. A tap starts StoriesActivity in
     * NonAnimated mode with positionTemplate 0 and the tapped item's category name; the tapped
     * position is not sent.
     */
    private void populateClassico1(ArrayList frames) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.mRecycleViewClassico1.setLayoutManager(linearLayoutManager);
        this.mRecycleViewClassico1.setHasFixedSize(true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, frames);
        this.mRecycleViewClassico1.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ItemClickListener(){

            @Override
            public void onItemClick(int position, FrameInfo frameInfo) {
                Intent intent = new Intent(FramePreviewActivity.this, StoriesActivity.class);
                intent.putStringArrayListExtra("SELECTED_IMAGES", FramePreviewActivity.this.selectedImages);
                intent.putExtra("positionTemplate", 0);
                intent.putExtra("type", "NonAnimated");
                intent.putExtra("CategoryName", frameInfo.getCategoryName());
                FramePreviewActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Same as populateClassico1, but for the second Classico RecyclerView and the list passed in.
     */
    private void populateClassico2(ArrayList frames) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.mRecycleViewClassico2.setLayoutManager(linearLayoutManager);
        this.mRecycleViewClassico2.setHasFixedSize(true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, frames);
        this.mRecycleViewClassico2.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ItemClickListener(){

            @Override
            public void onItemClick(int position, FrameInfo frameInfo) {
                Intent intent = new Intent(FramePreviewActivity.this, StoriesActivity.class);
                intent.putStringArrayListExtra("SELECTED_IMAGES", FramePreviewActivity.this.selectedImages);
                intent.putExtra("positionTemplate", 0);
                intent.putExtra("type", "NonAnimated");
                intent.putExtra("CategoryName", frameInfo.getCategoryName());
                FramePreviewActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Same as populateClassico1, but for the third Classico RecyclerView.
     */
    private void populateClassico3(ArrayList frames) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.mRecycleViewClassico3.setLayoutManager(linearLayoutManager);
        this.mRecycleViewClassico3.setHasFixedSize(true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, frames);
        this.mRecycleViewClassico3.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ItemClickListener(){

            @Override
            public void onItemClick(int position, FrameInfo frameInfo) {
                Intent intent = new Intent(FramePreviewActivity.this, StoriesActivity.class);
                intent.putStringArrayListExtra("SELECTED_IMAGES", FramePreviewActivity.this.selectedImages);
                intent.putExtra("positionTemplate", 0);
                intent.putExtra("type", "NonAnimated");
                intent.putExtra("CategoryName", frameInfo.getCategoryName());
                FramePreviewActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Same as populateClassico1, but for the fourth Classico RecyclerView; showTemplates calls it
     * last.
     */
    private void populateClassico4(ArrayList frames) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.mRecycleViewClassico4.setLayoutManager(linearLayoutManager);
        this.mRecycleViewClassico4.setHasFixedSize(true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, frames);
        this.mRecycleViewClassico4.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ItemClickListener(){

            @Override
            public void onItemClick(int position, FrameInfo frameInfo) {
                Intent intent = new Intent(FramePreviewActivity.this, StoriesActivity.class);
                intent.putStringArrayListExtra("SELECTED_IMAGES", FramePreviewActivity.this.selectedImages);
                intent.putExtra("positionTemplate", 0);
                intent.putExtra("type", "NonAnimated");
                intent.putExtra("CategoryName", frameInfo.getCategoryName());
                FramePreviewActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Building waits for the row's first layout, because ThumbnailRowBuilder sizes cards from the
     * row's measured height, which is 0 before then. categoryIndex is the category index later
     * sent to openStories.
     */
    private void addCardBuilder(LinearLayout row, ArrayList frames, int categoryIndex) {
        row.getViewTreeObserver().addOnGlobalLayoutListener(new ThumbnailRowBuilder(this, row, frames, categoryIndex));
    }

    /**
     * Category i gets title i+1 and row i+1 for i from 0 to 11, and no row is set up for any later
     * index. Rows are only registered here and fill on their first layout, so the scroll view is
     * shown before any card exists.
     */
    private void setupPreviewSlots() {
        for (int i = 0; i < TemplateCategory.CATEGORIES.length; ++i) {
            if (i == 0) {
                this.titleText1.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout1, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 1) {
                this.titleText2.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout2, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 2) {
                this.titleText3.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout3, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 3) {
                this.titleText4.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout4, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 4) {
                this.titleText5.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout5, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 5) {
                this.titleText6.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout6, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 6) {
                this.titleText7.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout7, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 7) {
                this.titleText8.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout8, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 8) {
                this.titleText9.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout9, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 9) {
                this.titleText10.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout10, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 10) {
                this.titleText11.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout11, TemplateCategory.CATEGORIES[i].getFrames(), i);
            } else if (i == 11) {
                this.titleText12.setText(TemplateCategory.CATEGORIES[i].getName());
                this.addCardBuilder(this.slotLayout12, TemplateCategory.CATEGORIES[i].getFrames(), i);
            }
        }
        this.pleaseWaitText.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
        // A new task is made on each call, because an AsyncTask instance can be executed only
        // once.
        new LoadTemplatesTask().execute();
    }

    /**
     * Builds an animated preview of frame frameIndex of frames inside viewGroup, with a tap overlay
     * on top. categoryIndex is used when the overlay is tapped. Returns the same viewGroup.
     */
    public ViewGroup createPreviewFrame(ViewGroup viewGroup, final ArrayList frames, final int frameIndex, final int categoryIndex) {
        // frameIndex comes from the card's tag, which ThumbnailRowBuilder set from its loop over
        // the same list, so it is within range.
        TemplateFrame templateFrame = (TemplateFrame)frames.get(frameIndex);
        FrameAnimation.AnimationType animationType = templateFrame.getAnimationType();
        // Collects the image resource id of each IMAGE_VIEW or KENS_VIEW item across all layers as
        // a decimal string, in layer order and then item order, and skips other item types. For
        // example, a layer holding an IMAGE_VIEW with id 5, an item of another type, and a
        // KENS_VIEW with id 7 gives ["5", "7"].
        ArrayList<String> imageResIds = new ArrayList<String>();
        for (int i = 0; i < templateFrame.getLayers().size(); ++i) {
            for (int j = 0; j < ((SlideLayer)templateFrame.getLayers().get(i)).getItems().size(); ++j) {
                if (((SlideLayer.SlideLayerItem)((SlideLayer)templateFrame.getLayers().get(i)).getItems().get(j)).getType() != SlideLayer.ItemType.IMAGE_VIEW && ((SlideLayer.SlideLayerItem)((SlideLayer)templateFrame.getLayers().get(i)).getItems().get(j)).getType() != SlideLayer.ItemType.KENS_VIEW) continue;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(((SlideLayer.SlideLayerItem)((SlideLayer)templateFrame.getLayers().get(i)).getItems().get(j)).getImageResId());
                imageResIds.add(stringBuilder.toString());
            }
        }
        // The frame starts at half the host's size and is scaled 2x after layout. For example, a
        // 211x375 card gives a 106x188 frame after rounding, which is drawn at 212x376.
        int width = Math.round((float)viewGroup.getWidth() / 2.0f);
        int height = Math.round((float)viewGroup.getHeight() / 2.0f);
        final CustomFrameLayout customFrameLayout = new CustomFrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.LEFT;
        customFrameLayout.setLayoutParams(layoutParams);
        customFrameLayout.setAnimationType(animationType);
        customFrameLayout.imageResIds = imageResIds;
        // A null or empty selection leaves the frame's imageList as it is.
        if (this.selectedImages != null && this.selectedImages.size() > 0) {
            customFrameLayout.imageList = this.selectedImages;
        }
        // The plain tag is read back in the layout callback below, and the R.string.preview tag
        // holds the preview drawable id.
        customFrameLayout.setTag("customFrameLayout" + frameIndex);
        customFrameLayout.setTag(R.string.preview, Integer.valueOf(templateFrame.getPreviewResId()));
        // A top-left pivot makes the later 2x scale grow the frame right and down from its corner,
        // so it stays aligned with the host instead of spreading around its center.
        customFrameLayout.setPivotX(0.0f);
        customFrameLayout.setPivotY(0.0f);
        viewGroup.addView(customFrameLayout);
        // The overlay is added after the frame so that it is drawn on top and receives the taps;
        // its tag holds the frame index for the click handler.
        FrameLayout clickOverlay = new FrameLayout(this);
        clickOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clickOverlay.setClickable(true);
        clickOverlay.setFocusable(true);
        clickOverlay.setTag(Integer.valueOf(frameIndex));
        viewGroup.addView(clickOverlay);
        customFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        // Slides load only after the first layout, so bindViews sees the frame's real size. The
        // listener removes itself first, so this runs once.
        customFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            public void onGlobalLayout() {
                customFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                customFrameLayout.bindViews();
                customFrameLayout.setAnimation(customFrameLayout.getAnimationType());
                String tag = (String)customFrameLayout.getTag();
                // the frame index is what follows "customFrameLayout" in the tag
                int index = Integer.parseInt(tag.substring("customFrameLayout".length()));
                customFrameLayout.setAnimForPrev(3000);
                // The layers come from the entry at the index parsed from the tag, which is the
                // same frameIndex this method was called with.
                customFrameLayout.buildLayoutWithMode(true, ((TemplateFrame)frames.get(index)).getLayers(), null);
                // Doubles the half-size frame around its top-left pivot, so it covers the host
                // again.
                customFrameLayout.setScaleX(2.0f);
                customFrameLayout.setScaleY(2.0f);
                customFrameLayout.invalidate();
                // A second one-shot listener pins the frame to the host's top-left corner after
                // the layout pass that the rebuild triggers.
                customFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

                    public void onGlobalLayout() {
                        customFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        customFrameLayout.setX(0.0f);
                        customFrameLayout.setY(0.0f);
                        customFrameLayout.invalidate();
                    }
                });
            }
        });
        clickOverlay.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                // The position comes from the overlay's tag, which is the frame index.
                int position = (Integer)view.getTag();
                FramePreviewActivity.this.openStories(categoryIndex, position);
            }
        });
        return viewGroup;
    }

    /**
     * Opens the stories screen in "Animated" mode with categoryIndex as "positionTemplate".
     * CategoryName is sent empty here, unlike the Classico rows.
     */
    public void openStories(int categoryIndex, int frameIndex) {
        Intent intent = new Intent(this, StoriesActivity.class);
        intent.putStringArrayListExtra("SELECTED_IMAGES", this.selectedImages);
        intent.putExtra("positionTemplate", categoryIndex);
        intent.putExtra("type", "Animated");
        intent.putExtra("CategoryName", "");
        this.startActivity(intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * ButterKnife.bind must run after setContentView, because it looks the annotated RecyclerViews
     * up in the inflated layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.fragment_preview_frame);
        ButterKnife.bind(this);
        this.frameData = new FrameAnimation();
        this.appConfig = ActivityHelper.getInstance();
        this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        this.pleaseWaitText = (TextView)this.findViewById(R.id.pleaseWait);
        this.adView = (AdView)this.findViewById(R.id.adView);
        boolean showAd = false;
        // Premium users get no ad request and a hidden banner; all others get a request, a visible
        // banner and adPending set.
        if (!AppUtils.isPremium(this)) {
            showAd = true;
            this.adPending = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
        }
        this.setAdVisible(showAd);
        this.slotLayout1 = (LinearLayout)this.findViewById(R.id.layout_1);
        this.slotLayout2 = (LinearLayout)this.findViewById(R.id.layout_2);
        this.slotLayout3 = (LinearLayout)this.findViewById(R.id.layout_3);
        this.slotLayout4 = (LinearLayout)this.findViewById(R.id.layout_4);
        this.slotLayout5 = (LinearLayout)this.findViewById(R.id.layout_5);
        this.slotLayout6 = (LinearLayout)this.findViewById(R.id.layout_6);
        this.slotLayout7 = (LinearLayout)this.findViewById(R.id.layout_7);
        this.slotLayout8 = (LinearLayout)this.findViewById(R.id.layout_8);
        this.slotLayout9 = (LinearLayout)this.findViewById(R.id.layout_9);
        this.slotLayout10 = (LinearLayout)this.findViewById(R.id.layout_10);
        this.titleText1 = (TextView)this.findViewById(R.id.txt1);
        this.titleText2 = (TextView)this.findViewById(R.id.txt2);
        this.titleText3 = (TextView)this.findViewById(R.id.txt3);
        this.titleText4 = (TextView)this.findViewById(R.id.txt4);
        this.titleText5 = (TextView)this.findViewById(R.id.txt5);
        this.titleText6 = (TextView)this.findViewById(R.id.txt6);
        this.titleText7 = (TextView)this.findViewById(R.id.txt7);
        this.titleText8 = (TextView)this.findViewById(R.id.txt8);
        this.titleText9 = (TextView)this.findViewById(R.id.txt9);
        this.titleText10 = (TextView)this.findViewById(R.id.txt10);
        ((TextView)this.findViewById(R.id.txt1_new)).setText(this.getResources().getString(R.string.classico) + " 01 ");
        ((TextView)this.findViewById(R.id.txt2_new)).setText(this.getResources().getString(R.string.classico) + " 02 " + this.getResources().getString(R.string.post));
        ((TextView)this.findViewById(R.id.txt3_new)).setText(this.getResources().getString(R.string.classico) + " 03 " + this.getResources().getString(R.string.post));
        ((TextView)this.findViewById(R.id.txt4_new)).setText(this.getResources().getString(R.string.classico) + " 04 " + this.getResources().getString(R.string.post));
        Bundle extras = this.getIntent().getExtras();
        // Without extras, setupPreviewSlots never runs, so no rows are built, the waiting text
        // stays visible and LoadTemplatesTask is not started.
        if (extras != null) {
            // A bundle without SELECTED_IMAGES keeps the empty list from the field initializer.
            if (extras.getStringArrayList("SELECTED_IMAGES") != null) {
                this.selectedImages = this.getIntent().getExtras().getStringArrayList("SELECTED_IMAGES");
            }
            this.setupPreviewSlots();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.getInstance().release();
    }

    protected void onResume() {
        super.onResume();
        // This only hides the banner: one hidden at creation is never shown again here, and
        // adPending stays set.
        if (this.adPending && AppUtils.isPremium(this)) {
            this.setAdVisible(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden banner takes no layout space.
     */
    public void setAdVisible(boolean visible) {
        this.adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fields are written in doInBackground on a worker thread and read in onPostExecute on the
     * main thread, and AsyncTask runs these two steps in that order.
     */
    public class LoadTemplatesTask
    extends AsyncTask<Void, Void, Void> {
        ArrayList classico2Posts;
        ArrayList classico1;
        ArrayList classico3Posts;
        ArrayList classico4Posts;

        /**
         * The four lists load in the order written. An exception stops the loading, prints its
         * trace and leaves the failing list and all later ones null, which showTemplates treats
         * like an empty list. The database is closed whether or not loading succeeds.
         */
        protected Void loadTemplates(Void ... params) {
            FrameDatabase frameDatabase = new FrameDatabase(FramePreviewActivity.this);
            try {
                this.classico2Posts = frameDatabase.loadFrames("Classico 02 Post");
                this.classico1 = frameDatabase.loadFrames("Classico 01");
                this.classico3Posts = frameDatabase.loadFrames("Classico 03 Post");
                this.classico4Posts = frameDatabase.loadFrames("Classico 04 Post");
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            finally {
                frameDatabase.close();
            }
            return null;
        }

        /**
         * Runs on the main thread, so the RecyclerViews are touched only from here and never from
         * loadTemplates.
         */
        protected void onPostExecute(Void result) {
            this.showTemplates(result);
        }

        protected void onPreExecute() {
        }

        /**
         * Each of the four RecyclerViews is filled when its list has items and hidden otherwise;
         * the early return only skips the hiding of the fourth.
         */
        protected void showTemplates(Void result) {
            if (this.classico2Posts != null && this.classico2Posts.size() > 0) {
                FramePreviewActivity.this.populateClassico2(this.classico2Posts);
            } else {
                FramePreviewActivity.this.mRecycleViewClassico2.setVisibility(View.GONE);
            }
            if (this.classico1 != null && this.classico1.size() > 0) {
                FramePreviewActivity.this.populateClassico1(this.classico1);
            } else {
                FramePreviewActivity.this.mRecycleViewClassico1.setVisibility(View.GONE);
            }
            if (this.classico3Posts != null && this.classico3Posts.size() > 0) {
                FramePreviewActivity.this.populateClassico3(this.classico3Posts);
            } else {
                FramePreviewActivity.this.mRecycleViewClassico3.setVisibility(View.GONE);
            }
            if (this.classico4Posts != null && this.classico4Posts.size() > 0) {
                FramePreviewActivity.this.populateClassico4(this.classico4Posts);
                return;
            }
            FramePreviewActivity.this.mRecycleViewClassico4.setVisibility(View.GONE);
        }

        /**
         * Always returns null, so the result passed on to showTemplates carries no data.
         */
        protected Void doInBackground(Void ... params) {
            return this.loadTemplates(params);
        }
    }

}
