package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

public class MyFolderFragment_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind in onCreateView creates this binding. It assigns the fragment's four view
     * fields from source by layout id.
     */
    public MyFolderFragment_ViewBinding(MyFolderFragment target, View source) {
        target.lay_video = c_2.c(source, R.id.lay_video, "field 'lay_video'", RelativeLayout.class);
        target.lay_image = c_2.c(source, R.id.lay_image, "field 'lay_image'", RelativeLayout.class);
        target.recycler_view_video = c_2.c(source, R.id.recycler_view_video, "field 'recycler_view_video'", RecyclerView.class);
        target.recycler_view_image = c_2.c(source, R.id.recycler_view_image, "field 'recycler_view_image'", RecyclerView.class);
    }
}
