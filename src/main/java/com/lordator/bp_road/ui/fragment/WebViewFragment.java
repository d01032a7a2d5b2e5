/*
 * Shows a report page in a WebView whose URL carries the doctor's user id, the current project id,
 * the role id and the token. loadReport runs on resume and whenever the fragment becomes visible
 * again. It calls loadUrl only when the URL differs from the last one loaded, so switching project
 * or role reloads the page while simply returning to it does not.
 */
package com.lordator.bp_road.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;

/**
 * PI 的报表页（HOME_PI_REPORT_LIST_URL），切换项目后重新加载。
 */
public class WebViewFragment extends BaseFragment {
    private WebView mWebView;
    private String loadedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_web_view, null);
            mWebView = (WebView) findViewById(R.id.mWebView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadReport();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) loadReport();
    }

    private void loadReport() {
        Doctor doctor = App.getDoctor();
        // Returns when no doctor is logged in or the WebView does not exist yet, for example when
        // onHiddenChanged fires before onCreateView.
        if (doctor == null || mWebView == null) return;
        String url = ApiUrl.HOME_PI_REPORT_LIST_URL + "?userId=" + doctor.getUserId()
                + "&projectId=" + doctor.getProject().get(App.project_index).getId()
                + "&roleId=" + Util.getRole().getId() + "&token=" + ApiUrl.Token;
        // Example: coming back to this tab with the same user, project, role and token reloads
        // nothing, while a new project id changes the URL and loads it.
        if (url.equals(loadedUrl)) return;
        loadedUrl = url;
        mWebView.loadUrl(url);
    }
}
