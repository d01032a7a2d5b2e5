/*
 * Shows the role's home page in a WebView and falls back to a native dashboard when the main page
 * fails to load. loadHome builds the URL from the logged-in doctor, the current project and the
 * role. It runs on every resume and whenever the fragment is shown again, but reloads only when
 * the URL differs from the last one. A reload first removes any fallback dashboard. Page errors
 * call showDashboard, which hides the WebView and adds a native fragment unless one is already
 * there. The page calls back through the JavaScript interface named "test", and each of those
 * methods moves to the UI thread before navigating.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.ui.activity.FollowActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.HomeWebActivity;
import com.lordator.bp_road.ui.activity.PatientSearchActivity;
import com.lordator.bp_road.ui.activity.QueryManagerActivity;

/**
 * 首页：按角色加载首页网页（ApiUrl.WEB_HOME_CRC/CRA/PI/PM），网页通过 JS 接口 "test" 打开原生页面。
 * 网页加载失败时改为显示该角色的原生首页：PI、CRA 为 HomePIOrCRAFragment，其他角色为 HomeFragment。
 */
public class HomeWebFragment extends BaseFragment {
    /**
     * 首页网页上选中的中心；患者列表（PatientXcFragment）或疑问列表（QueryManagerActivity）读取一次后清空。
     */
    public static String hosId = "";
    private static final String ROLE_NAME = "ROLE_NAME";
    private WebView mWebView;
    private View mLoadView;
    /**
     * The last URL passed to loadUrl. Comparing against it keeps resume and re-show from reloading
     * the same page; a change of user, project, role or token changes the URL and triggers a
     * reload.
     */
    private String loadedUrl;
    /**
     * Set by loadHome before each load, and read by showDashboard when that load fails, to choose
     * which native dashboard to show.
     */
    private String roleName;

    public static HomeWebFragment getInstance(String roleName) {
        HomeWebFragment fragment = new HomeWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ROLE_NAME, roleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_home_web, null);
            mWebView = (WebView) findViewById(R.id.home_page_webview);
            mLoadView = findViewById(R.id.ll_loading);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The fragment itself is exposed to page scripts as "test"; only its methods annotated
            // with @JavascriptInterface can be called from the page.
            mWebView.addJavascriptInterface(this, "test");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mLoadView.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The older overload falls back to the dashboard on any reported error. The
                    // request-based overload below does so only when the main page failed, so a
                    // broken image or script does not replace the page.
                    showDashboard();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame()) showDashboard();
                }
            });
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
        loadHome();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) loadHome();
    }

    /**
     * 项目或角色变化后（切换项目）重新加载对应的首页
     */
    private void loadHome() {
        Doctor doctor = App.getDoctor();
        // Nothing loads before login data exists or before onCreateView has found the WebView, for
        // example when onHiddenChanged fires before the view is built.
        if (doctor == null || mWebView == null) return;
        Doctor.ProjectBean.RoleListBean role = Util.getRole();
        // The role name from Util.getRole takes precedence; the name passed to getInstance is used
        // only when that one is empty.
        roleName = TextUtils.isEmpty(role.getRoleName()) ? getArguments().getString(ROLE_NAME) : role.getRoleName();
        // Example: with project_index 0, the URL is the role's home URL followed by userId, the
        // first project's id as projectId, the role id and the current token.
        String url = getHomeUrl(roleName) + "?userId=" + doctor.getUserId()
                + "&projectId=" + doctor.getProject().get(App.project_index).getId()
                + "&roleId=" + role.getId() + "&token=" + ApiUrl.Token;
        if (url.equals(loadedUrl)) return;
        loadedUrl = url;
        // A fallback dashboard left by an earlier failure is removed, and the WebView is shown
        // again with the loading overlay, so a successful retry replaces the native page.
        Fragment dashboard = getChildFragmentManager().findFragmentById(R.id.fl_home_dashboard);
        if (dashboard != null) {
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // where a plain commit would throw.
            getChildFragmentManager().beginTransaction().remove(dashboard).commitAllowingStateLoss();
        }
        mWebView.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    /**
     * The checks run in the order PI, PM, CRA, so a name matching more than one gets the first
     * match; any other role gets the CRC page.
     */
    public static String getHomeUrl(String roleName) {
        if (Util.isPI(roleName)) return ApiUrl.WEB_HOME_PI;
        if (Util.isPM(roleName)) return ApiUrl.WEB_HOME_PM;
        if (Util.isCRA(roleName)) return ApiUrl.WEB_HOME_CRA;
        return ApiUrl.WEB_HOME_CRC;
    }

    /**
     * 网页打不开时显示原生首页
     */
    private void showDashboard() {
        mWebView.setVisibility(View.GONE);
        mLoadView.setVisibility(View.GONE);
        // Several error callbacks can arrive for one load, so an existing dashboard in the
        // container is kept and no second one is added.
        if (getChildFragmentManager().findFragmentById(R.id.fl_home_dashboard) != null) return;
        Fragment dashboard;
        // PI and CRA share HomePIOrCRAFragment, which is given the role name; every other role
        // gets HomeFragment.
        if (Util.isPI(roleName) || Util.isCRA(roleName)) {
            HomePIOrCRAFragment fragment = new HomePIOrCRAFragment();
            fragment.setRoleName(roleName);
            dashboard = fragment;
        } else {
            dashboard = new HomeFragment();
        }
        getChildFragmentManager().beginTransaction().add(R.id.fl_home_dashboard, dashboard).commitAllowingStateLoss();
    }

    //=================网页调用的原生页面===================

    /**
     * 某中心某状态的患者列表
     */
    @JavascriptInterface
    public void toPatient(final String hos, final String statusId) {
        // Methods called from page JavaScript run on a WebView background thread, so the state
        // change and navigation are posted to the UI thread.
        mActivity.runOnUiThread(() -> {
            hosId = hos;
            int id = 0;
            try {
                // A status id that is not a number, null included, switches to page 0.
                id = Integer.parseInt(statusId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ((HomeActivity) mActivity).switchPage(id);
        });
    }

    /**
     * 某中心某状态的疑问列表
     */
    @JavascriptInterface
    public void toQuestion(final String hos, final String qStatus) {
        mActivity.runOnUiThread(() -> {
            hosId = hos;
            // hosId is set before the activity starts, so the question list can read it, and
            // qStatus is passed through unchanged.
            startActivity(new Intent(mActivity, QueryManagerActivity.class).putExtra("qStatus", qStatus));
        });
    }

    /**
     * 随访提醒；caseType 100 未提交数据，101 计划外访视
     */
    @JavascriptInterface
    public void toFollow(final String caseType) {
        // The page's caseType is forwarded under the PatientSearchActivity.caseType key, which
        // FollowActivity uses to pick the list type.
        mActivity.runOnUiThread(() -> startActivity(new Intent(mActivity, FollowActivity.class)
                .putExtra(PatientSearchActivity.caseType, caseType)));
    }

    /**
     * 首页网页的子页面
     */
    @JavascriptInterface
    public void toPage(final String url, final String title) {
        // The url and title from the page are passed unchanged to HomeWebActivity under the keys
        // "URL" and "TITLE".
        mActivity.runOnUiThread(() -> startActivity(new Intent(mActivity, HomeWebActivity.class)
                .putExtra("URL", url).putExtra("TITLE", title)));
    }
}
