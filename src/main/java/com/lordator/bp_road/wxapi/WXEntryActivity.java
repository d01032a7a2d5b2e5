/*
 * Receives WeChat SDK callbacks for either a WeChat login or a WeChat account binding. onCreate
 * registers the app, passes the launching intent to the SDK, and finishes. A successful auth reply
 * then drives a chain through the shared wxMode: the code is exchanged for an access token, then
 * the user info is fetched. In bind mode the user info is handed to WxBindActivity. Otherwise a
 * login is tried: success stores the doctor and opens HomeActivity, and failure opens
 * WxBindActivity so the WeChat account can be tied to an existing account.
 */
package com.lordator.bp_road.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.WxEntryEntity;
import com.lordator.bp_road.entity.WxUserInfo;
import com.lordator.bp_road.mvp.mode.WxMode;
import com.lordator.bp_road.ui.activity.AccountBindActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WxMode.WxCallback<WxEntryEntity> {


    /**
     * The same id is passed to createWXAPI and to registerApp.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;
    private WxMode wxMode;
    /** The request came from AccountBindActivity: bind this WeChat account, do not log in with it. */
    private boolean bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        Log.i("jsc", "onCreate()");

        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, APP_ID, false);
            api.registerApp(APP_ID);
        }

        // handleIntent dispatches the intent's request or reply to onReq or onResp on this
        // handler. finish is called right after and does not wait for the network calls that
        // onResp starts.
        api.handleIntent(getIntent(), this);
        finish();
    }

    public void onResume() {
        super.onResume();
        Log.i("jsc", "onCreate()");
    }

    protected void onRestart() {
        Log.i("jsc", "onRestart()");
        super.onRestart();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        T.testLog(WXEntryActivity.class, "wxj", "onResp\uff08\uff09");
        // errCode 0 is success. The cast assumes every successful response here is a SendAuth
        // reply, of a login or of a binding. Other codes fall through with no action.
        if (resp.errCode == 0) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            // equals is called on the constant, so a null or different state means login.
            bind = AccountBindActivity.BIND_STATE.equals(authResp.state);
            T.testLog(WXEntryActivity.class, "wxj", "onResp: " + code);
            // A new WxMode is made for each reply, and the same instance is reused in onSuccess
            // for the user-info and login calls.
            wxMode = new WxMode();
            wxMode.getAccessToken(code, this);
        }
    }

    @Override
    public void onSuccess(WxEntryEntity data) {
        wxMode.getWxInfo(data.getAccess_token(), data.getOpenid(), new WxMode.WxCallback<WxUserInfo>() {
            @Override
            public void onSuccess(final WxUserInfo data) {
                String nickname = data.getNickname();
                String headimgurl = data.getHeadimgurl();
                Log.i("jsc", "\u59d3\u540d:" + data.getNickname() + "-\u5934\u50cf\uff1a" + data.getHeadimgurl());
                // The binding path passes the unionid, nickname and avatar URL under the extra
                // keys WxBindActivity reads, and no login is attempted.
                if (bind) {
                    startActivity(new Intent(WXEntryActivity.this, WxBindActivity.class).putExtra("wx_unionId", data.getUnionid())
                            .putExtra("Nickname", data.getNickname()).putExtra("Headimgurl", data.getHeadimgurl()));
                    finish();
                    return;
                }
                wxMode.WX_Login(data.getUnionid(), data.getHeadimgurl(), data.getNickname(),
                        new WxMode.WxCallback<Doctor>() {
                            @Override
                            public void onSuccess(final Doctor data) {
                                T.showToast(WXEntryActivity.this, getString(R.string.login_successfully));
                                Intent intent = new Intent(WXEntryActivity.this, HomeActivity.class);
                                startActivity(intent);
                                // The doctor's string form is saved under GET_DOCTOR, the same key
                                // WxBindActivity uses after a successful binding.
                                BGSharedPreference.put(WXEntryActivity.this, "GET_DOCTOR", data.toString());
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                // Any login failure opens the binding screen without showing msg.
                                // Here data is the WxUserInfo from the enclosing callback, since
                                // the Doctor parameter belongs only to onSuccess.
                                Intent intent = new Intent(WXEntryActivity.this, WxBindActivity.class);
                                intent.putExtra("wx_unionId", data.getUnionid());
                                intent.putExtra("wx_unionId", data.getUnionid());
                                intent.putExtra("Nickname", data.getNickname());
                                intent.putExtra("Headimgurl", data.getHeadimgurl());
                                startActivity(intent);
                                finish();
                            }
                        });
            }

            @Override
            public void onError(String msg) {
                T.showToast(WXEntryActivity.this, msg);
            }
        });

    }

    /**
     * A failure getting the access token only shows the message.
     */
    @Override
    public void onError(String msg) {
        T.showToast(WXEntryActivity.this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("jsc", "requestCode:" + requestCode + "-resultCode:" + resultCode);
    }
}
