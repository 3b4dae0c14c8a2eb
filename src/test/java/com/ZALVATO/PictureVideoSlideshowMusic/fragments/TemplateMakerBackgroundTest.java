/*
 * Works template 1's background panel and reads each outcome back from bg_Image: list entries set
 * a GradientDrawable as its drawable, plain colours a ColorDrawable background, and the AmbilWarna
 * dialog a colour filter plus selectedColor. While the user is not premium, list item 4 starts
 * PurchasePremiumActivity with request 1923 and leaves the gradient as it was. The test then
 * writes the premium flag to default shared preferences before delivering an OK result, and item
 * 4's gradient is applied.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import helpers.AppUtils;

/**
 * A background from the list (a premium one sends an unpaid user to the purchase screen
 * and is applied once bought), a colour, and a custom colour from the AmbilWarna picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h744dp")
public class TemplateMakerBackgroundTest {
    /**
     * RecyclerView only binds holders for laid-out positions, so the list is scrolled to the item
     * and the looper idled for layout before the holder is looked up; an unbound position gives
     * null here.
     */
    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int[] gradient(TemplateImageMakerActivity activity) {
        // The gradient's colours in start-to-end order; this cast fails if bg_Image holds any
        // other drawable.
        return ((GradientDrawable) activity.bg_Image.getDrawable()).getColors();
    }

    @Test
    public void listPremiumColourAndCustomColour() {
        TemplateMaker maker = new TemplateMaker(1);
        TemplateImageMakerActivity activity = maker.activity;
        maker.click(R.id.mBackground);
        assertEquals(View.VISIBLE, activity.mBgLayout.getVisibility());

        tap(activity.mRecycleViewBg, 0);
        // List item 0 gives a two-colour gradient from 0xFFFFF8E1 to 0xFFFFE0B2.
        assertArrayEquals(new int[]{0xFFFFF8E1, 0xFFFFE0B2}, gradient(activity));

        tap(activity.mRecycleViewBg, 4);
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchasePremiumActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(1923, purchase.requestCode);
        // The premium tap leaves item 0's gradient in place until the purchase result comes back.
        assertArrayEquals(new int[]{0xFFFFF8E1, 0xFFFFE0B2}, gradient(activity));
        // commit writes at once, so the flag is set before the result below is delivered.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(AppUtils.KEY_PREMIUM, true).commit();
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, null);
        // With the flag set and the OK result delivered, item 4's gradient 0xFFFFD54F to
        // 0xFFFF7043 is now shown.
        assertArrayEquals(new int[]{0xFFFFD54F, 0xFFFF7043}, gradient(activity));

        maker.click(R.id.colorHeader);
        tap(activity.mRecycleViewColor, 2);
        // Colour list position 2 sets #f44336 as bg_Image's background, not as its drawable.
        assertEquals(Color.parseColor("#f44336"), ((ColorDrawable) activity.bg_Image.getBackground()).getColor());

        maker.click(R.id.colorPicker_text);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the dialog lay out, so the square has a real size before the touch position
        // is worked out from it.
        shadowOf(Looper.getMainLooper()).idle();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The touch lands near the right edge and near the top of the square; the checks below
        // need a colour that is not white and whose red and blue channels differ.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() * 0.9f, square.getHeight() * 0.1f, 0));
        // The positive button applies the picked colour to bg_Image.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.bg_Image.getColorFilter());
        // selectedColor is read by reflection, so this breaks if that field is renamed.
        int picked = (int) org.robolectric.util.ReflectionHelpers.getField(activity, "selectedColor");
        assertNotEquals(Color.WHITE, picked);
        assertNotEquals(Color.red(picked), Color.blue(picked));
    }
}
