package com.ringdroid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Ringdroid's music chooser (an app, not a library): lists the device's audio from
 * MediaStore with a volume bar and a loop box. Choosing a track returns RESULT_OK with the
 * track's file Uri as data and the extras "volume" (0.0 to 1.0) and "loop".
 */
public class RingdroidSelectActivity extends Activity {
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView volumeLabel = new TextView(this);
        volumeLabel.setText("Volume");
        final SeekBar volume = new SeekBar(this);
        volume.setMax(100);
        volume.setProgress(100);
        final CheckBox loop = new CheckBox(this);
        loop.setText("Loop");
        loop.setChecked(true);
        ListView list = new ListView(this);
        List<String> titles = new ArrayList<>();
        // Only external audio is listed here, whereas Ringdroid's own chooser merges internal and
        // external media.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.setData(Uri.fromFile(new File(paths.get(position))));
                data.putExtra("volume", volume.getProgress() / 100.0F);
                data.putExtra("loop", loop.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(volumeLabel);
        layout.addView(volume);
        layout.addView(loop);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        setContentView(layout);
    }
}
