/*
 * Shows a web page in a WebView, switching among three mutually exclusive states: a loading
 * animation, an error view and the page itself (showLoading, showError and showWebView). The URL
 * and the header title come from the "URL" and "TITLE" intent extras. WebViewClient error
 * callbacks set the shared onerror flag, and the WebChromeClient progress callback reads it: the
 * error view while the flag is set, otherwise the page once progress reaches 90. The flag is
 * cleared when the error view's refresh reloads the URL or when back navigation returns to a
 * previous page.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;

public class HomeWebActivity extends BaseActivity {
    private static final String TAG = HomeWebActivity.class.getSimpleName();
    private HeadView headview;
    private ErrorView view_error;
    private LinearLayout ll_loading;
    private LinearLayout ll_home_page_wv;
    private WebView home_page_webview;
    private ImageView loading_process_dialog_progressBar;
    private AnimationDrawable ad;
    /**
     * Null when the intent lacks the extra; the refresh handler reloads only when it is non-null.
     */
    private String URL = "";
    private String titile = "";
    /**
     * Set by main-frame error callbacks and cleared on refresh or back navigation. While true,
     * progress updates keep the error view showing.
     */
    private boolean onerror = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web);
        Intent intent = getIntent();
        URL = intent.getStringExtra("URL");
        titile = intent.getStringExtra("TITLE");
        Log.i(TAG, "URL:" + URL);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        headview = findViewById(R.id.headview);
        view_error = findViewById(R.id.view_error);
        ll_loading = findViewById(R.id.ll_loading);
        ll_home_page_wv = findViewById(R.id.ll_home_page_wv);
        home_page_webview = findViewById(R.id.home_page_webview);
        loading_process_dialog_progressBar = findViewById(R.id.loading_process_dialog_progressBar);
        // The progress ImageView's background must be an AnimationDrawable for this cast to
        // succeed.
        ad = (AnimationDrawable) loading_process_dialog_progressBar.getBackground();
        ad.start();
        // The screen starts in the loading state; the first progress callback of 90 or more
        // switches to the page.
        showLoading();
        home_page_webview.getSettings().setJavaScriptEnabled(true);
        home_page_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // An HTTP error response for the main frame only sets the flag.
                // The error view appears on the next progress callback.
                if (request.isForMainFrame()) {
                    onerror = true;
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // This older callback carries no request to check, so every error it reports sets the
            // flag, and, as with HTTP errors, the view changes only on the next progress update.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onerror = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Unlike the other two callbacks, this one switches to the error view immediately;
                // errors for subresources are ignored.
                if (request.isForMainFrame()) {
                    onerror = true;
                    showError();
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load every link itself, inside this activity.
                return false;

            }
        });
        home_page_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (onerror) {
                    showError();
                } else {
                    // For example, progress 85 keeps the loading view and 90 or 100 shows the
                    // page. Callbacks below 90 never switch back, so a later navigation keeps the
                    // page visible while it loads.
                    if (i >= 90) {
                        showWebView();
                    }
                }
                super.onProgressChanged(webView, i);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history and clears the flag so the previous page
        // can show; only when there is no history does the activity handle back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && home_page_webview.canGoBack()) {
            onerror = false;
            home_page_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        headview.getmTile().setText(titile);
        home_page_webview.loadUrl(URL);
    }

    private void initEvent() {
        view_error.setOnRefreshLinstener(new ErrorView.onRefreshLinstener() {
            @Override
            public void onRefresh(View v) {
                if (URL != null) {
                    // The flag is cleared before reloading, or the first progress callback would
                    // show the error again; the error view stays up until progress reaches 90.
                    onerror = false;
                    home_page_webview.loadUrl(URL);
                }
            }
        });
        headview.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                // The left header icon closes the screen; the right icon has no action.
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {

            }
        });

    }

    private void showLoading() {
        view_error.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        ll_home_page_wv.setVisibility(View.GONE);
    }

    private void showError() {
        view_error.setVisibility(View.VISIBLE);
        ll_loading.setVisibility(View.GONE);
        ll_home_page_wv.setVisibility(View.GONE);
    }

    private void showWebView() {
        view_error.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        ll_home_page_wv.setVisibility(View.VISIBLE);
    }
}
