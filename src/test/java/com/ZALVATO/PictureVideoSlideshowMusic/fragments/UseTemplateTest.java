/*
 * Opens StoriesActivity three times with the same one-photo list and checks where the use button
 * leads. A free animated frame goes to the frame video editor with the photos, frame number and
 * category. A free image template goes to the image maker with the category's first template id.
 * The third, premium frame goes only to the purchase screen. The open helper builds each activity
 * from an intent that carries the photos, category position, type and category name, then runs
 * pending main-thread work so that clicks act on a screen that is already set up.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UseTemplateTest {
    /**
     * One path is enough, since the checks only ask that the list is passed on unchanged.
     */
    final ArrayList<String> photos = new ArrayList<>(Arrays.asList("/photos/a.jpg"));

    @Test
    public void freeFramesOpenTheirEditorsAndPremiumOnesThePurchaseScreen() {
        // Stories run on animation frames; they come only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // A free animated frame: the frame video editor, with the photos and the frame's place.
        StoriesActivity animated = open("Animated", 2, "");
        animated.findViewById(R.id.useThis_templates).performClick();
        Intent video = shadowOf(animated).getNextStartedActivity();
        assertEquals(FrameVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(photos, video.getStringArrayListExtra("SELECTED_IMAGES"));
        // No skip has been pressed, so the first frame, 0, is the one used. The default of -1
        // keeps a missing extra from passing as frame 0.
        assertEquals(0, video.getIntExtra("FRAME_NO", -1));
        assertEquals(2, video.getIntExtra("CATEGORY_NO", -1));

        // A free image template ("Wedding" is templates 4 to 6 of the database): the maker.
        StoriesActivity image = open("NonAnimated", 0, "Wedding");
        image.findViewById(R.id.useThis_templates).performClick();
        Intent maker = shadowOf(image).getNextStartedActivity();
        assertEquals(TemplateImageMakerActivity.class.getName(), maker.getComponent().getClassName());
        // The maker gets the id 4 itself, not a position inside the category such as 0.
        assertEquals(4, maker.getIntExtra("templateId", -1));

        // The third frame is premium: an unpaid user gets the purchase screen and nothing else.
        StoriesActivity premium = open("Animated", 0, "");
        // Two skips move from frame 0 to frame 2, the third frame.
        premium.findViewById(R.id.skip).performClick();
        premium.findViewById(R.id.skip).performClick();
        premium.findViewById(R.id.useThis_templates).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(premium).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(1923, purchase.requestCode);
        // The purchase start also appears in the plain started-activity queue, and the null after
        // it shows that the premium tap opened neither editor nor maker.
        assertEquals(PurchasePremiumActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(premium).getNextStartedActivity());
    }

    StoriesActivity open(String type, int category, String categoryName) {
        Intent intent = new Intent().putStringArrayListExtra("SELECTED_IMAGES", photos)
                .putExtra("positionTemplate", category).putExtra("type", type).putExtra("CategoryName", categoryName);
        // setup takes the activity through create, start, resume and visible. The idle afterwards
        // runs whatever those steps posted to the main looper.
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return stories;
    }
}
