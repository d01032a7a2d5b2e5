/*
 * Account binding screen that starts a WeChat sign-in request. ButterKnife fills the view fields
 * through the generated binder, and the back arrow and bind button both route through onClick.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 账户绑定界面
 */

public class AccountBindActivity extends BaseActivity {


    /**
     * Left package-private because the generated binder assigns these fields directly.
     */
    ImageView ivTopBack;
    TextView tvTopTitle;
    Button btnAccountBind;
    private IWXAPI api;
    private String  APP_ID = "YOUR_WECHAT_APP_ID";
    /** The state of this screen's sign-in request, by which WXEntryActivity tells a binding from a login. */
    public static final String BIND_STATE = "wechat_sdk_bind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        // Must follow setContentView so the views exist, and must come before initData, which uses
        // tvTopTitle.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        tvTopTitle.setText(R.string.bind_account);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.btn_account_bind:
                // The API object is created and registered only on the first tap, then reused.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, APP_ID, false);

                    api.registerApp(APP_ID);
                }

                if (!api.isWXAppInstalled()) {//未安装微信
                    Toast.makeText(AccountBindActivity.this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.calling_wechat, Toast.LENGTH_SHORT).show();
                SendAuth.Req req = new SendAuth.Req();
                // Requests profile-level authorization; the response is delivered asynchronously
                // to another activity, not back to this method.
                req.scope = "snsapi_userinfo";
                req.state = BIND_STATE;
                api.sendReq(req);
                break;
        }
    }
}
