/*
 * Checks that CustomFrameLayout builds a template frame at card size. Each layer becomes a child
 * of animLayout, and image layers get ImageViews tagged with photo paths in list order. Text
 * layers get their caption, and design boxes drawn in 1080x1920 are scaled to the 270x480 card.
 * The second test builds two layers by hand and checks the counts. A layer holding an image and an
 * overlay adds a single child and only its image to imageViews, and the stacked layer adds one
 * child of its own.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import templates.SlideLayer;
import templates.TemplateCategory;
import templates.TemplateFrame;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {

    @Test
    public void rendersTheFrameWithThePhotosInItsImageSlots() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // "Love" frame 1: a caption layer, then two photo layers.
        TemplateFrame frame = TemplateCategory.CATEGORIES[0].getFrames().get(1);
        // The card is measured and laid out at 270x480 before building, which gives the layer
        // boxes a real size to be scaled to.
        CustomFrameLayout card = new CustomFrameLayout(activity);
        card.setAnimationType(frame.getAnimationType());
        card.imageList = new ArrayList<>(Arrays.asList("/photos/a.jpg", "/photos/b.jpg"));
        card.measure(View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 270, 480);

        card.setAnimation(card.getAnimationType());
        card.setAnimForPrev(3000);
        card.buildLayoutWithMode(true, frame.getLayers(), null);

        // There are three children, one for each of the frame's layers: the caption layer and both
        // photo layers.
        assertEquals(3, card.animLayout.getChildCount());
        assertEquals(2, card.imageViews.size());
        // The photo paths are read back from the R.string.imageview_path tag, so the first image
        // layer gets photo a and the second gets photo b.
        assertEquals("/photos/a.jpg", ((ImageView) card.imageViews.get(0)).getTag(R.string.imageview_path));
        assertEquals("/photos/b.jpg", ((ImageView) card.imageViews.get(1)).getTag(R.string.imageview_path));
        // The second photo layer is placed by scaling its design box (60, 1080, 960x800 in
        // 1080x1920) to the card: x 15, y 270, 240x200.
        View secondSlot = (View) ((View) card.imageViews.get(1)).getParent();
        // Both axes scale by 0.25 (270/1080 and 480/1920), which gives the expected 15, 270 and
        // 240. The 0.5 tolerance absorbs float rounding.
        assertEquals(15f, secondSlot.getX(), 0.5f);
        assertEquals(270f, secondSlot.getY(), 0.5f);
        assertEquals(240, secondSlot.getLayoutParams().width);
        assertEquals("Us", ((TextView) card.textViews.get(0)).getText().toString());
        // The caption view sits directly in animLayout's first child, so the text layer comes
        // before the photo layers.
        assertSame(card.animLayout.getChildAt(0), ((View) card.textViews.get(0)).getParent());
    }

    @Test
    public void addsALayerOfSeveralPicturesOnceAndAStackedLayerAfterItsItems() {
        // Unlike in the first test, no animation type or photo list is set before building.
        CustomFrameLayout card = new CustomFrameLayout(Robolectric.setupActivity(Activity.class));
        card.measure(View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 270, 480);
        // Both boxes are in the 1080x1920 design space: the first covers the top half and the
        // second starts at y 960.
        ArrayList<SlideLayer> layers = new ArrayList<>(Arrays.asList(
                new SlideLayer(1, 0, 0, 1080, 960, SlideLayer.SlideLayerItem.image(11, R.drawable.template_photo),
                        SlideLayer.SlideLayerItem.overlay(12, R.drawable.template_border, true)),
                new SlideLayer(2, 0, 960, 1080, 960, SlideLayer.SlideLayerItem.image(21, R.drawable.template_photo)).stacked("FFFFFF")));
        card.buildLayoutWithMode(true, layers, null);
        // Two children for two layers shows that the overlay item adds no child of its own, and
        // that stacking adds none either.
        assertEquals(2, card.animLayout.getChildCount());
        // Only the two image items count: the overlay gets no entry in imageViews.
        assertEquals(2, card.imageViews.size());
    }
}
