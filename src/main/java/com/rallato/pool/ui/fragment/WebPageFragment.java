/*
 * Shows one web page in a WebView with JavaScript on, showing the loading message while the page
 * loads, then hiding it, or showing an error if loading fails. The URL has to be set through
 * setUrl before the view is created, because it is read only in onCreateView.
 */
package com.rallato.pool.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallato.pool.R;
import com.rallato.pool.ui.view.MessageView;

public class WebPageFragment extends BaseFragment {

    private static String EXTRA_URL = "EXTRA_URL";

    private WebView webView;

    private String url;


    public static WebPageFragment newInstance() {
        return new WebPageFragment();
    }



    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.web_view, container, false);
        super.onCreateView(inflater, rootView, savedInstanceState);

        webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport setting, the page is laid out at the width it declares
        // and zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            // Once set, it stays true for this view, so the onPageFinished call that follows an
            // error keeps the error message on screen.
            private boolean loadFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    MessageView.hide(messageView);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                MessageView.showMessageError(messageView);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        // With no URL, the WebView stays blank and no message is shown.
        if (url != null) {
            webView.loadUrl(url);
            MessageView.showMessageLoading(messageView);
        }

        return rootView;
    }

    /**
     * Only a value set before onCreateView is loaded; setting it later does not reload the page.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
