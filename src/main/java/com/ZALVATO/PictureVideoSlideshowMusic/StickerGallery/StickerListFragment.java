/*
 * Shows one category of stickers as a two-column grid and hands the chosen name back to the host
 * StickerGalleryActivity. The category name and sticker names arrive in the arguments Bundle built
 * by newInstance, are read in onCreateView and feed the adapter built in onViewCreated. A locked
 * pick is remembered in selectedSticker while PurchasePremiumActivity runs under request code
 * 1923. onActivityResult then returns that sticker and redraws the grid once the user is premium.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import java.util.ArrayList;

import helpers.AppUtils;

import listeners.ClickListener;

public class StickerListFragment extends Fragment {
    private StickerListAdapter2 adapter;

    private String categoryName = "";
    private ArrayList stickerList;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    String selectedSticker;

    /**
     * Returns only the arguments Bundle, not a fragment, so the caller must pass it to
     * setArguments; the keys must match those read in onCreateView.
     */
    public static Bundle newInstance(String categoryName, ArrayList stickers) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        bundle.putStringArrayList("stickerList", stickers);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is built once per fragment instance; stickerList was already read in
        // onCreateView, which runs before this.
        if (adapter == null) {
            adapter = new StickerListAdapter2(getActivity(), stickerList, new ClickListener() {

                @Override
                public void onStickerClick(int i, String str) {
                    // Same threshold as the adapter's badge: indices 0 to 3 are free, so i = 4 for
                    // a free user opens the purchase screen. The cast of getActivity throws
                    // ClassCastException unless the host is a StickerGalleryActivity.
                    if (i <= 3 || AppUtils.isPremium(getActivity())) {
                        ((StickerGalleryActivity) getActivity()).returnSticker(str);
                    } else {
                        selectedSticker = str;
                        Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                        intent.putExtra("fromActivity", "NoDialog");
                        startActivityForResult(intent, 1923);
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Both the request code and RESULT_OK must match, and premium status is then read again
        // instead of relying on the result code alone.
        if (i == 1923 && i2 == Activity.RESULT_OK) {
            boolean proMember = AppUtils.isPremium(getActivity());
            if (proMember) {
                // A purchase from the top bar's premium button comes with no sticker picked.
                if (selectedSticker != null) ((StickerGalleryActivity) getActivity()).returnSticker(selectedSticker);
                // Redrawing re-runs bindView, which now hides every ivPro badge.
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sticker_list, container, false);
        ButterKnife.bind(this, view);
        // If the arguments or the list are missing, categoryName stays empty and stickerList stays
        // null.
        if (!(getArguments() == null || getArguments().getStringArrayList("stickerList") == null)) {
            categoryName = getArguments().getString("categoryName");
            stickerList = getArguments().getStringArrayList("stickerList");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
