/*
 * Lets the user pick device images in a grid and returns them to the caller. loadImages fills
 * images with MediaStore content Uris once the read permission is granted, and the grid adapter
 * draws them in that order. Taps toggle Uri strings in picked, bounded by max. After each tap
 * updateDone relabels the button and the adapter redraws the cells so picked ones are dimmed. The
 * Done button checks min and then returns picked in tap order.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Image picker: the device's images (MediaStore), newest first. A tap selects or unselects an
 * image, up to the "max" extra; Done returns RESULT_OK with the extra "result", the picked images'
 * Uris as an ArrayList of Strings, or with no data when none is picked. With fewer than the "min"
 * extra picked (but some), Done asks for more.
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_MIN = "min";
    /**
     * From API 33 the media-images permission is named as a string literal; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final ArrayList<Uri> images = new ArrayList<>();
    /**
     * Uri strings in tap order; Done returns them in this order.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private int max;
    private int min;
    private Button done;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Without the extras the picker allows one image and has no minimum.
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        min = getIntent().getIntExtra(EXTRA_MIN, 0);
        adapter = new ImageAdapter();
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uri = images.get(position).toString();
                // Unselecting always works; at max, tapping a new image does nothing, e.g. with
                // max 3 and 3 picked a fourth tap is ignored, while tapping a picked image drops
                // the count to 2.
                if (picked.contains(uri)) {
                    picked.remove(uri);
                } else if (picked.size() < max) {
                    picked.add(uri);
                }
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty pick passes this check, e.g. with min 2, one pick shows the toast and
                // stays, while none returns RESULT_OK with no data.
                if (!picked.isEmpty() && picked.size() < min) {
                    Toast.makeText(ImagePickerActivity.this, getString(R.string.picker_min, min), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (picked.isEmpty()) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
                }
                finish();
            }
        });
        // The label is set before any image loads, showing 0 against max.
        updateDone();
        // If permission is refused the grid stays empty, because only a granted result loads
        // images.
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Cleared so that a second load doesn't add duplicates.
        images.clear();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only _ID is queried, and each Uri is built by appending that id to the collection; a
        // null cursor skips the loop.
        try (Cursor cursor = getContentResolver().query(collection, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        // Fills R.string.picker_done with the picked count and then max, e.g. 2 and 5.
        done.setText(getString(R.string.picker_done, picked.size(), max));
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ImagePickerActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is one third of the screen width; recycled views keep the params set
                // here.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            // Picked images are dimmed.
            view.setAlpha(picked.contains(images.get(position).toString()) ? 0.4f : 1f);
            // Glide replaces any earlier request on a recycled view, so a cell never shows the
            // image of its previous position.
            Glide.with(view).load(images.get(position)).into(view);
            return view;
        }
    }
}
