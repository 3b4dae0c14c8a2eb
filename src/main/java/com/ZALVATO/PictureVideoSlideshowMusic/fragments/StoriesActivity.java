/*
 * Plays a category's frames as timed stories: StoriesProgressView advances every 3000 ms and calls
 * onNext, onPrev and onComplete. Those callbacks move currentFrame and redraw either an animated
 * card through showAnimatedFrames or a drawable through loadSingleImage, and the type extra read
 * in onCreate fixes which path every callback takes. From index 2, non-premium users see a
 * purchase icon, and the use-this button sends them to PurchasePremiumActivity with request code
 * 1923. onActivityResult resumes the chosen action once the purchase succeeds; otherwise the
 * button opens FrameVideoActivity or TemplateImageMakerActivity for the current frame.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import templates.FrameInfo;

import templates.FrameAnimation;
import templates.SlideLayer;
import templates.TemplateCategory;
import templates.TemplateFrame;

import database.FrameDatabase;

import java.util.ArrayList;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import helpers.ActivityHelper;
import helpers.AppUtils;

/**
 * Full-screen preview of one category's frames, shown one at a time under a StoriesProgressView. A
 * storyType of "Animated" draws TemplateFrame cards from TemplateCategory.CATEGORIES. Any other
 * value shows drawable images of the FrameInfo rows that FrameDatabase returns for categoryName.
 */
public class StoriesActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {
    /**
     * Request code whose result carries a "result" list of image paths; onActivityResult checks it
     * separately from the 1923 purchase code.
     */
    public static int REQUEST_CODE = 1901;
    protected ActivityHelper appSettings;
    String storyType;
    ImageView singleImageView;
    /**
     * Set by setClickedPosition when a preview card or its image is tapped.
     */
    int clickedGroup, clickedFrame;
    ArrayList storyItems;
    private StoriesProgressView storiesProgress;
    private LinearLayout animatedLayout;
    private RelativeLayout useThisLayout;
    ImageView purchaseIcon;
    public ArrayList selectedImages = new ArrayList();

    int categoryIndex = 0;
    String categoryName = "";
    /**
     * -1 means no template has been chosen; openTemplate and onActivityResult act only on other
     * values.
     */
    int selectedTemplateId = -1;
    /**
     * onActivityResult forwards picked images only when their count equals this value.
     */
    int requiredImageCount = 0;

    long touchDownTime = 0;
    /**
     * Presses held longer than this many milliseconds count as a pause, not a tap.
     */
    long minHoldDuration = 500;

