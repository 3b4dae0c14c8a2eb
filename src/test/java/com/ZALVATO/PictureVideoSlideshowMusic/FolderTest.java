/*
 * Exercises FolderFragment's lists of saved videos and images under Robolectric. Setup points the
 * external storage root at the public folders. It then writes two videos and two images with known
 * modification times into the folders the app reads. Each test opens the folder screen from
 * MainActivity or SubActivity and waits until the background scan has set both adapters. It lays
 * out a grid so its view holders exist, then drives clicks, long presses, the delete dialog and
 * back presses. The static helpers also serve other tests in this package.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.FolderFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.HomeFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.SettingsFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /** As on a device, the public folders lie inside the external storage (Robolectric keeps them apart). */
    static void alignStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /**
     * Writes a three-byte file, creating the folder first if needed, and then sets its
     * modification time. The times used in setup, 1000000 and 2000000 ms, decide the newest-first
     * order that the tests assert.
     */
    static File file(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(time);
        return file;
    }

    /** Runs the main looper until the background work it waits for has posted its result. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 200 times with a real 20 ms sleep, about 4 seconds in all. The scan's result
        // reaches the views only when the main looper runs, and the final assert fails the test if
        // it never arrives.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void tap(View view) {
        view.performClick();
        // Advances Robolectric's clock by 1 ms before idling, so two taps in a row never happen at
        // the same uptime.
        SystemClock.sleep(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Written fresh before each test; video2 and image2 have the later times, so they sort first.
     */
    private File video1, video2, image1, image2;

    @Before
    public void saveCreations() throws Exception {
        // Aligned first, so the folders written below and the ones the fragment scans share one
        // root.
        alignStorage();
        StorageUtils storage = StorageUtils.getInstance();
        // Videos as the slideshow editor (Movies/SlideShow) and the app's own folder hold them.
        video1 = file(storage.getVideoFolder(RuntimeEnvironment.getApplication()), "Video_1.mp4", 1000000L);
        // A second video location that the video list must also read. Here video2 sorts above
        // video1 only because its time is later.
        video2 = file(storage.getThirdVideoFolder(RuntimeEnvironment.getApplication()), "Video_2.mp4", 2000000L);
        // Images as the editors save them: Pictures/SlideShow.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SlideShow");
        image1 = file(pictures, "Image_1.png", 1000000L);
        image2 = file(pictures, "Image_2.jpg", 2000000L);
    }

    /**
     * Opens the folder screen from the home icon and finds it by its class-name tag. The adapters
     * appear only after the scan, so it waits for both before checking that the fragment is
     * visible.
     */
    private FolderFragment openFolder(MainActivity activity) throws Exception {
        tap(activity.findViewById(R.id.iv_folder));
        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
        RecyclerView videos = folder.getView().findViewById(R.id.recycler_view_video);
        RecyclerView images = folder.getView().findViewById(R.id.recycler_view_image);
        waitFor(() -> videos.getAdapter() != null && images.getAdapter() != null);
        assertTrue(folder.isVisible());
        return folder;
    }

    /**
     * Robolectric does no layout on its own, so the list is measured and laid out at 1080x1920 to
     * bind view holders. The holder at that position must exist, or the call throws. It returns
     * the cont child, which is the view the tests click.
     */
    private static View cell(FolderFragment folder, int grid, int position) {
        RecyclerView list = folder.getView().findViewById(grid);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cont);
    }

    @Test
    public void listsSavedVideosAndImagesAndOpensOneToShare() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FolderFragment folder = openFolder(activity);
        RecyclerView videos = folder.getView().findViewById(R.id.recycler_view_video);
        RecyclerView images = folder.getView().findViewById(R.id.recycler_view_image);
        // Exactly the two files of each kind that setup wrote.
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(2, images.getAdapter().getItemCount());

        // Newest first; a tap opens the share screen for that file.
        tap(cell(folder, R.id.recycler_view_video, 0));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareFragment.class.getName(), share.getAction());
        // Position 0 holds video2, because its time of 2000000 is later than video1's 1000000.
        assertEquals(video2.getPath(), share.getStringExtra("result_path"));
        assertEquals("VIDEO", share.getStringExtra("type"));

        // lay_image switches to the image grid; position 1 there is the older file, image1.
        tap(folder.getView().findViewById(R.id.lay_image));
        tap(cell(folder, R.id.recycler_view_image, 1));
        share = shadowOf(activity).getNextStartedActivity();
        assertEquals(image1.getPath(), share.getStringExtra("result_path"));
        assertEquals("IMAGE", share.getStringExtra("type"));
    }

    @Test
    public void selectsDeletesAndGoesBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FolderFragment folder = openFolder(activity);
        RecyclerView videos = folder.getView().findViewById(R.id.recycler_view_video);
        View done = activity.findViewById(R.id.iv_done);

        // A long press selects; the done icon becomes the delete icon; the dialog's OK deletes.
        assertTrue(cell(folder, R.id.recycler_view_video, 0).performLongClick());
        assertEquals(View.VISIBLE, done.getVisibility());
        tap(done);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the selected newest video2 is removed from disk; the list drops to one item and the
        // done icon hides again.
        assertFalse(video2.exists());
        assertTrue(video1.exists());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, done.getVisibility());

        // Back clears a selection first, then leaves the folder.
        assertTrue(cell(folder, R.id.recycler_view_video, 0).performLongClick());
        activity.onBackPressed();
        // With a selection, back only clears it: the folder stays shown, and the cell's view_alpha
        // overlay is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folder.isVisible());
        assertEquals(View.INVISIBLE, done.getVisibility());
        assertEquals(View.INVISIBLE, cell(folder, R.id.recycler_view_video, 0).getRootView()
                .findViewById(R.id.view_alpha).getVisibility());
        // With nothing selected, back pops the folder, and the home fragment is visible again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
    }

    @Test
    public void aRemadeViewShowsTheNewScanOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FolderFragment folder = openFolder(activity);
        // Another screen over the folder, a new video meanwhile, and back: the view is made again.
        activity.replaceFragment(SettingsFragment.class.getName(), SettingsFragment.class.getName(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Written while the folder's view is gone, so only a scan after the pop can list it.
        file(StorageUtils.getInstance().getVideoFolder(activity), "Video_3.mp4", 3000000L);
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // The views are looked up again because the earlier RecyclerViews belonged to the
        // destroyed view. Three videos and still two images show that the new scan replaced the
        // lists instead of adding to them.
        RecyclerView videos = folder.getView().findViewById(R.id.recycler_view_video);
        RecyclerView images = folder.getView().findViewById(R.id.recycler_view_image);
        waitFor(() -> videos.getAdapter() != null && images.getAdapter() != null);
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void selectsAndDeselectsInTheSubScreen() throws Exception {
        // SubActivity picks its screen from the intent action, here the FolderFragment class name,
        // just as the share intent above names ShareFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(FolderFragment.class.getName());
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
        RecyclerView videos = folder.getView().findViewById(R.id.recycler_view_video);
        waitFor(() -> videos.getAdapter() != null);
        View done = activity.findViewById(R.id.iv_done);
        assertTrue(cell(folder, R.id.recycler_view_video, 0).performLongClick());
        assertEquals(View.VISIBLE, done.getVisibility());
        // A second long press on the selected cell deselects it, and with no selection left the
        // done icon hides.
        assertTrue(cell(folder, R.id.recycler_view_video, 0).performLongClick());
        assertEquals(View.INVISIBLE, done.getVisibility());
    }
}
