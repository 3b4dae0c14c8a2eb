/*
 * Builds an animated slide from template layers: it scales each layer's template rectangle to the
 * target's current pixel size, fills containers with zoomable images, Ken Burns views, overlays
 * and text views, and loads the images with Glide. The views collected in imageViews, textViews,
 * frameViews and overlayViews are public so callers can reach what was built, and
 * onDetachedFromWindow clears all four. imageList and imageResIds hold one source per image slot
 * and are mapped to layers on every build. buildLayoutWithMode sets previewMode before building
 * into animLayout. After the next layout pass it either reports onBuilt to the callback or starts
 * animLayout and the Ken Burns animations.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.fallingView.SnowfallView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.development.htext.customTextView.ScaleTextView;
import com.xiaopo.flying.sticker.StickerView;

import callbacks.LayoutCallback;

import com.bumptech.glide.request.RequestOptions;

import stickers.ImageSticker;
import stickers.StickerInfo;

import templates.FrameAnimation;
import templates.SlideLayer;

import zoom.ZoomImageView;

import kenburns.KensBurnsView;

import listeners.TouchCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import utils.FontLoader;
import utils.MoveTouchListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that hosts the animated layout, a sticker view, a snowfall view and a background
 * image, all found by id in bindViews.
 */
public class CustomFrameLayout extends FrameLayout {

    /**
     * Pixel size passed to Glide's override in preview mode, so each preview image decodes at 250
     * by 250 pixels.
     */
    private int canvasSize = 250;
    /**
     * One string per image or Ken Burns item, in layer then item order. A digits-only string is
     * loaded as an integer resource id and any other string as a path or URL.
     */
    public ArrayList imageList = new ArrayList();
    /**
     * Fallback sources with the same slot order as imageList. They are read only in preview mode
     * for slots that have no imageList entry, and only digits-only entries load.
     */
    public ArrayList imageResIds = new ArrayList();
    /**
     * Rebuilt at the start of each buildLayout from previewMode and applied to every Glide request
     * except the preview Ken Burns fallback.
     */
    RequestOptions requestOptions;
    public List<ImageView> imageViews = new ArrayList<>();
    public List<TextView> textViews = new ArrayList<>();
    public List<FrameLayout> frameViews = new ArrayList<>();
    public List<ImageView> overlayViews = new ArrayList<>();
    public int selectedIndex = -1;
    AnimFrameLayout animLayout;
    int animDuration = 500;
    /**
     * Pixels subtracted from each computed text size. For example, a computed size of 20 px is set
     * as 19 px.
     */
    int textPadding = 1;
    ImageView backgroundImage;
    FrameAnimation.AnimationType animationType = FrameAnimation.AnimationType.ANIM_1;
    public FrameAnimation.LayoutFormat layoutFormat = FrameAnimation.LayoutFormat.SQUARE;
    public StickerView stickerView;
    SnowfallView snowfallView;
    /**
     * Chooses the Glide options and whether imageResIds is used as a fallback. It is set only by
     * buildLayoutWithMode.
     */
    boolean previewMode;
    /**
     * Resource id read from this view's R.string.preview tag when building runs out of memory. A
     * value of 0 means no fallback background.
     */
    int previewBackgroundRes;