    /**
     * Index of the frame on screen, shared by the story callbacks, the use-this button and the
     * purchase result.
     */
    private int currentFrame = 0;
    // Pauses the stories while pressed; a press longer than minHoldDuration consumes the release
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Example: a down at t=0 pauses, and an up at t=700 resumes and returns true because
            // 700 > 500, which consumes the release so skip or reverse is not clicked. A 200 ms
            // tap returns false and the click goes through.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    storiesProgress.pause();
                    // Returning false on down leaves the view's own touch handling in place, so it
                    // can still register the click.
                    return false;
                case MotionEvent.ACTION_UP:
                    long touchUpTime = System.currentTimeMillis();
                    storiesProgress.resume();
                    return minHoldDuration < touchUpTime - touchDownTime;
            }

            return false;
        }
    };

    /**
     * Clears the layout and defers card building to CardBuilderListener, because the layout's
     * height is known only after the next layout pass. Frames 0 and 1 are free; from index 2 the
     * purchase icon appears for non-premium users.
     */
    private void showAnimatedFrames(LinearLayout layout, ArrayList frames, int categoryIndex, int frameIndex) {

        Log.e("StoriesActivity", " setView " + frameIndex);
        layout.removeAllViews();
        if (!AppUtils.isPremium(this) && frameIndex > 1)
            purchaseIcon.setVisibility(View.VISIBLE);
        else
            purchaseIcon.setVisibility(View.GONE);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new CardBuilderListener(this, layout, frames, frameIndex, categoryIndex));
    }
    /**
     * Resolves the frame's image name to a drawable id in this package and loads it with Glide,
     * caching on disk. The purchase icon follows the same index rule as showAnimatedFrames.
     */
    private void loadSingleImage(ImageView imageView, ArrayList items, int frameIndex) {
        if (!AppUtils.isPremium(this) && frameIndex > 1)
            purchaseIcon.setVisibility(View.VISIBLE);
        else
            purchaseIcon.setVisibility(View.GONE);

        Log.i("Stories", " "+frameIndex+" , "+items.get(frameIndex));
        int id = getResources().getIdentifier(
                ((FrameInfo) items.get(frameIndex)).getImageName(),
                "drawable",
                getPackageName());
        Glide.with(this)
                .load(id)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
    private void setSingleImageVisible(boolean shown) {
        if (shown) {
            singleImageView.setVisibility(View.VISIBLE);
            animatedLayout.setVisibility(View.GONE);
        } else {
            singleImageView.setVisibility(View.GONE);
            animatedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNext() {
        // The pre-increment stores the new index and passes it in the same step.
        if (storyType.equals("Animated"))
            showAnimatedFrames(animatedLayout, TemplateCategory.CATEGORIES[categoryIndex].getFrames(), categoryIndex, ++currentFrame);
        else {
            currentFrame += 1;
            loadSingleImage(singleImageView, storyItems, currentFrame);
        }
    }

    @Override
    public void onPrev() {
        // At frame 0 the call returns without moving, so currentFrame does not go below 0 here.
        if ((currentFrame - 1) < 0) return;
        animatedLayout.removeAllViews();
        if (storyType.equals("Animated"))
            showAnimatedFrames(animatedLayout, TemplateCategory.CATEGORIES[categoryIndex].getFrames(), categoryIndex, --currentFrame);
        else {
            currentFrame -= 1;
            loadSingleImage(singleImageView, storyItems, currentFrame);
        }
    }

    @Override
    public void onComplete() {
        // Finishing after the last story ends the preview.
        finish();
    }

    /**
     * Builds an animated preview inside rootView for frames[frameIndex]. It first gathers the
     * image resource ids of every IMAGE_VIEW or KENS_VIEW item across all layers. It then adds a
     * CustomFrameLayout at half the root's size plus a full-size click overlay, and completes the
     * preview after layout. Scaling by 2 about the top-left corner restores full size: a 500 × 900
     * card gets a 250 × 450 preview that is shown at 500 × 900.
     */
    public ViewGroup createAnimatedCard(ViewGroup rootView, ArrayList frames,
                                        int frameIndex,
                                        int categoryIndex) {
        TemplateFrame frame = (TemplateFrame) frames.get(frameIndex);
        FrameAnimation.AnimationType type = frame.getAnimationType();

        ArrayList imageResIds = new ArrayList();
        for (int i = 0; i < frame.getLayers().size(); i++) {
            for (int k = 0; k < ((SlideLayer) frame.getLayers().get(i)).getItems().size(); k++) {
                if ((((SlideLayer.SlideLayerItem) ((SlideLayer) frame.getLayers().get(i)).getItems().get(k)).getType() == SlideLayer.ItemType.IMAGE_VIEW)
                        || (((SlideLayer.SlideLayerItem) ((SlideLayer) frame.getLayers().get(i)).getItems().get(k)).getType() == SlideLayer.ItemType.KENS_VIEW)) {
                    // Ids are stored as strings, in layer order and then item order.
                    imageResIds.add(""+((SlideLayer.SlideLayerItem) ((SlideLayer) frame.getLayers().get(i)).getItems().get(k)).getImageResId());
                }
            }
        }
        int width, height;
        width = Math.round(rootView.getWidth() / 2.0f);
        height = Math.round(rootView.getHeight() / 2.0f);

        CustomFrameLayout previewLayout = new CustomFrameLayout(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams.gravity = Gravity.CENTER;
        previewLayout.setLayoutParams(frameLayoutParams);
        previewLayout.setAnimationType(type);
        previewLayout.imageResIds = imageResIds;
        // User-selected images replace the preview's image list only when there are some;
        // otherwise imageList is left as the layout had it.
        if (selectedImages != null && selectedImages.size() > 0) {
            previewLayout.imageList = selectedImages;
        }
        // The index travels on the plain tag as text and is parsed back after layout. The preview
        // drawable id goes on a separate keyed tag so the two do not overwrite each other.
        previewLayout.setTag("customFrameLayout" + frameIndex);
        previewLayout.setTag(R.string.preview,
                frame.getPreviewResId()
        );
        previewLayout.setPivotX(0);
        previewLayout.setPivotY(0);
        rootView.addView(previewLayout);

        //Create a transparent view for click listener
        FrameLayout clickOverlay = new FrameLayout(this);
        clickOverlay.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        clickOverlay.setClickable(true);
        clickOverlay.setFocusable(true);
        clickOverlay.setTag(frameIndex);
        // Added after the preview, so it sits on top and receives the taps.
        rootView.addView(clickOverlay);
        previewLayout.setBackgroundColor(Color.TRANSPARENT);

        previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistered first so the build below runs once per preview even though more
                // layout passes follow.
                previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                previewLayout.bindViews();
                previewLayout.setAnimation(previewLayout.getAnimationType());

                String tag = (String) previewLayout.getTag();
                // Example: the tag "customFrameLayout3" yields 3 once the 17-character prefix is
                // cut off.
                int index = Integer.parseInt(tag.substring("customFrameLayout".length()));

                previewLayout.setAnimForPrev(3000);
                previewLayout.buildLayoutWithMode(true, ((TemplateFrame) frames.get(index)).getLayers(), null);
                previewLayout.setScaleX(2f);
                previewLayout.setScaleY(2f);
                previewLayout.invalidate();

                // A second one-shot listener pins the scaled preview back to the root's top-left
                // corner after the new layout settles.
                previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        previewLayout.setX(0);
                        previewLayout.setY(0);
                        previewLayout.invalidate();
                    }
                });
            }
        });
        clickOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int frameIndex = (int)v.getTag();
                setClickedPosition(categoryIndex, frameIndex);
            }
        });
        return rootView;
    }

    /**
     * Only records the values; it neither opens a template nor moves the stories.
     */
    public void setClickedPosition(int groupPosition, int childPosition) {
        clickedGroup = groupPosition;
        clickedFrame = childPosition;
    }
    /**
     * Records the id and opens the template editor unless the id is -1.
     */
    public void openTemplate(int frameTemplateIndex) {
        selectedTemplateId = frameTemplateIndex;
        if (selectedTemplateId != -1) {
            // Go to templarMaker activity
            Intent intent = new Intent(this, TemplateImageMakerActivity.class);
            intent.putExtra("templateId", frameTemplateIndex);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are forwarded only when a template has been chosen and the count matches
        // requiredImageCount. An empty list or a wrong count shows the error toast instead.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> paths;
            paths = data.getStringArrayListExtra("result");
            if (paths.size() > 0 && selectedTemplateId != -1) {
                if (paths.size() == requiredImageCount) {
                    // Go to templarMaker activity
                    Intent intent = new Intent(this, TemplateImageMakerActivity.class);
                    intent.putStringArrayListExtra("mSelected", paths);
                    intent.putExtra("templateId", selectedTemplateId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
            }
        }

        /* Results from PurchasePremiumActivity */
        if (requestCode == 1923 &&
                resultCode == RESULT_OK &&
                AppUtils.isPremium(this)) {
            // Reached after a successful purchase with premium now active. It hides the lock, then
            // repeats the action the use-this button could not perform.
            purchaseIcon.setVisibility(View.GONE);
            if (storyType.equals("Animated")) {
                Intent it = new Intent(this, FrameVideoActivity.class);
                it.putStringArrayListExtra("SELECTED_IMAGES", selectedImages);
                it.putExtra("FRAME_NO", currentFrame);
                it.putExtra("CATEGORY_NO", categoryIndex);
                startActivity(it);
            } else {
                // Uses the template id that the use-this handler stored before starting the
                // purchase.
                openTemplate(selectedTemplateId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stories);
        appSettings = ActivityHelper.getInstance();

        // The extras choose the category and mode: a "type" equal to "Animated" selects template
        // frames, and any other value loads database rows by CategoryName.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryIndex = bundle.getInt("positionTemplate");
            storyType = bundle.getString("type");
            categoryName = bundle.getString("CategoryName");

            if (bundle.getStringArrayList("SELECTED_IMAGES") != null)
                selectedImages = getIntent().getExtras().getStringArrayList("SELECTED_IMAGES");
        }

        storiesProgress = (StoriesProgressView)findViewById(R.id.stories);
        // The story count is taken from the same list that each callback indexes into, so the two
        // stay in step.
        if (storyType.equals("Animated"))
            storiesProgress.setStoriesCount(TemplateCategory.CATEGORIES[categoryIndex].getFrames().size()); // <- set stories
        else {
            FrameDatabase frameDatabase = new FrameDatabase(this);
            storyItems = frameDatabase.getFramesByCategory(categoryName);
            storiesProgress.setStoriesCount(storyItems.size()); // <- set stories
        }
        storiesProgress.setStoryDuration(3000L); // <- set a story duration
        storiesProgress.setStoriesListener(this); // <- set listener
        // Starts at currentFrame, which is 0 on creation.
        storiesProgress.startStories(currentFrame); // <- start progress

        animatedLayout = (LinearLayout) findViewById(R.id.layout);
        singleImageView = (ImageView) findViewById(R.id.img_thumb);
        useThisLayout = findViewById(R.id.useThis_templates);
        purchaseIcon = (ImageView) findViewById(R.id.iconPurchase);

        if (storyType.equals("Animated")) {
            setSingleImageVisible(false);
            showAnimatedFrames(animatedLayout, TemplateCategory.CATEGORIES[categoryIndex].getFrames(), categoryIndex, currentFrame);
        } else {
            setSingleImageVisible(true);
            // An empty database result leaves the image blank.
            if (storyItems.size() > 0) loadSingleImage(singleImageView, storyItems, currentFrame);
        }

        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgress.reverse();
            }
        });
        reverse.setOnTouchListener(touchListener);

        // bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgress.skip();
            }
        });
        skip.setOnTouchListener(touchListener);

        useThisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same free-frame rule as the purchase icon: from index 2, non-premium users go to
                // purchase. For database frames, the template id is saved first so
                // onActivityResult can open it after the purchase.
                if ((currentFrame > 1) && !AppUtils.isPremium(StoriesActivity.this)) {
                    if (!storyType.equals("Animated")) {
                        FrameInfo frame = (FrameInfo) storyItems.get(currentFrame);
                        selectedTemplateId = frame.getTemplateId();
                    }

                    Intent it = new Intent(StoriesActivity.this, PurchasePremiumActivity.class);
                    it.putExtra("fromActivity", "NoDialog");
                    startActivityForResult(it, 1923);
                    return;
                } else if (storyType.equals("Animated")) {
                    Intent it = new Intent(StoriesActivity.this, FrameVideoActivity.class);
                    it.putStringArrayListExtra("SELECTED_IMAGES", selectedImages);
                    it.putExtra("FRAME_NO", currentFrame);
                    it.putExtra("CATEGORY_NO", categoryIndex);
                    startActivity(it);
                } else {
                    FrameInfo frame = (FrameInfo) storyItems.get(currentFrame);
                    openTemplate(frame.getTemplateId());
                    selectedTemplateId = frame.getTemplateId();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the progress view before the activity is torn down.
        storiesProgress.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
