/*
 * Shows canvas ratios in a three-column grid and returns the chosen one to the caller as the
 * "canvasRatio" extra with RESULT_OK. Positions 0 to 3, or any position for a premium user, finish
 * at once. Otherwise the ratio is kept in pendingRatio and PurchasePremiumActivity starts with
 * request code 1923. onActivityResult returns that kept ratio only if the request comes back
 * RESULT_OK and the user is premium by then.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.canvas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.PurchasePremiumActivity;

import java.util.ArrayList;

import helpers.AppUtils;

import w1.CanvasRatioListener;

import x1.CanvasRatioAdapter;

public class CanvasRatioActivity extends Activity {

    private CanvasRatioAdapter adapter;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    private ArrayList ratios;
    /**
     * Holds the ratio tapped before the purchase screen opened, so it can be returned once the
     * purchase result arrives.
     */
    private String pendingRatio;

    private void finishWithRatio(String ratio) {
        Intent intent = new Intent();
        intent.putExtra("canvasRatio", ratio);
        // the caller reads the extra only with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. Premium is checked again, so if the purchase screen returns OK but
        // premium is still off, the activity stays open.
        if (i == 1923 && i2 == -1 && AppUtils.isPremium(this)) {
            finishWithRatio(this.pendingRatio);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_canvas_size);
        ButterKnife.bind(this);
        // Portrait is forced only below Android O (API 26); from O on, the orientation is left to
        // the manifest or system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.ratios = AppUtils.getCanvasRatios();
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (this.adapter == null) {
            this.adapter = new CanvasRatioAdapter(this, this.ratios, new CanvasRatioListener() {
                @Override
                public void onRatioSelected(int i, String str) {
                    // Ratios beyond the first four require premium
                    if (i <= 3 || AppUtils.isPremium(CanvasRatioActivity.this)) {
                        CanvasRatioActivity.this.finishWithRatio(str);
                        return;
                    }
                    CanvasRatioActivity.this.pendingRatio = str;
                    Intent intent = new Intent(CanvasRatioActivity.this, PurchasePremiumActivity.class);
                    intent.putExtra("fromActivity", "NoDialog");
                    CanvasRatioActivity.this.startActivityForResult(intent, 1923);
                }
            });
            this.recyclerView.setAdapter(this.adapter);
        }
        // The txt_letter view acts as a back control; the default back handling finishes without
        // setResult, so the caller gets RESULT_CANCELED.
        findViewById(R.id.txt_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CanvasRatioActivity.this.onBackPressed();
            }
        });
    }
}
