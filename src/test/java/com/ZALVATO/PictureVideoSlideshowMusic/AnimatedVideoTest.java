package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.CropActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImagePickerActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.ImageVideoActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageAnimFrameLayout;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import animations.FrameAnimation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The animated photo video (ImageVideoActivity), on photos made here. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedVideoTest {
    ImageVideoActivity activity;
    ArrayList<String> photos;

    @Before
    public void open() throws Exception {
        // The slideshow never stops, so frames come only as play() moves the clock on.
        ShadowChoreographer.setPaused(true);
        File track = new File(RuntimeEnvironment.getApplication().getFilesDir(), "imagevideo_music.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        photos = new ArrayList<>();
        for (String name : new String[]{"c", "a", "b"}) {
            photos.add(photo(name, name.equals("c") ? Color.RED : name.equals("a") ? Color.GREEN : Color.BLUE));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SELECTED_IMAGES", photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageVideoActivity.class).putExtra("bundle", bundle);
        activity = Robolectric.buildActivity(ImageVideoActivity.class, intent).setup().get();
        play(100);
    }

    /** Three photos play with the default animation and its snow. */
    @Test
    public void threePhotosPlayTheDefaultAnimation() {
        ImageAnimFrameLayout anim = activity.findViewById(R.id.animLayout);
        assertEquals(photos, anim.getImageList());
        assertEquals(FrameAnimation.AnimationType.ANIM_0, anim.getCurrentAnimation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snowview).getVisibility());
        assertEquals("c", shownPhoto(anim));
        play(4100);
        assertEquals("a", shownPhoto(anim));
        play(4000);
        assertEquals("b", shownPhoto(anim));
    }

    /** A theme sets its animation and its falling particles, or none. */
    @Test
    public void aThemeSetsTheAnimationAndParticles() {
        ImageAnimFrameLayout anim = activity.findViewById(R.id.animLayout);
        tap(activity.findViewById(R.id.theme_layout));
        tapItem(R.id.rv_theme, 6);
        assertEquals(FrameAnimation.AnimationType.ANIM_6, anim.getCurrentAnimation());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.snowview).getVisibility());
        tapItem(R.id.rv_theme, 4);
        assertEquals(FrameAnimation.AnimationType.ANIM_4, anim.getCurrentAnimation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snowview).getVisibility());
        tapItem(R.id.rv_theme, 1);
        assertEquals(FrameAnimation.AnimationType.ANIM_1, anim.getCurrentAnimation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snowview).getVisibility());
        assertEquals(-1f, activity.findViewById(R.id.snowview).getScaleY(), 0f);
        play(300);
        assertEquals("c", shownPhoto(anim));
    }

    /** The photo list sorts, crops a photo (CropActivity) and takes more photos. */
    @Test
    public void photosSortCropAndAddMore() throws Exception {
        ImageAnimFrameLayout anim = activity.findViewById(R.id.animLayout);
        tap(activity.findViewById(R.id.edit_layout));
        tap(activity.findViewById(R.id.sort_images));
        assertEquals(Arrays.asList("a", "b", "c"), names(anim.getImageList()));
        tap(activity.findViewById(R.id.sort_images));
        assertEquals(Arrays.asList("c", "b", "a"), names(anim.getImageList()));

        RecyclerView list = activity.findViewById(R.id.rv_imageList);
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_crop_img));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        String b = crop.intent.getStringExtra("Image_Path");
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", b + ":0:0:0.5:0.5"));
        String cropped = anim.getImageList().get(1);
        assertNotEquals(b, cropped);
        assertEquals(30, BitmapFactory.decodeFile(cropped).getWidth());

        tap(activity.findViewById(R.id.add_more_image));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(197, pick.intent.getIntExtra("max", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(Uri.fromFile(new File(photo("d", Color.YELLOW))).toString());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        assertEquals(4, anim.getImageList().size());
        play(100);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** Background colour, texture and blur, and a border. */
    @Test
    public void backgroundAndBorder() {
        ImageView background = activity.findViewById(R.id.iv_background);
        tap(activity.findViewById(R.id.background_layout));
        tapItem(R.id.rv_bg_color, 2);
        assertEquals(ContextCompat.getColor(activity, R.color.color3), ((ColorDrawable) background.getBackground()).getColor());

        tapItem(R.id.rv_bg_texture, 1);
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.cb_bg_texture)).isChecked());
        assertNotNull(background.getDrawable());

        tap(activity.findViewById(R.id.cb_blur));
        assertTrue(!((android.widget.CheckBox) activity.findViewById(R.id.cb_bg_texture)).isChecked());
        ImageAnimFrameLayout anim = activity.findViewById(R.id.animLayout);
        assertEquals(3, anim.animHelper.blurImageList.size());
        assertTrue(background.getDrawable() instanceof BitmapDrawable);

        tap(activity.findViewById(R.id.frame_layout));
        ImageView border = activity.findViewById(R.id.img_border);
        assertNull(border.getDrawable());
        tapItem(R.id.rv_border, 2);
        assertNotNull(border.getDrawable());
    }

    /** A bundled track plays under the slideshow, then is deleted. */
    @Test
    public void musicFromTheListThenDeleted() {
        tap(activity.findViewById(R.id.music_layout));
        tap(activity.findViewById(R.id.cv_add_music));
        tapItem(R.id.rv_audio_list, 1);
        File track = new File(activity.getFilesDir(), "imagevideo_music.mp3");
        assertTrue(track.length() > 0);
        assertEquals(1f, activity.findViewById(R.id.cv_delete_music).getAlpha(), 0f);
        tap(activity.findViewById(R.id.ib_hide));
        tap(activity.findViewById(R.id.cv_delete_music));
        assertEquals(0.4f, activity.findViewById(R.id.cv_delete_music).getAlpha(), 0.001f);
    }

    /** Save writes an MP4 of the slideshow (with the music) and opens the share screen on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesTheVideoAndShares() throws Exception {
        tap(activity.findViewById(R.id.music_layout));
        tap(activity.findViewById(R.id.cv_add_music));
        tapItem(R.id.rv_audio_list, 1);
        ImageFrameLayout record = activity.findViewById(R.id.record_layout);
        tap(activity.findViewById(R.id.save));
        play(12200);
        Intent share = null;
        for (int i = 0; i < 1200 && share == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), share.getAction());
        assertEquals("VIDEO", share.getStringExtra("type"));
        String video = share.getStringExtra("result_path");
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,duration", "-of", "csv=p=0", video);
        // One pass over the three photos: 3 x 4 s, at the size of the recorded layout.
        String[] stream = probe.substring(probe.indexOf("video,")).split("[,\\n]");
        assertEquals(probe, (record.getWidth() & ~1) + "x" + (record.getHeight() & ~1), stream[1] + "x" + stream[2]);
        int perPhoto = ((ImageAnimFrameLayout) activity.findViewById(R.id.animLayout)).getCurrentDuration();
        assertEquals(probe, photos.size() * perPhoto / 1000.0, Double.parseDouble(stream[3]), 0.1);
        // The 6 s track loops: sound as long as the video, no silence at its end.
        String[] audio = probe.substring(probe.indexOf("audio,")).split("[,\\n]");
        assertEquals(probe, Double.parseDouble(stream[3]), Double.parseDouble(audio[1]), 0.2);
        String silence = run("ffmpeg", "-nostdin", "-i", video, "-af", "silencedetect=d=0.5", "-f", "null", "-");
        assertFalse(silence, silence.contains("silence_start"));
    }

    String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The name (without .jpg) of the photo on top of the slideshow. */
    static String shownPhoto(ImageAnimFrameLayout anim) {
        View top = anim.getChildAt(anim.getChildCount() - 1);
        Bitmap shown = ((BitmapDrawable) ((ImageView) ((ViewGroup) top).getChildAt(0)).getDrawable()).getBitmap();
        for (String name : new String[]{"a", "b", "c"}) {
            Bitmap photo = BitmapFactory.decodeFile(new File(anim.getContext().getCacheDir(), name + ".jpg").getPath());
            if (photo.getWidth() == shown.getWidth() && photo.sameAs(shown)) {
                return name;
            }
        }
        return null;
    }

    static ArrayList<String> names(ArrayList<String> paths) {
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName().replace(".jpg", ""));
        }
        return names;
    }

    void tap(View view) {
        view.performClick();
        play(50);
    }

    /** Taps item position of the list with a finger (down and up), as RecyclerItemClickListener needs. */
    void tapItem(int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        play(50);
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        if (item.hasOnClickListeners()) {
            tap(item);
            return;
        }
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        play(50);
    }

    /** Runs the main looper for ms milliseconds, a vsync (16 ms) at a time. */
    static void play(int ms) {
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        process.waitFor();
        return out.toString();
    }
}
