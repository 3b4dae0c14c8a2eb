/*
 * Lists the PDF files saved under the public Documents/SlideShow/PDF folder as a two-column grid
 * of thumbnails, opens a tapped file in the share screen and deletes files on request. Every
 * onResume starts a PdfLoadTask, which scans the folder on a background thread into pdfUris,
 * newest first, then on the UI thread installs a fresh ImageAdapter over that list or shows the
 * empty layout. Grid clicks reach pdfItemListener with an adapter position that indexes pdfUris,
 * and a delete that reports success clears pdfUris and starts a new scan. registerDeleteLauncher
 * runs in onViewCreated, before any delete can need the launcher.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.mycreationfragments;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.fragments.ShareFragment;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.DynamicPdfView;
import com.ZALVATO.PictureVideoSlideshowMusic.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import helpers.AppUtils;
import listeners.PdfClickListener;

public class MySavedPDFFragment extends Fragment {
    RecyclerView recyclerView;
    private ProgressBar progressBar = null;
    LinearLayout parentLayout;
    RelativeLayout mainLayout, subLayout;
    AlertDialog deleteDialog = null;
    /**
     * Maps each file's lastModified time to its Uri; two files with the same time share a key, so
     * only the one listed later survives the scan.
     */
    HashMap uriByModified;
    ArrayList scannedUris;
    /**
     * Case variants matched with endsWith; other spellings such as .PdF are not listed.
     */
    String[] extensions = {".Pdf", ".pdf", ".PDF", ".pDF"};
    ActivityResultLauncher deleteRequestLauncher;
    private PdfLoadTask pdfLoadTask;
    /**
     * After a load this is the same list object as scannedUris and the adapter's uris, so clearing
     * it empties what the adapter reads until the rescan installs a new adapter.
     */
    private ArrayList pdfUris;
    ImageAdapter adapter;

    /**
     * Tries up to three deletes: the plain path, then the canonical path, then Context.deleteFile
     * by name, which only reaches the app's private files folder. The returned value is that of
     * the last attempt made. A media scan broadcast follows so the media store can drop the entry;
     * any exception shows a toast and the method returns the result reached before it.
     */
    private boolean deletePdfFile(Uri uri) {
        boolean deleted = false;
        try {
            File file = new File(uri.getPath());
            deleted = file.delete();
            if (file.exists()) {
                try {
                    deleted = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    deleted = getActivity().getApplicationContext().deleteFile(file.getName());
                }
            }
            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        } catch (Exception unused) {
            Toast.makeText(getActivity(), getResources().getString(R.string.somethig_worng), Toast.LENGTH_SHORT).show();
        }
        return deleted;
    }

    /**
     * Looks up the media store Files row whose _data column equals the file's absolute path and
     * deletes through that row, returning true only if at least one row was removed. With no row
     * it falls back to File.delete, and a file that does not exist gives false. The cursor is
     * closed on every path, and an exception from the delete, such as a SecurityException, is
     * rethrown to the caller after closing.
     */
    public static boolean deleteFileFromMediaStore(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {"_id"};
        String[] selectionArgs = {absolutePath};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, "_data=?", selectionArgs, null);
        boolean deleted = false;
        try {
            // Prefer deleting through the media store entry; fall back to the plain file
            if (cursor != null && cursor.moveToFirst()) {
                Uri rowUri = ContentUris.withAppendedId(contentUri, cursor.getInt(cursor.getColumnIndex("_id")));
                if (context.getContentResolver().delete(rowUri, null, null) > 0) {
                    deleted = true;
                }
                cursor.close();
                return deleted;
            } else if (file.exists()) {
                deleted = file.delete();
                if (cursor != null) {
                    cursor.close();
                }
                return deleted;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    throwable.addSuppressed(closeError);
                }
            }
            throw throwable;
        }
    }

    /**
     * Rebuilds scannedUris and uriByModified from scratch on each call; a missing folder or one
     * with no matching files gives an empty list.
     */
    private ArrayList scanPdfFiles() {
        this.scannedUris = new ArrayList();
        this.uriByModified = new HashMap();
        File file = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)).toString(), "SlideShow/PDF");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File pdfFile : listFiles) {
                    if (!pdfFile.isDirectory()) {
                        for (int i = 0; i < this.extensions.length; i++) {
                            if (pdfFile.getAbsolutePath().endsWith(this.extensions[i])) {
                                this.uriByModified.put(pdfFile.lastModified(), Uri.fromFile(pdfFile));
                            }
                        }
                    }
                }
            }
        }
        // Newest files first
        ArrayList times = new ArrayList(this.uriByModified.keySet());
        // Keys sort ascending and are read from the end: times 100, 300, 200 sort to 100, 200,
        // 300, and the Uris are added for 300, 200, 100.
        Collections.sort(times);
        for (int index = times.size() - 1; index >= 0; index--) {
            this.scannedUris.add(this.uriByModified.get(times.get(index)));
        }
        return this.scannedUris;
    }

    /**
     * registerForActivityResult must be called before the fragment is started, which onViewCreated
     * satisfies; deleteAt on API 29 launches this launcher.
     */
    private void registerDeleteLauncher() {
        this.deleteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {

                    @Override
                    public void onActivityResult(ActivityResult result) {
                        handleResult(result);
                    }

                    public void handleResult(ActivityResult result) {
                        // Only an approved delete clears the list and rescans.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            pdfUris.clear();
                            pdfLoadTask = new PdfLoadTask();
                            pdfLoadTask.execute(new String[]{""});
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so coming back from the share screen or another app refreshes
        // the grid.
        this.pdfLoadTask = new PdfLoadTask();
        this.pdfLoadTask.execute(new String[]{""});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerDeleteLauncher();
    }

    public void navigateBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * position indexes pdfUris as last scanned. A rescan starts only after a delete reports
     * success.
     */
    public void deleteAt(final int position) {
        // API 30+: media store, API 29: scoped storage with user consent, older: confirm dialog
        if (Build.VERSION.SDK_INT >= 30) {
            // Runs on the UI thread with no prompt; a false result leaves the grid unchanged and
            // shows nothing.
            if (deleteFileFromMediaStore(getActivity(), new File(((Uri) this.pdfUris.get(position)).getPath()))) {
                this.pdfUris.clear();
                this.pdfLoadTask = new PdfLoadTask();
                this.pdfLoadTask.execute(new String[]{""});
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                // The list holds file Uris, which the content resolver cannot delete: the delete
                // goes through the file's media store row, as on API 30+. On API 29, deleting a
                // file this app does not own throws RecoverableSecurityException. The catch then
                // asks the user, and the rescan runs in the launcher callback.
                if (deleteFileFromMediaStore(getActivity(), new File(((Uri) this.pdfUris.get(position)).getPath()))) {
                    this.pdfUris.clear();
                    this.pdfLoadTask = new PdfLoadTask();
                    this.pdfLoadTask.execute(new String[]{""});
                }
            } catch (SecurityException e) {
                // The caught exception is cast to RecoverableSecurityException to get the consent
                // IntentSender; the launcher shows the system prompt and its result arrives in
                // handleResult.
                IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender()).build();

                this.deleteRequestLauncher.launch(intentSenderRequest);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so only Yes or Cancel closes the dialog.
            builder.setCancelable(false);
            View dialogView = View.inflate(getActivity(), R.layout.dialog_delete, null);
            builder.setView(dialogView);
            CardView yesButton = dialogView.findViewById(R.id.yes);
            CardView cancelButton = dialogView.findViewById(R.id.cancel);
            ((TextView) dialogView.findViewById(R.id.tvBackDilaogTitle)).setText(getResources().getString(R.string.do_you_want_to_delete));
            yesButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The listener reads the deleteDialog field, not the local dialog, so the
                    // field has to be set before any click; it is set right after create().
                    deleteDialog.dismiss();
                    if (deletePdfFile((Uri) pdfUris.get(position))) {
                        pdfUris.clear();
                        pdfLoadTask = new PdfLoadTask();
                        pdfLoadTask.execute(new String[]{""});
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            this.deleteDialog = dialog;
            dialog.show();
        }
    }

    /**
     * Prepares the path through StorageUtils, then starts SubActivity with ShareFragment's class
     * name as the action and the path and type as extras. For non-premium users the host's ads are
     * destroyed, which requires the host to be a BaseActivity.
     */
    public void openShareScreen(String path, String fileType) {
        StorageUtils.prepareShare(getActivity(), path);
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        Bundle createArguments = ShareFragment.createArguments(path, fileType);
        if (createArguments != null) {
            intent.putExtras(createArguments);
        }
        startActivity(intent);
        if (AppUtils.isPremium(getActivity())) {
            return;
        }
        ((BaseActivity) getActivity()).destroyAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 with RESULT_OK triggers a rescan.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            this.pdfUris.clear();
            this.pdfLoadTask = new PdfLoadTask();
            this.pdfLoadTask.execute(new String[]{""});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up directly here, and only the adapter's ViewHolder uses ButterKnife.
        // The progress bar starts hidden and onPreExecute shows it.
        View view = inflater.inflate(R.layout.frag_saved_pdf, container, false);
        this.recyclerView = view.findViewById(R.id.mRecycleView);
        this.parentLayout = view.findViewById(R.id.parent);
        this.mainLayout = view.findViewById(R.id.mainLayout);
        this.subLayout = view.findViewById(R.id.subLayout);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.GONE);
        return view;
    }

    /**
     * Grid adapter over the Uri list it is given. Each cell renders a square thumbnail whose side
     * is half the first value of AppUtils.getScreenSize, and taps and delete taps go to the
     * listener with the bind position.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        PdfClickListener listener;
        Context context;
        ArrayList uris;
        int thumbnailSize;

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            attachHolder((MySavedPDFFragment.ImageAdapter.ViewHolder) holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            detachHolder((MySavedPDFFragment.ImageAdapter.ViewHolder) holder);
        }

        public void bindThumbnail(final MySavedPDFFragment.ImageAdapter.ViewHolder holder, final int position) {
            // With a first size value of 1080, each thumbnail is 540 by 540.
            holder.pdfview.getLayoutParams().width = thumbnailSize / 2;
            holder.pdfview.getLayoutParams().height = thumbnailSize / 2;
            // Posting runs the load on the UI thread after the bind returns, once the size set
            // above is pending, instead of during the bind.
            holder.pdfview.post(new Runnable() {

                public void run() {
                    holder.pdfview.loadPdf(context, thumbnailSize / 2, thumbnailSize / 2, ( ( Uri )uris.get(position)).getPath());
                    holder.pdfview.render();
                }
            });
            // Listeners capture the bind position, which indexes pdfUris directly.
            holder.cont.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    listener.onItemClicked(position);
                }
            });
            holder.lay_delete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    listener.onDeleteClicked(position);
                }
            });
        }

        public ImageAdapter(Context context, ArrayList uris, PdfClickListener listener) {
            this.context = context;
            this.uris = uris;
            this.listener = listener;
            // Uses getActivity(), not the context argument, so the fragment must be attached when
            // the adapter is built.
            this.thumbnailSize = AppUtils.getScreenSize(getActivity())[0];
        }

        @Override
        public MySavedPDFFragment.ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MySavedPDFFragment.ImageAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_inflate, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThumbnail((MySavedPDFFragment.ImageAdapter.ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return this.uris.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever the list order changes.
            return position;
        }

        /**
         * Adds nothing beyond the default attach handling.
         */
        public void attachHolder(ViewHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
        }

        /**
         * On recycle the PDF view's own onDetachedFromWindow is called directly and its size is
         * reset to the half-width square, so a reused cell starts from the same size.
         */
        public void detachHolder(ViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
            viewHolder.pdfview.onDetachedFromWindow();
            viewHolder.pdfview.getLayoutParams().width = thumbnailSize / 2;
            viewHolder.pdfview.getLayoutParams().height = thumbnailSize / 2;
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.cont)
            FrameLayout cont;

            @BindView(R.id.lay_delete)
            RelativeLayout lay_delete;

            @BindView(R.id.pdfview)
            DynamicPdfView pdfview;

            public ViewHolder(View view) {
                super(view);
                // Binding goes through the ViewHolder_ViewBinding class, which needs cont,
                // lay_delete and pdfview in pdf_inflate.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Runs scanPdfFiles on a background thread and applies the result on the UI thread;
     * onPreExecute shows the progress bar and showResults hides it.
     */
    public class PdfLoadTask extends AsyncTask<String, String, String> {

        protected String loadInBackground(String... strings) {
            try {
                // Writes the shared pdfUris field from the background thread; a failing scan is
                // only printed, and pdfUris keeps its earlier value.
                pdfUris = scanPdfFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        protected void showResults(String result) {
            try {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A non-empty list shows mainLayout with the grid; an empty one shows subLayout
                // instead.
                if (pdfUris.size() > 0) {
                    // A new GridLayoutManager and adapter are set on every load rather than
                    // updating the old adapter.
                    recyclerView.setLayoutManager(
                            new GridLayoutManager(getActivity(), 2));
                    adapter = new ImageAdapter(getActivity(), pdfUris, pdfItemListener);
                    recyclerView.setAdapter(adapter);
                    mainLayout.setVisibility(View.VISIBLE);
                    subLayout.setVisibility(View.GONE);
                    return;
                }
                mainLayout.setVisibility(View.GONE);
                subLayout.setVisibility(View.VISIBLE);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... strings) {
            return loadInBackground(strings);
        }

        protected void onPostExecute(String result) {
            showResults(result);
        }

        protected void onPreExecute() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created with the fragment, so it exists before any adapter receives it; positions index
     * pdfUris.
     */
    PdfClickListener pdfItemListener = new PdfClickListener() {
        @Override
        public void onDeleteClicked(int position) {
            deleteAt(position);
        }

        @Override
        public void onItemClicked(int position) {
            try {
                // Any exception, such as a position beyond a list cleared for a rescan, is dropped
                // and no screen opens.
                openShareScreen(((Uri) pdfUris.get(position)).getPath(), "PDF");
            } catch (Exception unused) {
            }
        }
    };
}
