/*
 * Shows a web page inside a dialog with an accept control and a decline control, and records
 * acceptance as a boolean preference. The page address is read only once, when onCreate builds the
 * views, so setUrl has to be called before the dialog is first shown. A later call does not reload
 * the page. Accepting stores true under AGREEMENT_STATE and closes the dialog, while declining
 * only hands control to the registered listener.
 */
package com.lordator.bp_road.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.baidu.ocr.ui.util.PreferenceUtils;

public class AgreementsDialog extends AlertDialog {
    private WebView web_agree;
    private TextView tv_consent;
    private TextView tv_no;
    private String url = "";
    private IConsentLister iConsentLister;
    /**
     * Preference key under which acceptance is stored as true.
     */
    public static final String AGREEMENT_STATE = "AGREEMENT_STATE";

    public AgreementsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agreement_web);
        initView();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void initView() {
        web_agree = findViewById(R.id.web_agree);
        tv_consent = findViewById(R.id.tv_consent);
        tv_no = findViewById(R.id.tv_no_consent);
        initWebView();
    }

    private void initWebView() {
        WebSettings mWebSettings = web_agree.getSettings();
        //打开js支持
        mWebSettings.setJavaScriptEnabled(true);

        //设置不显示缩放按钮
        mWebSettings.setDisplayZoomControls(false);
        //缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_agree.loadUrl(url);
        tv_consent.setOnClickListener(view -> {
            PreferenceUtils.setBoolean(getContext(), AGREEMENT_STATE, true);
            dismiss();
        });
        // Declining neither closes the dialog nor writes the preference; what follows is left
        // entirely to the listener.
        tv_no.setOnClickListener(view -> {
            iConsentLister.onConsentClickLister();
        });
    }

    public void setIConsentLister(IConsentLister iConsentLister) {
        this.iConsentLister = iConsentLister;
    }

    public interface IConsentLister {
        void onConsentClickLister();
    }
}
