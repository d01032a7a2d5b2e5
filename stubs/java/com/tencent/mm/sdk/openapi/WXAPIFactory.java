// Plain stand-in for the old WeChat SDK (a sign-in service; SDK not served). It plays the WeChat
// app: a sign-in request is granted at once with a new one-time code, sent back to the calling
// app's <package>.wxapi.WXEntryActivity, whose handleIntent hands it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String CODE = "wx_auth_code";
    private static final String STATE = "wx_auth_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                String entry = context.getPackageName() + ".wxapi.WXEntryActivity";
                context.startActivity(new Intent().setComponent(new ComponentName(context.getPackageName(), entry))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(STATE, ((SendAuth.Req) req).state));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
