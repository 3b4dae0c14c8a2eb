package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import filters.FilterPresets;
import helpers.FilterFactory;
import imagefilter.ImageFilterRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    @Test
    public void everyPresetButOriginalChangesThePixels() {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        photo.setPixel(20, 10, Color.rgb(20, 60, 220));
        for (int i = 0; i < FilterPresets.PRESETS.length; i++) {
            ImageFilterRenderer renderer = new ImageFilterRenderer(RuntimeEnvironment.getApplication());
            renderer.setFilter(FilterFactory.createFilter(RuntimeEnvironment.getApplication(), i));
            renderer.setImage(photo);
            Bitmap result = renderer.renderBitmap();
            assertEquals(40, result.getWidth());
            assertEquals(i == 0, result.sameAs(photo));
        }
        assertNull(FilterFactory.createFilter(RuntimeEnvironment.getApplication(), FilterPresets.PRESETS.length));
        // A blur spreads the odd pixel into its neighbours.
        Bitmap blurred = org.wysaid.nativePort.CGENativeLibrary.filterImage_MultipleEffects(photo, "#unpack @blur lerp 0.75", 1);
        assertFalse(blurred.getPixel(21, 10) == photo.getPixel(21, 10));
    }
}
