package com.ringdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device music chooser lists MediaStore's audio and returns the chosen file with volume and
 * loop as the editor reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Song", "/sdcard/Music/song.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsTheChosenTrackWithVolumeAndLoop() {
        Robolectric.buildContentProvider(Media.class).create("media");
        Activity activity = Robolectric.buildActivity(RingdroidSelectActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        ((SeekBar) layout.getChildAt(1)).setProgress(40);
        ((CheckBox) layout.getChildAt(2)).setChecked(false);
        ListView list = (ListView) layout.getChildAt(3);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("/sdcard/Music/song.mp3", result.getData().getPath());
        assertEquals(0.4F, result.getFloatExtra("volume", 1.0F), 0.001F);
        assertFalse(result.getBooleanExtra("loop", true));
    }
}
