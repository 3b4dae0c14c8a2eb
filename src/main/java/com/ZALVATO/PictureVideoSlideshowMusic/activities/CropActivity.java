/*
 * Lets the user choose a crop region on an image passed in by path and returns that region to the
 * caller. onCreate decodes the image at a size bounded by the screen, shows it in the crop view,
 * and wires a back button, a done button and a set of buttons that either free the crop frame or
 * lock it to a fixed ratio. The done handler turns the crop rectangle into fractions of the bitmap
 * size and appends them to the path string, which becomes the activity result. onDestroy detaches
 * the bitmap from the view and recycles it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.crop.CropImageView;

import helpers.ImageHelper;

import helpers.AppUtils;

public class CropActivity extends AppCompatActivity {
    RelativeLayout headerLayout, footerLayout;
    CropImageView cropImageView;
    Button doneButton, customButton, squareButton, ratio1Button, ratio2Button, ratio3Button, ratio4Button, ratio5Button, ratio6Button, ratio7Button, ratio8Button,
            ratio9Button, ratio10Button, ratio11Button, ratio12Button, ratio13Button, ratio14Button, ratio15Button;
    TextView headerText;
    /**
     * Decoded image shared by the done handler, which divides by its width and height, and by
     * onDestroy, which recycles it.
     */
    Bitmap sourceBitmap = null;
    /**
     * Starts empty and is filled from the "Image_Path" extra; the done handler appends the four
     * crop fractions to it before returning it.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content view is inflated, so the layout is
        // measured without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_sticker);
        headerLayout = findViewById(R.id.header);
        footerLayout = findViewById(R.id.footer);
        cropImageView = findViewById(R.id.cropimage);
        doneButton = findViewById(R.id.done);
        customButton = findViewById(R.id.cutom);
        squareButton = findViewById(R.id.square);
        ratio1Button = findViewById(R.id.ratio1);
        ratio2Button = findViewById(R.id.ratio2);
        ratio3Button = findViewById(R.id.ratio3);
        ratio4Button = findViewById(R.id.ratio4);
        ratio5Button = findViewById(R.id.ratio5);
        ratio6Button = findViewById(R.id.ratio6);
        ratio7Button = findViewById(R.id.ratio7);
        ratio8Button = findViewById(R.id.ratio8);
        ratio9Button = findViewById(R.id.ratio9);
        ratio10Button = findViewById(R.id.ratio10);
        ratio11Button = findViewById(R.id.ratio11);
        ratio12Button = findViewById(R.id.ratio12);
        ratio13Button = findViewById(R.id.ratio13);
        ratio14Button = findViewById(R.id.ratio14);
        ratio15Button = findViewById(R.id.ratio15);
        headerText = findViewById(R.id.headertext);
        // The screen size in pixels bounds both the decode size and the upscaling check below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        // The usable height excludes 110 dp in pixels; if that converts to 330 px, a 1920 px tall
        // screen leaves 1590 px.
        int spaceOffset = (int) ImageHelper.dpToPx(CropActivity.this, 110.0f);
        deviceHeight = deviceHeight - spaceOffset;

        Bundle extras = getIntent().getExtras();
        // With no extras, no image is loaded and imagePath stays empty.
        if (extras != null) {
            try {
                imagePath = extras.getString("Image_Path");
                // The frame starts free-form, the same state the custom button selects.
                cropImageView.setFixedAspectRatio(false);
                // The larger of the usable width and height is passed to decodeBitmap as its size
                // bound.
                sourceBitmap = ImageHelper.decodeBitmap(Uri.parse(imagePath), CropActivity.this, Math.max(deviceWidth, deviceHeight));
                // The image is upscaled only when both sides are smaller than the usable area;
                // with an area of 1080x1590, an 800x600 image is scaled while a 1200x600 one is
                // kept as is.
                if (sourceBitmap.getWidth() < deviceWidth && sourceBitmap.getHeight() < deviceHeight) {
                    sourceBitmap = AppUtils.scaleBitmap(sourceBitmap, deviceWidth, deviceHeight);
                }
                cropImageView.setImageBitmap(sourceBitmap);
            } catch (Exception | Error e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop rectangle is passed back as fractions of the bitmap size
                RectF actualCropRect = cropImageView.getActualCropRect();
                // A rectangle at left 100, top 50, width 400, height 300 on a 1000x600 bitmap
                // gives 0.1, 0.05, 0.4 and 0.5.
                float cropLeft = actualCropRect.left / sourceBitmap.getWidth();
                float cropTop = actualCropRect.top / sourceBitmap.getHeight();
                float cropWidth = actualCropRect.width() / sourceBitmap.getWidth();
                float cropHeight = actualCropRect.height() / sourceBitmap.getHeight();

                // The result has the form path:left:top:width:height. A URI path such as a content
                // URI already contains a colon, so a parser must take the last four fields rather
                // than split from the front.
                imagePath = imagePath + ":" + cropLeft + ":" + cropTop + ":" + cropWidth + ":" + cropHeight;
                Intent intent = new Intent();
                // The outgoing key is "imagePath", not the incoming "Image_Path".
                intent.putExtra("imagePath", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom unlocks the frame so it can be resized to any shape.
                cropImageView.setFixedAspectRatio(false);
            }
        });

        // Each preset first locks the frame and then sets its ratio; square locks it at 1:1.
        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
            }
        });

        // The ratio presets mostly come in mirrored pairs, such as 1:2 with 2:1, 3:4 with 4:3, and
        // 9:16 with 16:9.
        ratio1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 2);
            }
        });

        ratio2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 1);
            }
        });

        ratio3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 3);
            }
        });

        ratio4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);
            }
        });

        ratio5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);
            }
        });

        ratio6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 5);
            }
        });

        ratio7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);
            }
        });

        ratio8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);
            }
        });

        ratio9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 7);
            }
        });

        ratio10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 3);
            }
        });

        ratio11Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 4);
            }
        });

        ratio12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);
            }
        });

        ratio13Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 7);
            }
        });

        ratio14Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9, 16);
            }
        });

        ratio15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view's bitmap is cleared before recycling, because Android throws if a view tries to
        // draw a recycled bitmap.
        if (cropImageView != null) {
            cropImageView.setImageBitmap(null);
            cropImageView = null;
        }

        // Recycling frees the pixel memory at once rather than waiting for garbage collection.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        headerLayout = null;
        headerText = null;

        // These calls only ask the runtime to finalize and collect; they do not force it to.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

}
