package com.yalantis.ucrop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen: the user sets the crop rectangle on the image; done writes the
 * cropped part, scaled down to fit the maximum size, in the requested format to the output Uri and
 * returns RESULT_OK with it (UCrop.getOutput); cancel returns RESULT_CANCELED.
 */
public class UCropActivity extends AppCompatActivity {
    /** Larger images are decoded at a power-of-two reduction for cropping. */
    private static final int MAX_DECODE_SIDE = 4096;

    private UCropView cropView;
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_photobox);
        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        cropView = findViewById(R.id.ucrop);
        View toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        ImageView cancel = findViewById(R.id.ucrop_cancel);
        ImageView done = findViewById(R.id.ucrop_done);

        // Without the extra, the toolbar takes the app's colorPrimary; uCrop's default is its own
        // ucrop_color_toolbar.
        toolbar.setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, getResources().getColor(R.color.colorPrimary)));
        findViewById(R.id.ucrop_photobox).setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR, 0xFF000000));
        int widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, 0xFFFFFFFF);
        String text = intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        title.setText(text != null ? text : getString(R.string.ucrop_label_edit_photo));
        title.setTextColor(widgetColor);
        setIcon(cancel, intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE, 0), android.R.drawable.ic_menu_close_clear_cancel, widgetColor);
        setIcon(done, intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_CROP_DRAWABLE, 0), android.R.drawable.ic_menu_crop, widgetColor);
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });

        try {
            Bitmap bitmap = decode((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            if (bitmap == null) throw new IOException("Cannot decode the input image");
            cropView.setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            setResultError(e);
            finish();
        }
    }

    private void setIcon(ImageView view, int drawable, int fallback, int tint) {
        try {
            view.setImageResource(drawable != 0 ? drawable : fallback);
        } catch (Resources.NotFoundException e) {
            view.setImageResource(fallback);
        }
        view.setColorFilter(tint);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = open(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        return getContentResolver().openInputStream(uri);
    }

    /** Crops, scales down to the maximum size keeping the aspect ratio, and writes outputUri. */
    public void cropAndSaveImage() {
        Intent intent = getIntent();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.hasExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME)
                ? intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME) : Bitmap.CompressFormat.JPEG.name());
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        Rect rect = cropView.getCropRect();
        float factor = 1f;
        if (maxX > 0 && rect.width() > maxX) factor = (float) maxX / rect.width();
        if (maxY > 0 && rect.height() * factor > maxY) factor = (float) maxY / rect.height();
        int width = Math.max(1, Math.round(rect.width() * factor));
        int height = Math.max(1, Math.round(rect.height() * factor));
        try {
            Bitmap cropped = Bitmap.createBitmap(cropView.getBitmap(), rect.left, rect.top, rect.width(), rect.height());
            Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
            try (OutputStream out = "file".equals(outputUri.getScheme()) || outputUri.getScheme() == null
                    ? new FileOutputStream(new File(outputUri.getPath()))
                    : getContentResolver().openOutputStream(outputUri)) {
                // Quality is always 90, which is uCrop's default; uCrop reads it from an option
                // that this stub's Options does not offer.
                result.compress(format, 90, out);
            }
            // uCrop also puts the crop's aspect ratio and its X and Y offsets in the result; this
            // stub puts only the Uri, width and height.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        } catch (IOException | RuntimeException e) {
            setResultError(e);
        }
        finish();
    }

    private void setResultError(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
