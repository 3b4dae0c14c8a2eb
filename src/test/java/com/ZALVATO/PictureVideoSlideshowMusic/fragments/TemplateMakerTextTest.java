/*
 * Goes through the text and sticker flows of the template image maker in one test. mAddText opens
 * the entry, and mDone closes it and adds the typed text as a sticker. The panel's Edit reopens
 * the entry with that text, and Done replaces it. mAddSticker starts the sticker gallery for a
 * result, and the stickerName returned becomes the current sticker. The texts helper reads the
 * text stickers back in order, so each check covers both the count and the position of every text.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery.StickerGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stickers.ImageSticker;
import stickers.StickerItem;
import stickers.StickerItem2;

/** A text is added and edited; a sticker comes from the sticker gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h744dp")
public class TemplateMakerTextTest {
    /**
     * Collects text only from StickerItem2 stickers, in the order getStickers returns them. Image
     * stickers are skipped, so the list holds only texts.
     */
    private static List<String> texts(TemplateImageMakerActivity activity) {
        List<String> texts = new ArrayList<>();
        for (StickerItem sticker : activity.stickerView.getStickers()) {
            if (sticker instanceof StickerItem2) {
                texts.add(((StickerItem2) sticker).getText());
            }
        }
        return texts;
    }

    @Test
    public void addEditTextAndAddSticker() {
        TemplateMaker maker = new TemplateMaker(1);
        TemplateImageMakerActivity activity = maker.activity;
        maker.click(R.id.mAddText);
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
        activity.mEditText.setText("Hello");
        maker.click(R.id.mDone);
        assertEquals(View.GONE, activity.mTextView.getVisibility());
        // The template's own "Happy Day" text stays first, and exactly one entry is added, so Done
        // neither duplicates a text nor removes one.
        assertEquals(List.of("Happy Day", "Hello"), texts(activity));

        // The text panel's Edit opens the entry with the sticker's text; Done replaces it.
        ArrayList<View> edit = new ArrayList<>();
        // Edit is matched by its content description, not by visible text. edit.get(0) takes the
        // first match, so a second view described "Edit" inside mTextEditLayout would change which
        // one is clicked.
        activity.mTextEditLayout.findViewsWithText(edit, "Edit", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        edit.get(0).performClick();
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
        assertEquals("Hello", activity.mEditText.getText().toString());
        activity.mEditText.setText("Hello again");
        maker.click(R.id.mDone);
        // There are still two entries, so editing swaps the text in place instead of adding a
        // sticker.
        assertEquals(List.of("Happy Day", "Hello again"), texts(activity));

        maker.click(R.id.mAddSticker);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery is started for a result with request code 136, and the result below is tied
        // to that start.
        assertEquals(136, gallery.requestCode);
        // receiveResult sends the result to onActivityResult with the request code recorded for
        // this intent, so the answer is matched to the gallery start above.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("stickerName", "sticker_love_2"));
        StickerItem added = activity.stickerView.getCurrentSticker();
        // The new sticker must be the current one, keep the gallery's name as its path and have a
        // bitmap loaded for it.
        assertEquals("sticker_love_2", ((ImageSticker) added).getInfo().getPath());
        assertNotNull(((ImageSticker) added).getBitmap());
    }
}
