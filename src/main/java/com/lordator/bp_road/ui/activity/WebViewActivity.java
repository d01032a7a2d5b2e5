/*
 * Shows a web page with a header bar, a loading view and an empty view, all driven by intent
 * extras. onCreate binds the views, then initData reads the extras, loads the url and installs the
 * clients, and initEvent wires the header buttons. Progress of 99 or more posts ONSUCESS to the
 * handler, which reveals the WebView unless an error has set loadFailed. Load errors show the
 * empty view instead. The page calls back through the JavaScript interface named "test", and
 * actionFromJsWithParam closes the progress dialog and finishes the activity when the page reports
 * Result 1.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.HeadView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.mHeadView)
    HeadView mHeadView;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.activity_web_view)
    LinearLayout activityWebView;
    @BindView(R.id.mLoadView)
    LinearLayout mLoadView;
    @BindView(R.id.view_empty)
    EmptyDataView viewEmpty;
    private String url;
    private String name, isRight;
    private String mongold;
    /**
     * Message code posted from onProgressChanged and the only code the handler acts on.
     */
    private final int ONSUCESS = 2001;
    /**
     * Set only by the error callbacks and never reset here, so after a main-frame failure the
     * handler never reveals the WebView again for this activity.
     */
    private boolean loadFailed = false;
    public static final String PATIENTID = "PATIENTID";
    public static final String DataId = "DATAID";
    public static final String VISTTID = "VISTTID";
    public static String VISTTIDNAME = "VISITIDNAME";
    /**
     * Read from the extras in initData and forwarded to the follow-up screen by the right header
     * button.
     */
    public String patientid = "", dataId = "", visttid = "",visttidName="";
    /**
     * The handler is built while the activity is constructed on the main thread, so its visibility
     * changes run on that thread even when progress messages come from elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both checks are needed: a late progress message after a main-frame error must not
            // hide the empty view again.
            if (msg.what == ONSUCESS && !loadFailed) {
                mLoadView.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come before initData, which touches mWebView and mHeadView right away.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        mongold = getIntent().getStringExtra("mongold");
        patientid = getIntent().getStringExtra(PATIENTID);
        dataId = getIntent().getStringExtra(DataId);
        visttidName = getIntent().getStringExtra(VISTTIDNAME);
        visttid = getIntent().getStringExtra(VISTTID);
        // A missing or empty url extra gets a toast and then the fixed fallback address, so
        // loadUrl always receives a non-empty string.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.problem_with_address, Toast.LENGTH_SHORT).show();
            url = "http://www.clinic-portal.example";
        }
        Log.i("webviewurl", url);
        name = getIntent().getStringExtra("name");
        mWebView.loadUrl(url);
        mHeadView.setTitle(name);
        isRight = getIntent().getStringExtra("isRight");
        // Only the exact string "true" shows the right button, and a missing extra counts as
        // false. Both branches clear the right text.
        if (isRight != null && isRight.equals("true")) {
            mHeadView.setmTvRightText("");
            mHeadView.getmRigth().setVisibility(View.VISIBLE);
        } else {
            mHeadView.getmRigth().setVisibility(View.GONE);
            mHeadView.setmTvRightText("");
        }
        // JavaScript must be on both for the page to reach the "test" interface and for the
        // saveaction() call made by the right button.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity's @JavascriptInterface methods to the page as the global object
        // "test".
        mWebView.addJavascriptInterface(this, "test");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The threshold is 99 rather than 100, so one load can post several messages (for
                // example at 99 and again at 100); each one repeats the same visibility change.
                if (newProgress >= 99) {
                    handler.sendEmptyMessage(ONSUCESS);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("jsc", "onReceivedError: ");
                // Only main-frame failures set loadFailed. A failed sub-resource still shows the
                // empty view, but a later progress message then hides it again and shows the
                // WebView.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
                viewEmpty.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mLoadView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("jsc", "onReceivedError2: ");
                loadFailed = true;
                viewEmpty.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mLoadView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called by the page's script on a thread other than the UI thread, so the dialog and toast
     * work is posted through runOnUiThread.
     */
    @JavascriptInterface
    public void actionFromJsWithParam(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogUtil.closeDialog();
                    JSONObject jsonObject = new JSONObject(json);
                    // Result 1 shows ErrMsg and closes the screen. Any other value, including a
                    // missing Result (optInt gives 0), only shows the toast. Malformed JSON is
                    // just logged, after the dialog has already been closed.
                    if (jsonObject.optInt("Result") == 1) {
                        Toast.makeText(WebViewActivity.this, "" + jsonObject.optString("ErrMsg"), Toast.LENGTH_SHORT).show();
                        WebViewActivity.this.finish();
                    } else {
                        Toast.makeText(WebViewActivity.this, "" + jsonObject.optString("ErrMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Lets the page dismiss the progress dialog without sending any result.
     */
    @JavascriptInterface
    public void actionEmpty() {
        DialogUtil.closeDialog();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
            @Override
            public void onClick(ImageView mLeft) {
                finish();
            }
        }, new HeadView.Action1() {
            @Override
            public void onClick(ImageView mRight) {
                // With "true" this opens the follow-up screen. Otherwise it shows a progress
                // dialog and calls the page's saveaction(), and the dialog is closed when the page
                // calls actionFromJsWithParam or actionEmpty.
                if (isRight.equals("true")) {
                    Intent intent = new Intent(WebViewActivity.this, AddNewFollowUpVisit91Activity.class);
                    intent.putExtra(PATIENTID, patientid);
                    intent.putExtra(DataId, dataId);
                    intent.putExtra("mongold", mongold);
                    // The visit id goes out under the literal key "VisitId", not under the VISTTID
                    // constant used when reading it.
                    intent.putExtra("VisitId", visttid);
                    startActivity(intent);
                } else {
                    DialogUtil.showRoundProcessDialog(WebViewActivity.this);
                    mWebView.loadUrl("javascript:saveaction()");
                }
            }
        });
    }


}
