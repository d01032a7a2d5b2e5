/*
 * Shows one follow-up's case record as a web page. newInstance stores the follow id in the
 * arguments. The first onCreateView builds a WebView that loads PATIENTBINLI_URL with the current
 * token and that id as query parameters. Later onCreateView calls return the same WebView, so the
 * page loads only once for each fragment instance.
 */
package com.lordator.bp_road.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.common.ApiUrl;

/**
 * 随访详情的病历页：随访（followId）的病历网页 PATIENTBINLI_URL。
 */
public class CaseFragment extends BaseFragment {
    private static final String FOLLOW_ID = "FOLLOW_ID";

    public static Fragment newInstance(String followId) {
        CaseFragment fragment = new CaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FOLLOW_ID, followId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            WebView webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(ApiUrl.PATIENTBINLI_URL + "?token=" + ApiUrl.Token
                    + "&followid=" + getArguments().getString(FOLLOW_ID));
            mContentView = webView;
        } else {
            // The cached view may still be attached to its previous container, and a view that has
            // a parent cannot be added to a new one, so it is detached first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }
}
