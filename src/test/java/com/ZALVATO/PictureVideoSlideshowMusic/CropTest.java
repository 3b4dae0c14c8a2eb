package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Test
    public void cropScreenWritesTheChosenRectangleWithinTheMaximum() throws Exception {
        // Left half red, right half blue; the crop keeps the right half and is scaled to 50 wide.
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixels(blue(200 * 200), 0, 200, 200, 0, 200, 200);
        File file = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(Uri.fromFile(file), Uri.fromFile(file)).withMaxResultSize(50, 50).withOptions(options).start(caller, 32);

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(32, started.requestCode);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        ((UCropView) crop.findViewById(R.id.ucrop)).setCropRect(new Rect(200, 0, 400, 200));
        crop.findViewById(R.id.ucrop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Uri.fromFile(file), UCrop.getOutput(result));
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(50, written.getWidth());
        assertEquals(50, written.getHeight());
        assertEquals(Color.BLUE, written.getPixel(25, 25));
    }

    private static int[] blue(int n) {
        int[] px = new int[n];
        java.util.Arrays.fill(px, Color.BLUE);
        return px;
    }
}
