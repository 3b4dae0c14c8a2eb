/*
 * Lists the app's saved videos and images in two switchable grids and lets the user share or
 * delete them. onCreateView binds the views and adjusts the host. onViewCreated starts one
 * background thread per media type; each thread scans folders into its list and posts a show task
 * that attaches or refreshes that grid's adapter. selectedTab, set by the two tab headers, decides
 * which list, adapter and MediaStore collection every click, delete and result handler works on.
 * Deletion goes either through an in-app dialog that deletes the files itself or through a system
 * delete request whose answer returns in onActivityResult.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.GalleryImageAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.adapters.VideoAdapter;
import com.ZALVATO.PictureVideoSlideshowMusic.listeners.GalleryItemListener;
import com.ZALVATO.PictureVideoSlideshowMusic.models.Gallery;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderFragment extends Fragment {
    /**
     * Filled by the background scans, then read on the UI thread by the adapters and click
     * handlers. Each scan replaces the list object rather than editing the old one.
     */
    private ArrayList<Gallery> imageList;
    private ArrayList<Gallery> videoList;
    /**
     * Created by showImages or showVideos only once their list is non-empty, so each stays null
     * until a scan finds something. The delete and back handlers read selectedItems from them, so
     * they need that adapter to exist.
     */
    private GalleryImageAdapter imageAdapter;
    private VideoAdapter videoAdapter;
    @BindView(R.id.lay_video)
    RelativeLayout lay_video;
    @BindView(R.id.lay_image)
    RelativeLayout lay_image;
    @BindView(R.id.recycler_view_video)
    RecyclerView recycler_view_video;
    @BindView(R.id.recycler_view_image)
    RecyclerView recycler_view_image;

    int selectedTab = 1;                // 1- Video, 2- Image

    /**
     * Orders galleries newest first by last-modified time. Returning the sign of the difference,
     * not the difference itself, avoids cutting a long down to an int. For example, times 2000 and
     * 1000 give a diff of 1000, so the first file sorts first; equal times give 0.
     */
    private class NewestFirstComparator implements Comparator<Gallery> {
        public int compare(Gallery file1, Gallery file2) {
            long diff = file1.getLastModified() - file2.getLastModified();
            if (diff > 0)
                return -1;
            else if (diff < 0)
                return 1;
            return 0;
        } // end compare
    } // end NewestFirstComparator

    /**
     * Runs on the background thread started in onViewCreated. It scans three video folders from
     * StorageUtils into a new videoList, then passes display to the UI thread.
     */
    private Runnable loadVideosTask = new Runnable() {
        @Override
        public void run() {
            // Every later step calls getActivity(), so the scan is skipped when it is null.
            if (getActivity() == null)
                return;
            // A NullPointerException anywhere skips the remaining folders. The display task below
            // is still posted with whatever was found so far.
            try {
                File file;
                videoList = new ArrayList<>();
                videoList.clear();
                file = StorageUtils.getInstance().getVideoFolder(getActivity());
                // listFiles returns null when the path is not a readable directory, which is why
                // each result is null-checked.
                File[] listFile = file.listFiles();
                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        String filePath = listFile[i].toString();
                        // Any name that is not an image or .txt counts as a video. The test looks
                        // for the suffix anywhere in the full path and is case-sensitive, so
                        // ".JPG" is not excluded.
                        if (!filePath.contains(".jpeg") && !filePath.contains(".jpg")
                                && !filePath.contains(".png") && !filePath.contains(".gif")
                                && !filePath.contains(".txt")) {
                            long lastModified = listFile[i].lastModified();
                            // The id is the index within this folder's listing, so ids repeat
                            // across the three folders. Lookups go by path through indexOfGallery,
                            // not by id.
                            videoList.add(new Gallery(i, lastModified, filePath));
                            // Sorting after each add keeps the list newest first at every step.
                            // The end order is the same as one sort after all adds.
                            Collections.sort(videoList, new NewestFirstComparator());
                        }
                    }
                }

                // The second and third folders append to the same list. A folder whose listFiles
                // returns null is skipped.
                file = StorageUtils.getInstance().getSecondVideoFolder(getActivity());
                listFile = file.listFiles();
                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        String filePath = listFile[i].toString();
                        if (!filePath.contains(".jpeg") && !filePath.contains(".jpg")
                                && !filePath.contains(".png") && !filePath.contains(".gif")
                                && !filePath.contains(".txt")) {
                            long lastModified = listFile[i].lastModified();
                            videoList.add(new Gallery(i, lastModified, filePath));
                            Collections.sort(videoList, new NewestFirstComparator());
                        }
                    }
                }

                file = StorageUtils.getInstance().getThirdVideoFolder(getActivity());
                listFile = file.listFiles();
                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        String filePath = listFile[i].toString();
                        if (!filePath.contains(".jpeg") && !filePath.contains(".jpg")
                                && !filePath.contains(".png") && !filePath.contains(".gif")
                                && !filePath.contains(".txt")) {
                            long lastModified = listFile[i].lastModified();
                            videoList.add(new Gallery(i, lastModified, filePath));
                            Collections.sort(videoList, new NewestFirstComparator());
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Adapters and views must only be touched on the UI thread, so display is posted there
            // rather than run here. The fragment may have left its activity during the scan.
            Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(showVideosTask);
        }
    };

    private Runnable showVideosTask = new Runnable() {
        @Override
        public void run() {
            // getActivity() is checked again because it can be null by the time the posted task runs.
            if (getActivity() == null)
                return;

            showVideos();
        }
    };

    /**
     * Background scan for images in three places: DCIM/<storage_folderName>, the same folder under
     * the app's external Pictures dir, and under public Pictures. Only .jpeg, .jpg and .png names
     * count; .gif does not.
     */
    private Runnable loadImagesTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null)
                return;
            // Either exception ends the scan early, but showImagesTask is still posted.
            // getResources() throws IllegalStateException once the fragment is no longer attached.
            try {
                File file;
                // Each scan starts a new list, so a scan for a recreated view does not add to the
                // last one. If no folder exists, imageList stays empty and showImages draws
                // nothing.
                imageList = new ArrayList<>();
                // DCIM is the shared public folder. The subfolder name comes from the
                // storage_folderName string resource, so all three sources use the same name.
                File dcim = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                file = new File(
                        dcim + "/" + getResources().getString(R.string.storage_folderName));
                // A folder that does not exist or is not a directory is skipped; nothing is
                // created.
                if (file.isDirectory()) {
                    File dir = new File(
                            dcim + "/" + getResources().getString(R.string.storage_folderName));

                    File[] listFile = dir.listFiles();
                    imageList = new ArrayList<>();
                    imageList.clear();
                    if (listFile != null) {
                        for (int i = 0; i < listFile.length; i++) {
                            String filePath = listFile[i].toString();
                            if (filePath.contains(".jpeg") || filePath.contains(".jpg")
                                    || filePath.contains(".png")) {
                                long lastModified = listFile[i].lastModified();
                                // As with videos, ids are per-folder indexes, and each add
                                // re-sorts the list newest first.
                                imageList.add(new Gallery(i, lastModified, filePath));
                                Collections.sort(imageList, new NewestFirstComparator());
                            }
                        }
                    }
                }


                // getExternalFilesDir can return null when storage is unavailable. The path then
                // starts with "null", isDirectory is false and the folder is skipped.
                File appPictures = getActivity().getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES);
                file = new File(appPictures + "/"
                        + getResources().getString(R.string.storage_folderName));
                if (file.isDirectory()) {
                    File dir = new File(appPictures + "/"
                            + getResources().getString(R.string.storage_folderName));

                    File[] listFile = dir.listFiles();
                    if (imageList == null)
                        imageList = new ArrayList<>();

                    if (listFile != null) {
                        for (int i = 0; i < listFile.length; i++) {
                            String filePath = listFile[i].toString();
                            if (filePath.contains(".jpeg") || filePath.contains(".jpg")
                                    || filePath.contains(".png")) {
                                long lastModified = listFile[i].lastModified();
                                imageList.add(new Gallery(i, lastModified, filePath));
                                Collections.sort(imageList, new NewestFirstComparator());
                            }
                        }
                    }
                }

                File publicPictures = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                file = new File(
                        publicPictures + "/" + getResources().getString(R.string.storage_folderName));
                if (file.isDirectory()) {
                    File dir = new File(
                            publicPictures + "/" + getResources().getString(R.string.storage_folderName));

                    File[] listFile = dir.listFiles();
                    if (imageList == null)
                        imageList = new ArrayList<>();

                    if (listFile != null) {
                        for (int i = 0; i < listFile.length; i++) {
                            String filePath = listFile[i].toString();
                            if (filePath.contains(".jpeg") || filePath.contains(".jpg")
                                    || filePath.contains(".png")) {
                                long lastModified = listFile[i].lastModified();
                                imageList.add(new Gallery(i, lastModified, filePath));
                                Collections.sort(imageList, new NewestFirstComparator());
                            }
                        }
                    }
                }
            } catch (NullPointerException | IllegalStateException e) {
                e.printStackTrace();
            }
            // Same hand-off to the UI thread as the video scan.
            Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(showImagesTask);
        }
    };

    private Runnable showImagesTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null)
                return;
            showImages();
        }
    };

    /**
     * One listener serves both adapters. selectedTab decides which adapter's selection and which
     * list are used.
     */
    private GalleryItemListener itemListener = new GalleryItemListener() {

        @Override
        public void onSelectionChanged(Object selectedValue) {
            // A non-empty selection shows the delete icon and an empty one hides it. The casts
            // need the host to be a BaseActivity, or they throw ClassCastException.
            if (selectedTab == 1) {
                if (videoAdapter.selectedItems != null
                        && videoAdapter.selectedItems.size() != 0)
                    ((BaseActivity) getActivity()).showDoneIcon(R.drawable.ic_deleted);
                else
                    ((BaseActivity) getActivity()).hideDoneButton();
            } else {
                if (imageAdapter.selectedItems != null
                        && imageAdapter.selectedItems.size() != 0)
                    ((BaseActivity) getActivity()).showDoneIcon(R.drawable.ic_deleted);
                else
                    ((BaseActivity) getActivity()).hideDoneButton();
            }
        }

        @Override
        public void onItemClicked(Object newValue) {
            // The path is read from the current tab's list at the position matched by path.
            Gallery g = (Gallery) newValue;
            String path = null;
            if (selectedTab == 1)
                path = videoList.get(indexOfGallery(g)).getPath();
            else
                path = imageList.get(indexOfGallery(g)).getPath();

            if (path != null)
                shareFile(path);
        }
    };

    /**
     * Returns the position of g in the current tab's list, matched by path. When no path matches
     * it returns 0, so the first item is used.
     */
    private int indexOfGallery(Gallery g) {
        ArrayList<Gallery> list = selectedTab == 1 ? videoList : imageList;
        // Paths are compared with equals in list order, so two entries with the same path resolve
        // to the first.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(g.getPath()))
                return i;
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both grids have two columns. The video grid is shown first to match the initial
        // selectedTab of 1.
        recycler_view_video.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler_view_image.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recycler_view_video.setVisibility(View.VISIBLE);
        recycler_view_image.setVisibility(View.GONE);

        // The two scans run on separate threads and each posts its own display task, so either tab
        // may fill first.
        Thread videoThread = new Thread(loadVideosTask);
        videoThread.start();
        Thread imageThread = new Thread(loadImagesTask);
        imageThread.start();

        // Tab headers: a click sets selectedTab and swaps which grid is visible. The active header
        // turns black and the other material_gray1.
        lay_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedTab = 1;
                recycler_view_video.setVisibility(View.VISIBLE);
                recycler_view_image.setVisibility(View.GONE);
                lay_video.setBackgroundColor(getResources().getColor(R.color.black));
                lay_image.setBackgroundColor(
                        getResources().getColor(R.color.material_gray1));

            }
        });

        // Mirrors the video header, with the colours swapped and selectedTab set to 2.
        lay_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 2;
                recycler_view_video.setVisibility(View.GONE);
                recycler_view_image.setVisibility(View.VISIBLE);
                lay_video.setBackgroundColor(
                        getResources().getColor(R.color.material_gray1));
                lay_image.setBackgroundColor(
                        getResources().getColor(R.color.black));
            }
        });

    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns a content URI with that row's id appended to the images base URI. With no row, an
     * existing file is inserted as a new row and the URI from the insert is returned. A missing
     * file gives null.
     */
    public static Uri getImageUri(Context context, File photoFile) {
        String photoPath = photoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{photoPath}, null);
        // moveToFirst is false for an empty result, which sends the file to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            // _ID was requested in the projection, so its column index is found.
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {

            if (photoFile.exists()) {
                ContentValues values = new ContentValues();
                // Only DATA is set, so the new row is keyed by the same path that later lookups
                // query.
                values.put(MediaStore.Images.Media.DATA, photoPath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Same lookup-or-insert as getImageUri, against the video collection and the video base URI.
     */
    public static Uri getVideoUri(Context context, File videoFile) {
        String videoPath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{videoPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {

            if (videoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, videoPath);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds one content URI per selected item and asks the system for a single batch delete. It
     * is only reached from onDeleteClicked on Android 11 (R) and later, where createDeleteRequest
     * exists. The outcome arrives in onActivityResult.
     */
    private void requestMediaDelete() {
        // Stays null below Android 11. onDeleteClicked calls this method only on R and later,
        // which keeps getIntentSender from running on null.
        PendingIntent deleteRequest = null;
        ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
        // Each file is mapped to a MediaStore content URI, inserting a row when none exists,
        // because createDeleteRequest takes content URIs rather than paths.
        List<Uri> uriList = new ArrayList<>();
        if (selectedTab == 1) {
            for (Gallery gallery : videoAdapter.selectedItems) {
                final File file = new File(gallery.getPath());
                Uri contentUri = getVideoUri(getActivity(), file);
                uriList.add(contentUri);
            }
        } else {
            for (Gallery gallery : imageAdapter.selectedItems) {
                final File file = new File(gallery.getPath());
                Uri contentUri = getImageUri(getActivity(), file);
                uriList.add(contentUri);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteRequest = MediaStore.createDeleteRequest(resolver, uriList);
        }

        try {
            // the system asks the user to confirm; the answer comes back with request code 111
            getActivity().startIntentSenderForResult(deleteRequest.getIntentSender(), 111, null, 0, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (IntentSender.SendIntentException e) {
            // A cancelled sender lands here. No result arrives in that case, so the selection
            // stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created and attached on the first call with items for this view, on the list
     * its scan made; later calls reuse it and call notifyDataSetChanged(). A null or empty list
     * leaves the grid as it was.
     */
    private void showImages() {
        if (imageList != null && imageList.size() > 0) {
            if (imageAdapter == null || recycler_view_image.getAdapter() == null) {
                imageAdapter = new GalleryImageAdapter(getActivity(), imageList,
                        itemListener);
            }

            if (recycler_view_image.getAdapter() == null) {
                recycler_view_image.setAdapter(imageAdapter);
            } else {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same create-once, attach-once rule as showImages, for the video grid.
     */
    private void showVideos() {
        if (videoList != null && videoList.size() > 0) {
            if (videoAdapter == null || recycler_view_video.getAdapter() == null) {
                videoAdapter = new VideoAdapter(getActivity(), videoList,
                        itemListener);
            }

            if (recycler_view_video.getAdapter() == null) {
                recycler_view_video.setAdapter(videoAdapter);
            } else {
                videoAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * In-app confirmation that deletes the files directly. Each selected item has its file
     * deleted, is dropped from the list and the adapter is told, and its MediaStore row is
     * removed. The selection is then cleared and the listener updates the icon. Any exception
     * stops the loop silently, so items not yet reached stay selected.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        builder.setNegativeButton(getString(R.string.cancel), null);
        // Only OK runs the deletion. Cancel has a null listener, which just dismisses the dialog.
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (selectedTab == 1) {
                        for (Gallery g : videoAdapter.selectedItems) {
                            StorageUtils.getInstance().deleteFile(g.getPath());
                            videoList.remove(g);
                            videoAdapter.notifyDataSetChanged();
                            StorageUtils.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(g.getPath()));
                        }
                        videoAdapter.selectedItems.clear();
                    } else {
                        for (Gallery g : imageAdapter.selectedItems) {
                            StorageUtils.getInstance().deleteFile(g.getPath());
                            imageList.remove(g);
                            imageAdapter.notifyDataSetChanged();
                            StorageUtils.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(g.getPath()));
                        }
                        imageAdapter.selectedItems.clear();
                    }
                    itemListener.onSelectionChanged(null);
                } catch (Exception e) {
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog buttons exist only after show(), so this styling has to follow
        // dialog.show().
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        negativeButton.setBackgroundColor(Color.TRANSPARENT);

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        positiveButton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Picks the delete route. One selected path containing "Android/data/" sends the whole
     * selection through the in-app dialog. Otherwise Android 11 and later use the system request,
     * and older releases use the dialog.
     */
    public void onDeleteClicked() {

        // Stays false for an empty selection, so on Android 11 and later an empty selection still
        // goes to requestMediaDelete.
        boolean isAppDataDir = false;

        if (selectedTab == 1) {
            for (Gallery gallery : videoAdapter.selectedItems) {
                // A substring test on the full path; the first match ends the scan.
                if (gallery.getPath().contains("Android/data/")) {
                    isAppDataDir = true;
                    break;
                }
            }
        } else {
            for (Gallery gallery : imageAdapter.selectedItems) {
                if (gallery.getPath().contains("Android/data/")) {
                    isAppDataDir = true;
                    break;
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isAppDataDir) {
            requestMediaDelete();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * When a video selection is non-empty it is cleared instead of leaving. Each item's selected
     * flag is reset as well as the set.
     */
    public void handleBackPress() {
        // The null checks let back work before any video adapter exists. Only the video selection
        // is examined, whichever tab is showing.
        if (videoAdapter != null && videoAdapter.selectedItems != null
                && videoAdapter.selectedItems.size() > 0) {
            for (Gallery g : videoAdapter.selectedItems)
                g.selected = false;
            videoAdapter.selectedItems.clear();
            // The refresh redraws rows without their selected look. onSelectionChanged then
            // re-evaluates the delete icon for the current tab.
            videoAdapter.notifyDataSetChanged();
            itemListener.onSelectionChanged(null);
        } else {
            // nothing selected: go back
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * prepareShare runs before SubActivity is started, with ShareFragment's class name as the
     * action. The boolean argument is true on the video tab.
     */
    public void shareFile(String path) {
        StorageUtils.prepareShare(getActivity(), path);
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        Bundle bundle = null;
        if (selectedTab == 1)
            bundle = ShareFragment.createArguments(path, true);
        else
            bundle = ShareFragment.createArguments(path, false);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used in requestMediaDelete. On RESULT_OK the system has
        // already removed the files, so only the list, the adapter and the MediaStore rows are
        // updated. Any other result leaves the selection intact.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedTab == 1) {
                    for (Gallery g : videoAdapter.selectedItems) {
                        videoList.remove(g);
                        videoAdapter.notifyDataSetChanged();
                        StorageUtils.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(g.getPath()));
                    }
                    videoAdapter.selectedItems.clear();
                } else {
                    for (Gallery g : imageAdapter.selectedItems) {
                        imageList.remove(g);
                        imageAdapter.notifyDataSetChanged();
                        StorageUtils.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(g.getPath()));
                    }
                    imageAdapter.selectedItems.clear();
                }
                itemListener.onSelectionChanged(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Toolbar and screen setup only run for matching host types; other hosts skip them.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showActionBar();
            ((BaseActivity) getActivity()).hideDoneButton();
            ((BaseActivity) getActivity()).setActionBarColor(R.color.colorPrimary);
        }

        // MainActivity and SubActivity expose different ad methods, so each is handled through its
        // own cast. In both cases the ad is hidden here.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            SubActivity subActivity = (SubActivity) getActivity();
            subActivity.updateAdVisibility(false);
        }

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_gallery, container, false);
        // The bound views are used in onViewCreated, which runs after this returns, so binding
        // must happen before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

}
