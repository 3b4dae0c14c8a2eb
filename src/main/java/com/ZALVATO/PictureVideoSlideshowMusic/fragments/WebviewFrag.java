/*
 * Shows a web page inside the fragment when ActivityHelper reports a network, and a no-internet
 * message otherwise. The lifecycle order matters: onCreate reads the "url" argument, onCreateView
 * adjusts the host activity's bars and ads and binds the views with ButterKnife, and onViewCreated
 * then uses those bound views to start the load and follow its progress.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.BaseActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.MainActivity;
import com.ZALVATO.PictureVideoSlideshowMusic.activities.SubActivity;

import helpers.ActivityHelper;

public class WebviewFrag extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView through WebviewFrag_ViewBinding; null before that
     * call and after unbind.
     */
    @BindView(R.id.webView)
    WebView webView;
    private String url;

    @BindView(R.id.tvNoInternet)
    TextView tvNoInternet;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Packs the URL under the "url" key that onCreate reads back; the result must be set as this
     * fragment's arguments before the fragment is created.
     */
    public static Bundle createArguments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no network the WebView never loads and the progress bar keeps whatever visibility
        // the layout gives it.
        if (!ActivityHelper.getInstance().isNetworkAvailable(getActivity())) {
            tvNoInternet.setVisibility(View.VISIBLE);
        } else {
            tvNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Hide the spinner once the page has fully loaded
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // url is set in onCreate from the "url" argument.
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without arguments, so this line requires
        // createArguments to have been used.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bar, button and background changes apply only when the host extends BaseActivity; other
        // hosts are left untouched.
        if (getActivity() instanceof BaseActivity) {
            (( BaseActivity )getActivity()).showActionBar();
            (( BaseActivity )getActivity()).showPremiumButton();
            (( BaseActivity )getActivity()).hideDoneButton();
            (( BaseActivity )getActivity()).main_layout.setBackgroundColor(getResources().getColor(R.color.gray));
            (( BaseActivity )getActivity()).setActionBarColor(R.color.transparent);
        }

        // Ads are turned off for either of these two host types; any other host keeps its ad
        // state.
        if (getActivity() instanceof MainActivity) {
            (( MainActivity )getActivity()).setAdVisible(false);
        }else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }

        View view = inflater.inflate(R.layout.frag_webview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
