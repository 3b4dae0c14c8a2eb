/*
 * Lists the .png, .jpeg and .jpg files in the PhotoToVideo_Image folder of external storage as
 * rows, each with a thumbnail, the file name, and view, share and delete buttons. onCreate fills
 * fileName once from the folder, and the inner adapter renders rows from that same list. Each row
 * button finds its index with listView.getPositionForView, then rebuilds the path from root, the
 * folder and the name. View passes a FileProvider URI to an outside image viewer, share starts
 * VideoPlay with the path, and delete or a long press goes through a confirm dialog that removes
 * the file and its entry. The banner ad is shown only while mobile or Wi-Fi is connected.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ImageFromVideo extends Activity {
    ImageAdapter adapter;
    String root;
    ListView listView;
    LinearLayout parent ;
    /**
     * Bare image names with no directory part; a name's index is its row position, and every
     * handler indexes this list by position.
     */
    ArrayList<String> fileName = new ArrayList<>();
    Context mContext;
    File imageDir;
    File[] mediaFiles ;
    String[] filecheck;
    String file_dir;
    ImageView back;
    boolean connected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);
        //==banner ad===============================
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        mAdView.loadAd(adRequest);
        // Either network in the CONNECTED state keeps the banner visible; with neither, it is set
        // GONE so it takes no space, and connected stores the outcome.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without one of the two radios has no info for it.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {

            connected= true;
            mAdView.setVisibility(View.VISIBLE);
        }else {
            connected=false;
            mAdView.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.gridView1);
        // Base path that, joined with "/PhotoToVideo_Image/" and a name, gives each image's full
        // path.
        root = Environment.getExternalStorageDirectory().toString();
        parent = (LinearLayout) findViewById(R.id.parent);

        imageDir = new File(root + "/PhotoToVideo_Image" );
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        if (imageDir.length() == 0) {

        }
        // Names are lowercased before the tests, so "A.JPG" passes the ".jpg" check; a missing or
        // unreadable folder makes listFiles return null.
        mediaFiles = imageDir.listFiles(new FilenameFilter() {
            @SuppressLint("DefaultLocale")
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".PNG")||name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".JPEG")||name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".JPG") ;
            }
        });
        // With a null mediaFiles the length check throws, the catch prints the trace, and the list
        // starts empty.
        try {
            if (mediaFiles.length > 0){
                if (fileName.size() > 0){
                    fileName.clear();
                }
                for (File file : mediaFiles) {
                    fileName.add(readFileName(file));
                }

                filecheck = imageDir.list();
            } else {
                // Reached only when the folder exists but holds no matching image.
                Snackbar.make(parent,"No Video Store",Snackbar.LENGTH_SHORT).show();


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The adapter holds this same fileName list, so removals in showDeleteDialog appear after
        // notifyDataSetChanged without any copying.
        adapter = new ImageAdapter(this, fileName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });
        // A long press leads to the same confirmed delete as the delete button; returning true
        // consumes the event.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(view.getContext(), "Do you want to delete the file?",position);
                return true;

            }
        });

    }
    /**
     * Renders rows from the list shared with the activity; getCount reads its size, so a removal
     * followed by notifyDataSetChanged drops a row.
     */
    public class ImageAdapter extends BaseAdapter {
        Bitmap bitmap;
        ArrayList<String> fileNames;
        BitmapFactory.Options options;
        LayoutInflater inflater;

        public ImageAdapter(Context context, ArrayList<String> fileName) {
            this.fileNames = fileName;
            // Fills the activity's mContext, which getView uses to get the layout inflater.
            mContext = context;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
        }

        public int getCount() {
            return fileNames.size();
        }

        /**
         * Returns the position, not the name; the handlers read names from fileName directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every call inflates a new row and ignores convertView, so listeners are bound again
            // on each row built.
            View gridView = inflater.inflate(R.layout.inflate, parent, false);
            ImageView imageView = (ImageView) gridView.findViewById(R.id.slide);
            TextView textview=(TextView)gridView.findViewById(R.id.textslide);
            String imgCount=String.valueOf(position+1);
            // getName leaves no '/' in a name, so lastIndexOf yields -1 and the substring starts
            // at 0: "a.jpg" stays "a.jpg".
            String filename = fileNames.get(position).toString().substring(fileNames.get(position).toString().lastIndexOf("/") + 1);
            textview.setText(filename);

            // The same video decoder setup as the video list; Glide loads the image path, scales
            // it to 150x150 with center cropping, and shows the play drawable until loading
            // finishes.
            BitmapPool bitmapPool = Glide.get(ImageFromVideo.this).getBitmapPool();
            int microSecond = 1000000;  // frame taken at 1 second
            VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(microSecond);
            FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888);

            Glide.with(ImageFromVideo.this)
                    .load(root+"/PhotoToVideo_Image/"+fileNames.get(position))
                    .asBitmap()
                    .override(150, 150) // resizing
                    .centerCrop()   // centerCrop
                    .videoDecoder(fileDescriptorBitmapDecoder)  // sets bitmapDecoder
                    .placeholder(R.drawable.play)  // shows this while loading actual thumbnail
                    .into(imageView);

            ImageView play=(ImageView)gridView.findViewById(R.id.play);
            ImageView share=(ImageView)gridView.findViewById(R.id.share);
            ImageView delete=(ImageView)gridView.findViewById(R.id.delete);
            // One shared listener per button type; each finds its row from the clicked view
            // instead of a captured position.
            play.setOnClickListener(playclick);
            share.setOnClickListener(shareclick);
            delete.setOnClickListener(deleteclick);
            return gridView;
        }

    }
    View.OnClickListener playclick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getPositionForView climbs from the button's parent to the list's direct child and
            // returns its adapter position, or INVALID_POSITION if the view is detached.
            final int position = listView.getPositionForView((View) view.getParent());

            String name = fileName.get(position);
            String file_dir = root + "/PhotoToVideo_Image/" + name;

            File file = new File(file_dir);

            // Fails with an exception unless the authority matches a FileProvider declared for
            // this package and the file lies under one of its configured paths.
            Uri uri = FileProvider.getUriForFile(
                    ImageFromVideo.this,
                    getPackageName().toString() + ".myfileprovider",
                    file);

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setType("image/*");
            i.setDataAndType(uri, "image/*");
            // Grants the chosen viewer read access to the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(i);
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        }
    };
    View.OnClickListener shareclick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = listView.getPositionForView((View) view.getParent());

            try {
                String name = fileName.get(position);
                // Written to the field: if the lookup throws, the extra below carries the path
                // stored last, or null on first use.
                file_dir = root + "/PhotoToVideo_Image/" + name;


            } catch (Exception e) {

            }
            // Opens VideoPlay with the image's absolute path under the "file_dir" extra.
            Intent intent = new Intent(ImageFromVideo.this, VideoPlay.class);
            intent.putExtra("file_dir", file_dir);
            startActivity(intent);
        }
    };




    View.OnClickListener deleteclick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final int position = listView.getPositionForView((View) view.getParent());
            // The "Deleted" text is only the dialog message; the file stays until OK is pressed.
            showDeleteDialog(view.getContext(), "Deleted",position);
        }
    };
    /**
     * Returns just the final path segment, so handlers must prefix root and the folder again.
     */
    public String readFileName(File file) {

        String fileName = file.getName();

        return fileName;

    }

    @SuppressLint("NewApi")
    @TargetApi(10)
    public static Bitmap getVideoFrame(String videoPath) {
        // Makes a small thumbnail from a video file path; ThumbnailUtils returns null when no
        // frame can be extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        return bitmap;
    }
    @SuppressLint("NewApi")
    public void showDeleteDialog(Context context, String value, final int pos) {
        // Built anew on each call; pos is captured as the row position when the dialog opened.
        AlertDialog alertDialog= new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                try {
                    // Deletes the image, then removes its name at pos so later names shift down by
                    // one; any exception is dropped and the refresh below still runs.
                    String name = fileName.get(pos);
                    String file_dir = root + "/PhotoToVideo_Image/" + name;
                    File imageFile=new File(file_dir);
                    if (imageFile.exists()) {
                        imageFile.delete();
                        fileName.remove(pos);
                    } else {
                        Snackbar.make(parent,"not exist",Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
            }
        });

        // Cancel just dismisses the dialog, leaving the file and the list as they were.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialog.dismiss();
                    }
                });
        alertDialog.setMessage(value);
        alertDialog.show();
    }

    /**
     * Removes a folder tree depth first: a folder's entries are deleted before the folder itself,
     * since File.delete fails on a non-empty directory. For a/b/x.jpg, x.jpg is deleted first,
     * then b, then a.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if(files!=null) { //null when the folder can't be listed
            for(File f: files) {
                if(f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        folder.delete();
    }

}
