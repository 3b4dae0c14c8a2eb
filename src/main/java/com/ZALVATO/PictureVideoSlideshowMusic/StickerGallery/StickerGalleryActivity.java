/*
 * Sticker picker screen: content_main first holds StickerCategoryFragment and is swapped for
 * StickerListFragment when a category's view-all is tapped, and back swaps it again. Fragments
 * deliver a choice through returnSticker, which sets RESULT_OK with a stickerName extra and
 * finishes. The premium button and the category fragment both start PurchasePremiumActivity with
 * request 1923, and onActivityResult hides the banner and forwards success to whichever sticker
 * fragment is visible.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.StickerGallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import helpers.ActivityHelper;

public class StickerGalleryActivity extends AppCompatActivity {
    AdView adView;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_premium)
    ImageView btn_premium;
    @BindView(R.id.content_main)
    RelativeLayout content_main;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Callers read the chosen sticker from the stickerName extra of the result intent.
     */
    public void returnSticker(String stickerName) {
        Intent intent = new Intent();
        intent.putExtra("stickerName", stickerName);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showStickerList(String title, ArrayList stickers) {
        this.tv_title.setText(title);
        // newInstance yields the arguments Bundle, not a fragment; replaceFragment creates the
        // fragment by class name with those arguments.
        replaceFragment(StickerListFragment.class.getName(), null, StickerListFragment.newInstance(title, stickers));
    }

    /**
     * className is both the class name passed to Fragment.instantiate and the fragment's tag,
     * which findFragmentByTag relies on elsewhere. A null backStackName skips addToBackStack, and
     * all shown callers pass null.
     */
    public void replaceFragment(String className, String backStackName, Bundle args) {
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(className);
        if (existingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(existingFragment).commit();
        }
        // Both branches below use the same animations, slide_in_right on enter and slide_out_right
        // on pop exit, and differ only in addToBackStack; commitAllowingStateLoss lets the swap go
        // through even after the activity's state has been saved.
        Fragment newFragment = Fragment.instantiate(this, className, args);
        (backStackName != null ? getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right).replace(R.id.content_main, newFragment, className).addToBackStack(backStackName) : getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right).replace(R.id.content_main, newFragment, className)).commitAllowingStateLoss();
    }

    /**
     * GONE also frees the banner's layout space; adView must already exist, as onCreate ensures
     * before its first call.
     */
    public void hideAd() {
        this.adView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request 1923 comes from the premium button here and from StickerCategoryFragment. On
        // RESULT_OK the banner is hidden and the result is passed to each sticker fragment that is
        // found and whose isVisible() is true.
        if (i == 1923 && i2 == -1) {
            hideAd();
            StickerCategoryFragment stickerCategoryFragment = (StickerCategoryFragment) getSupportFragmentManager().findFragmentByTag(StickerCategoryFragment.class.getName());
            StickerListFragment stickerListFragment = (StickerListFragment) getSupportFragmentManager().findFragmentByTag(StickerListFragment.class.getName());
            if (stickerCategoryFragment != null && stickerCategoryFragment.isVisible()) {
                stickerCategoryFragment.onActivityResult(i, i2, intent);
            }
            if (stickerListFragment != null && stickerListFragment.isVisible()) {
                stickerListFragment.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        StickerListFragment stickerListFragment = (StickerListFragment) getSupportFragmentManager().findFragmentByTag(StickerListFragment.class.getName());
        // When no list fragment is found or its isVisible() is false, back behaves normally. Otherwise it
        // returns to the categories and resets the title.
        if (stickerListFragment == null || !stickerListFragment.isVisible()) {
            super.onBackPressed();
            return;
        }
        // Sets the title back to the choose_sticker string, replacing the category name that
        // showStickerList put there.
        this.tv_title.setText(getResources().getString(R.string.choose_sticker));
        replaceFragment(StickerCategoryFragment.class.getName(), null, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_gallery);
        // Runs after setContentView so Butter Knife can find the views in the activity's window.
        ButterKnife.bind(this);
        // The banner is built in code, given its unit id from resources, placed in adContainerView
        // and loaded through ActivityHelper, then hidden at once by hideAd, which needs adView
        // assigned first.
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.add_id));
        this.adContainerView.addView(this.adView);
        ActivityHelper.getInstance().loadBanner(this, this.adView);
        hideAd();
        // The category fragment is added with no back stack entry, so returning from the list
        // relies on onBackPressed rather than the fragment back stack.
        replaceFragment(StickerCategoryFragment.class.getName(), null, null);
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Routing through onBackPressed gives the on-screen button the same
                // list-to-categories behaviour as system back.
                StickerGalleryActivity.this.onBackPressed();
            }
        });
        this.btn_premium.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent=new Intent(StickerGalleryActivity.this, PurchasePremiumActivity.class);
                intent.putExtra("fromActivity","NoDialog");
                // The result arrives in onActivityResult under request 1923.
                StickerGalleryActivity.this.startActivityForResult(intent,1923);
            }
        });
    }
}
