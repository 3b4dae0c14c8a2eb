/*
 * Shows a frame preview screen: a view pager with one page per FrameCatalog item, linked to a tab
 * strip, above a bottom TabLayout built from TabInfo entries. The lifecycle sets up the parts in
 * order. onCreate creates tabProvider, onCreateView inflates the layout and binds tabLayout, and
 * onViewCreated reads the selected image paths and calls setupTabs, which needs both of those in
 * place. Selecting a bottom tab whose tag matches the second or third TabInfo entry opens
 * MyFolderFragment or MusicFragment through BaseActivity, and the tab tints follow the selection.
 * The folder and privacy-policy icons are handled in onClick.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.model.FrameCatalog;
import com.ZALVATO.PictureVideoSlideshowMusic.model.TabInfo;
import com.ZALVATO.PictureVideoSlideshowMusic.helper.AdController;
import com.ZALVATO.PictureVideoSlideshowMusic.helper.AppHelper;
import com.ZALVATO.PictureVideoSlideshowMusic.widgets.CustomViewPager;
import com.example.smarttablayout.SmartTabLayout;
import com.example.smarttablayout.a.a.b_2;
import com.example.smarttablayout.a.a.c_2;
import com.example.smarttablayout.a_2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FramePreviewFragment extends Fragment {

    private static final String TAG = "FramePreviewFragment";
    /**
     * Starts empty and is replaced in onViewCreated only when the arguments hold a non-null list;
     * openVideoFrame passes it on to FrameVideoFragment.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Filled by the generated binding during ButterKnife.bind in onCreateView and set back to null
     * by unbind, which is why later code checks it for null.
     */
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    /**
     * These hold color resource ids, not colors, and are turned into colors with
     * ContextCompat.getColor when a tab is tinted.
     */
    final int enabledTabColor = R.color.enabledTab;
    final int disabledTabColor = R.color.disabledTab;
    Toast toast = null;
    TabInfo tabProvider;
    CustomViewPager viewPager;

    b_2 pagerAdapter;

    SmartTabLayout smartTabLayout;
    private int initialTabIndex = 1;
    private int slideDurationMs = 4000;
    private AppHelper settingsStore;
    View rootView;
    private Handler handler;
    private boolean tabSwitchLocked;

    private Runnable unlockTabsTask = new Runnable() {
        @Override
        public void run() {
            tabSwitchLocked = false;
        }
    };

    // Builds the argument bundle carrying the selected image paths.
    public static Bundle newInstance(ArrayList<String> arrayList) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated; only a Bundle is returned, and the
        // fragment reads it back through getArguments().
        bundle.putStringArrayList("SELECTED_IMAGES", arrayList);
        return bundle;
    }


    /**
     * Needs rootView, so it can only run after onCreateView; it adds one page per FrameCatalog
     * item, each titled with the catalog title and backed by CollageOptionItemFragment.
     */
    private void setupViewPager() {
        a_2 style = getTabStyle();
        LinearLayout tabs = (LinearLayout) rootView.findViewById(R.id.main_tab);

        View tabStrip = LayoutInflater.from(getActivity()).inflate(style.u, tabs, false);
        tabs.addView(tabStrip);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.main_viewpager);
        viewPager.setPagingEnabled(false);
        // Keeps up to five pages on each side of the current one alive, so switching between frame
        // categories does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);

        smartTabLayout = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        style.a(smartTabLayout);
        style.c();

        c_2 adapter = new c_2(getActivity());
        for (FrameCatalog catalog : FrameCatalog.ITEMS) {
            adapter.add(com.example.smarttablayout.a.a.a_2.a(catalog.getTitle(), CollageOptionItemFragment.class));
        }

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new b_2(getChildFragmentManager(), adapter);

        viewPager.setAdapter(pagerAdapter);
        smartTabLayout.setViewPager(viewPager);
        // The tab-click callback is empty, so a click only changes the page through the linked
        // view pager.
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.d() {
            @Override
            public void a(int i) {

            }
        });
    }

    private a_2 getTabStyle() {
        return a_2.valueOf("ALWAYS_IN_CENTER");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tints the first tab as selected each time the fragment resumes, whichever tab is
        // actually selected; the null checks cover a cleared binding and an empty tab list.
        if (tabLayout != null && tabLayout.getTabAt(0) != null) {
            updateTabTint(true, tabLayout.getTabAt(0));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tells either host activity type that the fragment is visible; any other host is skipped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setFragmentVisible(true);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).setFragmentVisible(true);
        }
        View inflate = inflater.inflate(R.layout.fragment_preview_frame, container, false);
        // Binding assigns tabLayout and wires the iv_folder and iv_privacy_policy clicks to
        // onClick.
        ButterKnife.bind(this, inflate);
        rootView = inflate;

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onFragmentCreated();
        }

        return inflate;
    }

    public void setupTabs() {
        setupViewPager();
        rebuildTabs();
        // Reselecting a tab opens its target again but leaves the tint unchanged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                openTabTarget(tab);
                updateTabTint(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTint(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                openTabTarget(tab);
            }
        });
        // TabLayout selects the first tab when it is added, but that happens before this listener
        // exists, so its tint is set here by hand.
        if (tabLayout != null && tabLayout.getTabAt(0) != null) {
            updateTabTint(true, tabLayout.getTabAt(0));
        }
    }

    public void openVideoFrame(int frameType, int position) {
        ((BaseActivity) getActivity()).openFragment(FrameVideoFragment.class.getName(), null, FrameVideoFragment.newInstance(selectedImages, frameType, position));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && getArguments().getStringArrayList("SELECTED_IMAGES") != null) {
            selectedImages = getArguments().getStringArrayList("SELECTED_IMAGES");
        }

        setupTabs();
    }

    /**
     * Only the entries at index 1 and 2 lead anywhere; a tag matching index 0, or no entry, does
     * nothing. The size checks keep get() in range when there are fewer tabs.
     */
    void openTabTarget(TabLayout.Tab tab) {
        if (tab != null && tab.getTag() != null) {
            String substring = tab.getTag().toString();

            if (tabProvider.getTabs().size() > 1 && substring.equals(((TabInfo) tabProvider.getTabs().get(1)).tag)) {
                ((BaseActivity) getActivity()).openFragment(MyFolderFragment.class.getName(), FramePreviewFragment.class.getName(), null);
            } else if (tabProvider.getTabs().size() > 2 && substring.equals(((TabInfo) tabProvider.getTabs().get(2)).tag)) {
                ((BaseActivity) getActivity()).openFragment(MusicFragment.class.getName(), FramePreviewFragment.class.getName(), null);
            }

        }

    }

    /**
     * Needs a tab whose custom view holds ivTab and tvTab, as addTab builds it.
     */
    void tintTab(TabLayout.Tab tab, int color) {
        ImageView iv = tab.getCustomView().findViewById(R.id.ivTab);
        TextView tv = tab.getCustomView().findViewById(R.id.tvTab);
        iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        tv.setTextColor(color);
    }

    void addTab(String label, String id, int imageResId) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.view_tab_item);
        View view = tab.getCustomView();
        // A tab is added only when its custom view was inflated, so the tab count can be lower
        // than the number of entries.
        if (view != null) {
            ImageView iv = view.findViewById(R.id.ivTab);
            TextView tv = view.findViewById(R.id.tvTab);

            // Every tab starts in the disabled color; the selection listener and onResume change
            // it to the enabled color later.
            int color = ContextCompat.getColor(getActivity(), disabledTabColor);
            iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            iv.setImageResource(imageResId);
            tv.setText(label);
            tv.setTextColor(color);

            // The tag carries the TabInfo tag that openTabTarget compares against.
            tab.setTag(id);
            tabLayout.addTab(tab);
        }
    }


    void updateTabTint(boolean isSelected, TabLayout.Tab tab) {
        // Resolves the color against the activity, so the fragment must be attached.
        tintTab(tab, ContextCompat.getColor(getActivity(), isSelected ? enabledTabColor : disabledTabColor));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsStore = AppHelper.getInstance();
        handler = new Handler();
        // Created here so it exists before setupTabs reads it from onViewCreated.
        tabProvider = new TabInfo();

    }

    void rebuildTabs() {
        // Clears existing tabs first so a rebuild does not duplicate them; tabs are added in list
        // order, which keeps indices 1 and 2 aligned with openTabTarget.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabProvider.getTabs().size(); i++) {
            addTab(((TabInfo) tabProvider.getTabs().get(i)).label, ((TabInfo) tabProvider.getTabs().get(i)).tag, ((TabInfo) tabProvider.getTabs().get(i)).iconResId);
        }

    }

    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared AdController when this fragment is destroyed.
        AdController.getInstance().release();
    }

    /**
     * No ids are listed here; the generated binding attaches this method to the two icons.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_folder) {

            ((BaseActivity) getActivity()).openFragment(MyFolderFragment.class.getName(), FramePreviewFragment.class.getName(), null);
            // Returns early so the privacy-policy branch is not checked.
            return;
        }
        if (id == R.id.iv_privacy_policy) {
            Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Starts the browser intent only if some app can handle it, which avoids
            // ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }


    }

}
