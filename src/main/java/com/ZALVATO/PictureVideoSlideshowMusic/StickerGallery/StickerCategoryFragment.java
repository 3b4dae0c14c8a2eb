/*
 * Category screen of the sticker picker: onCreate takes the shared category list, onCreateView
 * inflates and binds the views, and onViewCreated builds the adapter once per fragment instance. A
 * sticker click is handed straight back to StickerGalleryActivity when it is free or the user is
 * premium. Otherwise its name is kept and PurchasePremiumActivity is started for request 1923, and
 * a successful purchase returns the kept sticker.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.MVShowSlideShow;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import java.util.ArrayList;

import sticker.StickerCategoryListener;
import helpers.AppUtils;

public class StickerCategoryFragment extends Fragment {
    private StickerCategoryAdapter adapter;
    private ArrayList categories;
    String selectedStickerName;
    @BindView(com.ZALVATO.PictureVideoSlideshowMusic.R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(com.ZALVATO.PictureVideoSlideshowMusic.R.id.recyclerView)
    protected RecyclerView recyclerView;

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK, and premium status is checked here as well, so a successful
        // result without premium does nothing.
        if (i == 1923 && i2 == -1 && AppUtils.isPremium(getActivity())) {
            // A purchase from the top bar's premium button comes with no sticker picked.
            if (this.selectedStickerName != null) ((StickerGalleryActivity) getActivity()).returnSticker(this.selectedStickerName);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (this.adapter == null) {
            this.adapter = new StickerCategoryAdapter(getActivity(), this.categories);
            this.adapter.setListener(new StickerCategoryListener() {
                @Override
                public void onStickerClick(int i, String str) {
                    // The index is the sticker's position inside its category's list, so positions
                    // 0 to 3 are free in each category: a non-premium tap on position 3 returns at
                    // once, while position 4 opens the purchase screen.
                    if (i <= 3 || AppUtils.isPremium(StickerCategoryFragment.this.getActivity())) {
                        ((StickerGalleryActivity) StickerCategoryFragment.this.getActivity()).returnSticker(str);
                        return;
                    }
                    // Kept until onActivityResult so the sticker can still be returned after a
                    // purchase.
                    StickerCategoryFragment.this.selectedStickerName = str;
                    Intent intent=new Intent(StickerCategoryFragment.this.getActivity(), PurchasePremiumActivity.class);
                    intent.putExtra("fromActivity","NoDialog");
                    StickerCategoryFragment.this.startActivityForResult(intent,1923);
                }

                @Override
                public void onViewAllClick(String title, ArrayList stickers) {
                    ((StickerGalleryActivity) StickerCategoryFragment.this.getActivity()).showStickerList(title, stickers);
                }
            });
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Takes the same list object that MVShowSlideShow.onCreate filled, with no copy.
        this.categories = MVShowSlideShow.sharedList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ZALVATO.PictureVideoSlideshowMusic.R.layout.frag_sticker_category_list, container, false);
        // Binding here fills recyclerView before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