    /**
     * Inflates view_theme_layout into this view before binding, so the ids looked up in bindViews
     * come from that layout.
     */
    public CustomFrameLayout(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_theme_layout, this, true);
        bindViews();

    }


    /**
     * Does no inflation, so bindViews finds its views only if the XML gives this layout children
     * with those ids.
     */
    public CustomFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        bindViews();
    }

    /**
     * snowfallView is looked up on every call, and the other three only while null, so repeated
     * calls keep views that are already bound. setAnimation calls this again when animLayout or
     * stickerView is still missing.
     */
    public void bindViews() {
        this.snowfallView = (SnowfallView) findViewById(R.id.snowview);
        if (animLayout == null)
            this.animLayout = (AnimFrameLayout) findViewById(R.id.animLayout);
        if (stickerView == null)
            this.stickerView = (StickerView) findViewById(R.id.stickerHolderView);
        if (backgroundImage == null)
            this.backgroundImage = (ImageView) findViewById(R.id.iv_background);
    }

    /**
     * Adds a square image sticker centred in stickerView, using the sticker width dimension for
     * both sides and shrinking it to fit the view. stickerView must already be laid out: with a
     * width of 0, the size becomes 0.
     */
    public void addSticker(Context context, String filePath, String type) {
        int stiWidth = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);
        int stiHeight = (int) getResources().getDimension(R.dimen.drawable_sticker_width1);
        // Clamps to the width first, and to the height only if the width fits. For example, a 300
        // px sticker in a 200x400 view becomes 200, and in a 400x200 view it also becomes 200.
        if (stiWidth > stickerView.getWidth()) {
            stiWidth = stickerView.getWidth();
            stiHeight = stickerView.getWidth();
        } else if (stiHeight > stickerView.getHeight()) {
            stiWidth = stickerView.getHeight();
            stiHeight = stickerView.getHeight();
        }
        if (stiWidth > stickerView.getWidth() && stiHeight > stickerView.getHeight()) {
            if (stickerView.getWidth() < stickerView.getHeight()) {
                stiWidth = (stickerView.getWidth());
                stiHeight = (stickerView.getWidth());
            } else {
                stiWidth = (stickerView.getHeight());
                stiHeight = (stickerView.getHeight());
            }
        }
        // The top-left corner is the centre minus half the size. For example, a 200 px sticker in
        // a 200x400 view gets posX 0 and posY 100.
        int centerX = stickerView.getWidth() / 2;
        int centerY = stickerView.getHeight() / 2;
        StickerInfo info = new StickerInfo();
        info.setType(type);
        info.setPath(filePath);
        info.setPosX(centerX - stiWidth / 2);
        info.setPosY(centerY - stiHeight / 2);
        info.setWidth(stiWidth);
        info.setHeight(stiHeight);
        // Full opacity (255), unit scale and no rotation, so the sticker appears exactly at the
        // computed rectangle.
        info.setOpacity(255);
        info.setScale(1.0f);
        info.setRotation(0.0f);
        stickerView.addSticker(new ImageSticker(context, info), 1);
    }

    /**
     * Removes every sticker from stickerView rather than only deselecting one. It does nothing
     * while stickerView is unbound.
     */
    public void clearStickerSelection() {
        if (stickerView != null) {
            this.stickerView.removeAllStickers();
        }
    }

    /**
     * Turns a list with one entry per IMAGE_VIEW or KENS_VIEW item, in layer then item order, into
     * one entry per layer: a layer takes the entry of its first image item, other layers null. For
     * layers [text, image, image] and entries [a, b] the result is [null, a, b]. Null stays null.
     */
    private static ArrayList slotsByLayer(ArrayList layers, ArrayList slotEntries) {
        if (slotEntries == null) {
            return null;
        }
        ArrayList byLayer = new ArrayList();
        // Counts image-type items across all layers, so each entry in slotEntries is consumed by
        // exactly one item.
        int slot = 0;
        for (Object layer : layers) {
            Object entry = null;
            for (Object item : ((SlideLayer) layer).getItems()) {
                SlideLayer.ItemType type = ((SlideLayer.SlideLayerItem) item).getType();
                if (type == SlideLayer.ItemType.IMAGE_VIEW || type == SlideLayer.ItemType.KENS_VIEW) {
                    if (entry == null && slot < slotEntries.size()) {
                        entry = slotEntries.get(slot);
                    }
                    // Advances even after a layer has its entry, so a layer with two image items
                    // uses up two entries. For example, layers [image+image, image] with entries
                    // [a, b, c] give [a, c].
                    slot++;
                }
            }
            byLayer.add(entry);
        }
        return byLayer;
    }

    /**
     * Clears and refills viewGroup from the layers, sizing everything from viewGroup's current
     * width and height. If viewGroup has not been laid out yet, both are 0 and every layer scales
     * to nothing. Any view-construction work here needs the UI thread.
     */
    public void buildLayout(ViewGroup viewGroup, ArrayList layers, final LayoutCallback callback) {
        int i;
        RequestBuilder requestBuilder;
        try {
            // Only textViews, imageViews and frameViews are reset here. overlayViews keeps growing
            // across builds until the view is detached.
            viewGroup.removeAllViews();
            this.textViews.clear();
            this.imageViews.clear();
            this.frameViews.clear();

            // Preview loads are downsampled to canvasSize with a transparent placeholder. Full
            // loads skip the disk cache and show the noimagebg colour on error.
            if (this.previewMode) {
                requestOptions = new RequestOptions()
                        .override(canvasSize, canvasSize).placeholder(R.color.transparent);
            } else {
                requestOptions = new RequestOptions()
                        .error(R.color.noimagebg).diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            int layerWidth;
            int layerHeight;
            int width = viewGroup.getWidth();
            int height = viewGroup.getHeight();
            Context context = viewGroup.getContext();
            int layerIndex = 0;
            // The image lists hold one entry per image or Ken Burns item, as the screens fill
            // them; the branches below read them by layer index, so these local copies do that.
            ArrayList imageList = slotsByLayer(layers, this.imageList);
            ArrayList imageResIds = slotsByLayer(layers, this.imageResIds);
            for (i = 0; i < layers.size(); i++) {
                // Each layer's template coordinates are scaled by target size over template size.
                // For example, a 1000x1000 template in a 500x500 target gives scale 0.5, so a 400
                // px wide layer at x 200 becomes 200 px wide at x 100.
                float scaleX = ((float) width) / ((SlideLayer) layers.get(layerIndex)).getSize().x;
                float scaleY = ((float) height) / ((SlideLayer) layers.get(layerIndex)).getSize().y;
                layerWidth = Math.round(((SlideLayer) layers.get(layerIndex)).getWidth() * scaleX);
                layerHeight = Math.round(((SlideLayer) layers.get(layerIndex)).getHeight() * scaleY);
                float x = ((SlideLayer) layers.get(layerIndex)).getX() * scaleX;
                float y = ((SlideLayer) layers.get(layerIndex)).getY() * scaleY;
                LayoutParams layoutParams = new LayoutParams(layerWidth, layerHeight);
                // Insets are built from the scaled size with 0, and their four values are treated
                // as dp and converted to pixels for frame container padding.
                SlideLayer.Insets insets = new SlideLayer.Insets(layerWidth, layerHeight, 0.0f);
                int paddingLeft = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, insets.getLeft(), context.getResources().getDisplayMetrics());
                int paddingRight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, insets.getRight(), context.getResources().getDisplayMetrics());
                int paddingTop = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, insets.getTop(), context.getResources().getDisplayMetrics());
                int paddingBottom = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, insets.getBottom(), context.getResources().getDisplayMetrics());
                // A linear container stacks its items vertically and centred. It keeps the layer
                // width, wraps its height with the layer height as a minimum, and has 1 dp padding
                // on each side. It is added to the target only after all its items, further down.
                // Frame containers, in contrast, are added by the first image, Ken Burns or overlay
                // item of the layer.
                ViewGroup frameLayout = ((SlideLayer) layers.get(layerIndex)).isLinearContainer()
                        ? new LinearLayout(context)
                        : new FrameLayout(context);
                if (frameLayout instanceof LinearLayout) {
                    ((LinearLayout) frameLayout).setOrientation(LinearLayout.VERTICAL);
                    ((LinearLayout) frameLayout).setGravity(Gravity.CENTER);
                    frameLayout.setLayoutParams(
                            new LayoutParams(layerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    frameLayout.setMinimumHeight(layerHeight);
                    frameLayout.setPadding(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1.0f,
                                    context.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1.0f,
                                    context.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1.0f,
                                    context.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1.0f,
                                    context.getResources().getDisplayMetrics()));
                } else {
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.setPadding(
                            paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                // The container gets the layer's id and tag "TAG_IMG_PARENT" plus the layer index.
                // layerIndex advances together with i, so both always name the same layer.
                frameLayout.setId(((SlideLayer) layers.get(layerIndex)).getId());
                frameLayout.setX(x);
                frameLayout.setY(y);
                frameLayout.setBackgroundResource(R.color.transparent);
                frameLayout.setTag("TAG_IMG_PARENT" + layerIndex);
                ArrayList items = ((SlideLayer) layers.get(layerIndex)).getItems();
                for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                    SlideLayer.SlideLayerItem layerItem = (SlideLayer.SlideLayerItem) items.get(itemIndex);

                    // Image item: a zoomable view fills the container and shows the square2
                    // drawable on noimagebg until Glide replaces it.
                    if (layerItem.getType() == SlideLayer.ItemType.IMAGE_VIEW) {
                        ZoomImageView zoomableImageView = new ZoomImageView(context);
                        LayoutParams layParams =
                                new LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layParams.gravity = Gravity.CENTER;
                        zoomableImageView.setLayoutParams(layParams);
                        zoomableImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        zoomableImageView.setId(layerItem.getId());
                        zoomableImageView.setBackgroundResource(R.color.noimagebg);
                        zoomableImageView.setImageResource(R.drawable.square2);
                        zoomableImageView.setTag(R.string.imageview_key_id, "TAG_IMAGE" + layerIndex);
                        zoomableImageView.setZoomable(true);
                        if (callback != null) {
                            zoomableImageView.setOnClickListener(
                                    new OnClickListener() {
                                        public void onClick(View view) {

                                            callback.onImageClick(view);
                                        }
                                    });
                        }
                        // The entry is read by layer index from the local copy built by
                        // slotsByLayer, so only the first image item of a layer gets a source.
                        if (imageList != null
                                && imageList.size() != 0
                                && layerIndex < imageList.size()
                                && imageList.get(layerIndex) != null) {
                            // A digits-only entry is parsed with Integer.parseInt, so a digit
                            // string beyond int range throws NumberFormatException. The
                            // OutOfMemoryError handler below does not catch it.
                            if (TextUtils.isDigitsOnly((CharSequence) imageList.get(layerIndex))) {
                                zoomableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(context)
                                        .load(Integer.parseInt((String) imageList.get(layerIndex)))
                                        .apply(requestOptions)
                                        .into(zoomableImageView);
                            } else {
                                zoomableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(context)
                                        .load((String) imageList.get(layerIndex))
                                        .apply(requestOptions)
                                        .into(zoomableImageView);
                                zoomableImageView.setTag(R.string.imageview_path, imageList.get(layerIndex));
                            }
                            // Both the resource-id and path cases end with the raw entry stored
                            // under imageview_path, so callers can read back the source of any
                            // loaded slot.
                            zoomableImageView.setTag(R.string.imageview_path, imageList.get(layerIndex));
                        } else if (previewMode) {
                            // Preview fallback: this runs only when imageList gives this layer
                            // nothing, and only a digits-only resource id is loaded.
                            if (imageResIds != null
                                    && imageResIds.size() != 0
                                    && layerIndex < imageResIds.size()
                                    && imageResIds.get(layerIndex) != null
                                    && TextUtils.isDigitsOnly((CharSequence) imageResIds.get(layerIndex))) {
                                zoomableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(context)
                                        .load(Integer.parseInt((String) imageResIds.get(layerIndex)))
                                        .apply(requestOptions)
                                        .into(zoomableImageView);
                            }

                        }
                        // A white, or background-drawable, frame 10 px larger than the layer and
                        // shifted by -5 px, so it overhangs the container by 5 px on every side.
                        FrameLayout frameView = new FrameLayout(this.animLayout.getContext());
                        frameView.setLayoutParams(
                                new ViewGroup.LayoutParams(layerWidth + 10, layerHeight + 10));

                        // Shares the background image's drawable when it has one, so the frame
                        // matches the slide background.
                        if (this.backgroundImage.getBackground() != null) {
                            frameView.setBackground(this.backgroundImage.getBackground());
                        } else frameView.setBackgroundColor(Color.WHITE);
                        frameView.setX(-5.0f);
                        frameView.setY(-5.0f);
                        frameView.setFitsSystemWindows(true);
                        // Starts hidden and is added after the image so it draws above it when
                        // made visible. Its tag is "TAG_FRAME" plus the layer index.
                        frameView.setVisibility(INVISIBLE);
                        frameView.setTag("TAG_FRAME" + layerIndex);
                        frameLayout.addView(zoomableImageView);
                        frameLayout.addView(frameView);

                        // Only image items add to frameViews, while Ken Burns items add to
                        // imageViews alone. The two lists line up by index only when the template
                        // has no Ken Burns items.
                        this.frameViews.add(frameView);
                        this.imageViews.add(zoomableImageView);
                        // A frame container joins the target on its first image, Ken Burns or
                        // overlay item. The getParent check stops later items of the same layer
                        // from adding it twice. A frame layer with only text items is never
                        // attached.
                        if (frameLayout.getParent() == null && !(frameLayout instanceof LinearLayout)) {
                            viewGroup.addView(frameLayout);
                        }
                    } else if (layerItem.getType() == SlideLayer.ItemType.KENS_VIEW) {
                        // Ken Burns item: it is prepared with setupAnimation before any image is
                        // loaded, and the animation itself is restarted after layout when no
                        // callback is given.
                        KensBurnsView kensBurnsView = new KensBurnsView(context);
                        LayoutParams layParams =
                                new LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layParams.gravity = Gravity.CENTER;
                        kensBurnsView.setLayoutParams(layParams);
                        kensBurnsView.setBackgroundResource(R.color.noimagebg);
                        kensBurnsView.setTag(R.string.imageview_key_id, "TAG_IMAGE" + layerIndex);
                        // setupAnimation runs before the image is set, and the animation is
                        // restarted later in the layout listener.
                        kensBurnsView.setupAnimation();
                        kensBurnsView.setId(layerItem.getId());
                        this.imageViews.add(kensBurnsView);
                        frameLayout.addView(kensBurnsView);
                        if (callback != null) {
                            kensBurnsView.setOnClickListener(
                                    new OnClickListener() {
                                        public void onClick(View view) {

                                            callback.onImageClick(view);
                                        }
                                    });
                        }
                        if (imageList != null
                                && imageList.size() != 0
                                && layerIndex < imageList.size()
                                && imageList.get(layerIndex) != null) {
                            if (TextUtils.isDigitsOnly((CharSequence) imageList.get(layerIndex))) {
                                kensBurnsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                requestBuilder =
                                        Glide.with(context)
                                                .load(Integer.parseInt((String) imageList.get(layerIndex)));
                            } else {
                                requestBuilder = Glide.with(context).load((String) imageList.get(layerIndex));
                            }
                            requestBuilder.apply(requestOptions).into(kensBurnsView);
                            kensBurnsView.setTag(R.string.imageview_path, imageList.get(layerIndex));
                        } else if (previewMode) {
                            // This preview fallback bypasses requestOptions, so it gets no size
                            // override or placeholder, only a disabled disk cache.
                            if (imageResIds != null
                                    && imageResIds.size() != 0
                                    && layerIndex < imageResIds.size()
                                    && imageResIds.get(layerIndex) != null
                                    && TextUtils.isDigitsOnly((CharSequence) imageResIds.get(layerIndex))) {
                                ((RequestBuilder)
                                                Glide.with(context)
                                                        .load(Integer.parseInt((String) imageResIds.get(layerIndex)))
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .into(kensBurnsView);
                            }

                        }
                        // Same attach rule as for image items: a frame container is added once,
                        // and a linear container waits until the end of the layer.
                        if (frameLayout.getParent() == null && !(frameLayout instanceof LinearLayout)) {
                            viewGroup.addView(frameLayout);
                        }
                    } else if (layerItem.getType() == SlideLayer.ItemType.OVERLAY) {
                        // Overlay item: the layout params follow the layer's raw template size,
                        // where WRAP_CONTENT marks a side that should wrap.
                        ImageView imageView = new ImageView(context);
                        LayoutParams overlayParams;
                        // A wrap width with a fixed height fills the height, and a wrap height
                        // fills the width. Whenever the height is WRAP_CONTENT, the second branch
                        // applies.
                        if (((SlideLayer) layers.get(layerIndex)).getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT
                                && ((SlideLayer) layers.get(layerIndex)).getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            overlayParams =
                                    new LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);
                        } else if (((SlideLayer) layers.get(layerIndex)).getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            overlayParams =
                                    new LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else if (((SlideLayer) layers.get(layerIndex)).getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT
                                && ((SlideLayer) layers.get(layerIndex)).getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            overlayParams =
                                    new LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            // A fixed-size layer gets a stretched overlay covering the whole
                            // container. This is the only case that sets FIT_XY.
                            overlayParams =
                                    new LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // The overlay tag uses the item index, not the layer index, so overlays in
                        // different layers at the same item position share a tag.
                        imageView.setTag("TAG_IMAGE_OVERLAY" + itemIndex);
                        imageView.setLayoutParams(overlayParams);
                        imageView.setImageResource(layerItem.getImageResId());
                        frameLayout.addView(imageView);
                        // Only persistent overlays are kept in overlayViews for later access.
                        if (layerItem.isPersistent()) {
                            this.overlayViews.add(imageView);
                        }
                        if (frameLayout.getParent() == null && !(frameLayout instanceof LinearLayout)) {
                            viewGroup.addView(frameLayout);
                        }
                    } else if (layerItem.getType() == SlideLayer.ItemType.HTEXT_VIEW) {
                        // Both scales are rounded to one decimal with rounding mode 4 (half up).
                        // For example, 0.52 and 0.48 both round to 0.5, so the size is
                        // textSize*scaleX. Scales of 0.5 and 0.75 round to 0.5 and 0.8, so the
                        // size becomes textSize*0.5*0.75.
                        float fontSize =
                                new BigDecimal(Float.toString(scaleX)).setScale(1, 4).floatValue()
                                        == new BigDecimal(Float.toString(scaleY))
                                        .setScale(1, 4)
                                        .floatValue()
                                        ? layerItem.getTextSize() * scaleX
                                        : layerItem.getTextSize() * scaleX * scaleY;
                        ScaleTextView textView = new ScaleTextView(context);
                        textView.setRepeateMode(layerItem.getRepeatMode());
                        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        // A colour of "0" becomes black, and a missing '#' is added. If
                        // Color.parseColor still rejects the value, the text falls back to white.
                        String textColor = layerItem.getTextColor().trim();
                        if (textColor.equals("0")) {
                            textColor = "#000000";
                        }
                        if (!textColor.contains("#")) {
                            textColor = "#" + textColor;
                        }
                        try {
                            textView.setTextColor(Color.parseColor(textColor));
                        } catch (IllegalArgumentException ignore) {
                            textView.setTextColor(Color.WHITE);
                        }

                        // A background colour that fails to parse leaves the view's default
                        // background, unlike the text colour, which falls back to white.
                        String backColor = layerItem.getBackgroundColor().trim();
                        if (!backColor.contains("#")) {
                            backColor = "#" + backColor;
                        }
                        try {
                            textView.setBackgroundColor(Color.parseColor(backColor));
                        } catch (IllegalArgumentException ignored) {
                        }
                        textView.setText(layerItem.getText());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - textPadding);
                        // Stores the index this view will have in textViews, since the add happens
                        // after this line.
                        textView.setTag(R.string.text_list_pos, this.textViews.size());
                        // Dragging is enabled only with a callback, which is told of each touch on
                        // the text.
                        if (callback != null) {
                            MoveTouchListener moveTouchListener = new MoveTouchListener();
                            moveTouchListener.setCallback(
                                    new TouchCallback() {
                                        public void onTouch(View view) {

                                            callback.onTextTouch(view);
                                        }
                                    });
                            textView.setOnTouchListener(moveTouchListener);
                        }
                        // The toast shows the plain tag, which is set further down to "TAG_TEXT"
                        // plus the layer and item indexes joined without a separator. So layer 1
                        // item 12 and layer 11 item 2 both read TAG_TEXT112.
                        textView.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                Toast.makeText(view.getContext(), "Clicked:" + view.getTag(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        textView.setAnimationDuration(1000L);
                        textView.setLineSpacing(1.5f, 1.0f);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            textView.setLetterSpacing(0.1f);
                        }
                        // The font file is looked up under "fonts/" in the app assets, with the
                        // item's font name trimmed.
                        Typeface typeface =
                                FontLoader.getInstance(context.getAssets()).load("fonts/" + layerItem.getFontName().trim());
                        // Once the first two checks fail, bold is false, so the third branch
                        // reduces to not italic. Together the four branches map bold and italic to
                        // BOLD_ITALIC, BOLD, ITALIC or NORMAL.
                        if (layerItem.isBold() && layerItem.isItalic()) {
                            textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                        } else if (layerItem.isBold() && !layerItem.isItalic()) {
                            textView.setTypeface(typeface, Typeface.BOLD);
                        } else if (layerItem.isBold() || !layerItem.isItalic()) {
                            textView.setTypeface(typeface, Typeface.NORMAL);
                        } else {
                            textView.setTypeface(typeface, Typeface.ITALIC);
                        }
                        textView.setTag("TAG_TEXT" + layerIndex + itemIndex);
                        textView.setTag(R.string.htxt, true);
                        textView.setTag(R.string.typeface, typeface);
                        // In a linear container the text is stacked by the container. Otherwise it
                        // goes straight into the target at the layer's scaled position, outside
                        // the frame container.
                        if (frameLayout instanceof LinearLayout) {
                            frameLayout.addView(textView);
                        } else {
                            textView.setX(x);
                            textView.setY(y);
                            viewGroup.addView(textView);
                        }
                        this.textViews.add(textView);
                        final int index = itemIndex;
                        // new Handler() binds to the Looper of the calling thread, so buildLayout
                        // must run on a thread that has one. One second after building,
                        // textView.animateText is given the item's text again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (context == null) {
                                    return;
                                }
                                textView.animateText(((SlideLayer.SlideLayerItem) items.get(index)).getText());
                            }
                        }, 1000);
                    } else if (layerItem.getType() == SlideLayer.ItemType.TEXT_VIEW) {
                        // With equal rounded scales the size is only multiplied by scaleY below.
                        // Otherwise it becomes textSize*scaleX*scaleY. For example, a size of 40
                        // with scales 0.5 and 0.5 gives 20 px, which is set as 19 px after
                        // textPadding.
                        float fontSize =
                                new BigDecimal(Float.toString(scaleX)).setScale(1, 4).floatValue()
                                        == new BigDecimal(Float.toString(scaleY))
                                        .setScale(1, 4)
                                        .floatValue()
                                        ? layerItem.getTextSize()
                                        : layerItem.getTextSize() * scaleX;
                        float textSize = fontSize * scaleY;
                        TextView customTextView = new TextView(context);
                        LayoutParams layParams =
                                new LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Centre-aligned text is centred by gravity in the target, so its x is
                        // left alone further down.
                        if (layerItem.getAlignment() == TEXT_ALIGNMENT_CENTER) {
                            layParams.gravity = Gravity.CENTER;
                        }

                        customTextView.setLayoutParams(layParams);
                        customTextView.setTag("TAG_TEXT" + layerIndex + itemIndex);
                        customTextView.setTextAlignment(layerItem.getAlignment());
                        customTextView.setGravity(Gravity.CENTER);
                        String textColor = layerItem.getTextColor().trim();
                        if (!textColor.contains("#")) {
                            textColor = "#" + textColor;
                        }
                        try {
                            customTextView.setTextColor(Color.parseColor(textColor));
                        } catch (IllegalArgumentException ignore) {
                            customTextView.setTextColor(Color.WHITE);
                        }


                        String backColor = layerItem.getBackgroundColor().trim();
                        if (!backColor.contains("#")) {
                            backColor = "#" + backColor;
                        }
                        try {
                            customTextView.setBackgroundColor(Color.parseColor(backColor));
                        } catch (IllegalArgumentException ignored) {
                        }
                        // Parsed as HTML only when the text contains " <html><body>" with the
                        // leading space. Otherwise it is shown as plain text with any tags
                        // visible.
                        if (layerItem.getText().contains(" <html><body>")) {
                            customTextView.setText(Html.fromHtml(layerItem.getText()));
                        } else {
                            customTextView.setText(layerItem.getText());
                        }
                        customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - textPadding);
                        customTextView.setTag(R.string.text_list_pos, this.textViews.size());
                        if (callback != null) {
                            MoveTouchListener moveTouchListener = new MoveTouchListener();
                            moveTouchListener.setCallback(
                                    new TouchCallback() {
                                        public void onTouch(View view) {
                                            callback.onTextTouch(view);
                                        }
                                    });
                            customTextView.setOnTouchListener(moveTouchListener);
                        }
                        customTextView.setLineSpacing(1.5f, 1.0f);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            customTextView.setLetterSpacing(0.1f);
                        }
                        Typeface typeface =
                                FontLoader.getInstance(context.getAssets()).load("fonts/" + layerItem.getFontName().trim());

                        if (layerItem.isBold() && layerItem.isItalic()) {
                            customTextView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                        } else if (layerItem.isBold() && !layerItem.isItalic()) {
                            customTextView.setTypeface(typeface, Typeface.BOLD);
                        } else if (!layerItem.isBold() && layerItem.isItalic()) {
                            customTextView.setTypeface(typeface, Typeface.ITALIC);
                        } else {
                            customTextView.setTypeface(typeface, Typeface.NORMAL);
                        }

                        customTextView.setTag(R.string.typeface, typeface);
                        if (frameLayout instanceof LinearLayout) {
                            frameLayout.addView(customTextView);
                        } else {
                            // Only non-centred text is moved to the layer's x, so gravity keeps
                            // centring the centred text.
                            if (layerItem.getAlignment() != TEXT_ALIGNMENT_CENTER) {
                                customTextView.setX(x);
                            }
                            customTextView.setY(y);
                            // setY stores y minus the view's current top. Before the first layout
                            // that top is 0, and a centred gravity then moves it. Setting y once
                            // more after the first layout pass, and removing the listener, puts
                            // the text at the template y.
                            customTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {

                                        @Override
                                        public void onGlobalLayout() {

                                            customTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            customTextView.setY(y);
                                        }
                                    });
                            viewGroup.addView(customTextView);
                        }
                        this.textViews.add(customTextView);
                    }
                }
                // A linear container gets its background and is attached only now, after all its
                // items are in it. A null or unparsable colour gives white.
                if (frameLayout instanceof LinearLayout) {
                    if (((SlideLayer) layers.get(layerIndex)).getBackgroundColor() == null) {
                        frameLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        String bgColor = ((SlideLayer) layers.get(layerIndex)).getBackgroundColor().trim();
                        if (!bgColor.contains("#")) {
                            bgColor = "#" + bgColor;
                        }

                        try {
                            frameLayout.setBackgroundColor(Color.parseColor(bgColor));
                        } catch (IllegalArgumentException ignore) {
                            frameLayout.setBackgroundColor(Color.WHITE);
                        }
                    }

                    // Pivot at the top-left, so scaling or rotating the container keeps its corner
                    // at the layer position.
                    frameLayout.setPivotX(0.0f);
                    frameLayout.setPivotY(0.0f);
                    // Draggable without a callback, unlike text views, which get a touch listener
                    // only when a callback is given.
                    frameLayout.setOnTouchListener(new MoveTouchListener());
                    viewGroup.addView(frameLayout);
                }
                layerIndex++;
            }
            // The layout listener is registered on animLayout, not on viewGroup. The two match
            // when the build comes through buildLayoutWithMode.
            viewGroup.invalidate();
            animLayout.setBackgroundColor(Color.TRANSPARENT);
            // Runs once after the next layout pass, so views built above have their sizes before
            // anything starts.
            animLayout
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {

                                    animLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // With a callback, only onBuilt is called: neither animLayout
                                    // nor the Ken Burns views are started, and starting them is
                                    // left to the caller.
                                    if (callback != null) {
                                        callback.onBuilt();
                                        return;
                                    }

                                    if (animLayout != null)
                                        animLayout.start();

                                    // Restarts every Ken Burns view from the beginning, so each
                                    // image animation begins together with the layout animation.
                                    for (int i = 0; i < imageViews.size(); i++) {
                                        ImageView imageView = imageViews.get(i);
                                        if (imageView instanceof KensBurnsView) {
                                            KensBurnsView kensBurnsView = (KensBurnsView) imageView;
                                            kensBurnsView.resetAnimation();
                                            kensBurnsView.startAnimation();
                                        }
                                    }

                                }
                            });
            // A successful build returns here, so the preview fallback below runs only after an
            // OutOfMemoryError.
            return;
        } catch (OutOfMemoryError ignored) {
        }
        // Only reached when building ran out of memory: show the preview background instead.
        try {
            // The R.string.preview tag must hold an Integer. If it is unset, the unboxing throws a
            // NullPointerException, which is not caught.
            this.previewBackgroundRes = (Integer) getTag(R.string.preview);
            if (this.previewBackgroundRes != 0) {
                this.animLayout.setBackgroundResource(this.previewBackgroundRes);
            }
        } catch (OutOfMemoryError ignored) {
        }

    }

    /**
     * Sets previewMode before building because buildLayout reads it for the Glide options and the
     * imageResIds fallback. It always builds into animLayout, which bindViews must have found.
     */
    public void buildLayoutWithMode(boolean previewMode, ArrayList layers, final LayoutCallback callback) {
        this.previewMode = previewMode;
        buildLayout(this.animLayout, layers, callback);
    }

    public FrameAnimation.AnimationType getAnimationType() {
        return this.animationType;
    }

    /**
     * Returns the same list object, so changes made through it affect the next build.
     */
    public ArrayList<String> getImageList() {
        return this.imageList;
    }

    public FrameAnimation.LayoutFormat getLayoutFormat() {
        return this.layoutFormat;
    }

    /**
     * Drops all references to built views, empties animLayout, and stops the snowfall and releases
     * its listener once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.textViews.clear();
        this.imageViews.clear();
        this.overlayViews.clear();
        this.frameViews.clear();
        if (animLayout != null) {
            animLayout.removeAllViews();
        }
        if (snowfallView != null) {
            snowfallView.stopFalling();
            if (this.snowfallView.listener != null) {
                this.snowfallView.listener = null;
            }
        }
    }

    /**
     * Passes the duration straight to animLayout. The animDuration field is not changed.
     */
    public void setAnimForPrev(int animDuration) {
        if (animLayout != null) {
            animLayout.setCurrentDuration(animDuration);
        }
    }

    /**
     * Stores the type, hides sticker handles and hands the type to animLayout at full opacity. It
     * also resets the snowfall view to an unscaled, unrotated, stopped and hidden state with flake
     * sizes from 4 to 12.
     */
    public void setAnimation(FrameAnimation.AnimationType animationType) {
        this.animationType = animationType;
        // Retries binding in case the views were not found when the constructor ran.
        if (this.animLayout == null || this.stickerView == null) {
            bindViews();
        }
        if (stickerView != null) {
            stickerView.setShowHandles(false);
        }
        if (animLayout != null) {
            animLayout.setCurrentAnimation(animationType);
            this.animLayout.setAlpha(1.0f);
        }
        // Resets any scale or rotation left on the snowfall view and hides it, so no earlier
        // effect stays visible under the new animation.
        if (snowfallView != null) {
            snowfallView.setScaleX(1.0f);
            this.snowfallView.setScaleY(1.0f);
            this.snowfallView.setRotation(0.0f);
            this.snowfallView.stopFalling();
            this.snowfallView.setVisibility(INVISIBLE);
            this.snowfallView.setFlakeSizeRange(4, 12);
        }
        switch (animationType) {
            case ANIM_0:
                break;
            default:
        }
    }

    /**
     * Only records the type. Unlike setAnimation, it does not pass the type to animLayout.
     */
    public void setAnimationType(FrameAnimation.AnimationType animationType) {
        this.animationType = animationType;
    }

    /**
     * Replaces the source list. It should hold one entry per image or Ken Burns item in layer then
     * item order, and it takes effect on the next buildLayout.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Stores the format and asks for a redraw and a new layout pass.
     */
    public void setLayoutFormat(FrameAnimation.LayoutFormat layoutFormat) {
        this.layoutFormat = layoutFormat;
        invalidate();
        requestLayout();
    }
}
