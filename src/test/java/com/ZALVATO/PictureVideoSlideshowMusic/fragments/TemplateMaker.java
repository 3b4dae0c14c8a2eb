/*
 * Shared driver for the template-maker tests, working the screen through touches, clicks and
 * picker results. Constructing it launches TemplateImageMakerActivity for a template id and blocks
 * until stickers are on the canvas and the loading dialog is gone. waitUntil polls by idling the
 * main looper and sleeping, for work done off the main thread. fillSlot opens a slot's picker and
 * answers it with a PNG that photo writes to the cache directory. slot and photoIn reach into
 * llLayout by child position, so they depend on that view order.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The template maker opened on a seeded template (database.FrameDatabase), driven as a user does:
 * touches on the slots, the picker's answer, taps. Photos are made by the test.
 */
class TemplateMaker {
    /**
     * The launched activity; tests read its fields and views directly.
     */
    final TemplateImageMakerActivity activity;

    /** Opens the template and waits until it is placed (its stickers are on the canvas). */
    TemplateMaker(int templateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateImageMakerActivity.class)
                .putExtra("templateId", templateId);
        activity = Robolectric.buildActivity(TemplateImageMakerActivity.class, intent).setup().get();
        // Both must hold at once: at least one sticker placed and the loading dialog no longer
        // showing.
        waitUntil(() -> !activity.stickerView.getStickers().isEmpty() && !activity.loadProgressDialog.isShowing());
    }

    static void waitUntil(BooleanSupplier done) {
        // 1500 rounds with a 20 ms sleep each give at least 30 s before the test fails.
        for (int i = 0; i < 1500; i++) {
            // Idling first runs anything background work has posted to the main thread, so the
            // check sees its effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than ending the wait early.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Taps the view with that id and lets the main looper run (the binder's clicks debounce until then). */
    void click(int id) {
        activity.findViewById(id).performClick();
        // Running the looper here delivers the click's posted work before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action) {
        touch(view, action, 2, 2);
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and metaState is 0; only the action and position matter to
        // the views touched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched; it is not used after this.
        event.recycle();
    }

    /** A photo file of one colour with a white stripe; returns its Uri as the picker gives it. */
    static String photo(int color) throws Exception {
        // A 120 x 160 bitmap with a white line across row 80, the middle, so how a slot crops or
        // scales the photo shows in where the line lands.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < 120; x++) {
            bitmap.setPixel(x, 80, Color.WHITE);
        }
        // The colour's int value names the file, so 0xFF2050C0 becomes photo_-14659392.png; the
        // same colour twice overwrites one file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    FrameLayout slot(int index) {
        // Slots are llLayout's children in index order, cast to FrameLayout.
        return (FrameLayout) activity.llLayout.getChildAt(index);
    }

    /** The photo in a slot's holder, null when the slot is empty. */
    ImageView photoIn(int index) {
        // Child 0 of a slot is the "+" and child 1 the holder, whose first child is the photo;
        // getChildAt gives null when the holder is empty.
        return (ImageView) ((FrameLayout) slot(index).getChildAt(1)).getChildAt(0);
    }

    static Bitmap shown(ImageView view) {
        // The photo must be a BitmapDrawable, or this cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Touches the slot's "+", checks that the system's photo chooser opens, and answers with photo. */
    void fillSlot(int index, int color) throws Exception {
        View plus = slot(index).getChildAt(0);
        // The "+" reacts to a down then an up touch, so a tap is sent as raw touches rather than
        // performClick.
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(plus, MotionEvent.ACTION_UP);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The activity wraps an ACTION_PICK intent in a chooser and starts it with request code
        // 1907.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(1907, picker.requestCode);
        // The result goes back against the same intent with the photo's Uri as data, as the picker
        // would return it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo(color))));
        // Idling lets the activity handle the result before the caller checks the slot.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
