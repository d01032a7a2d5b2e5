/*
 * Binds a WeChat identity to an app account by posting the user name, password, nickname, head
 * image and unionId as a form. The reply is handled asynchronously. Result 1 has its Data parsed
 * into a Doctor and passed to onSuccess. Any other result passes the server's ErrorMsg to onError,
 * and a network failure or a parse exception passes a localized error text.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class WxBindMode {
    public void wxBindAccount(String userName, String password, String wx_unionId,
                              String NickName, String HeadImg,final WxBindCallback wxBindCallback) {
        T.testLog(WxBindMode.class, "userName:" + userName + "-password" + userName + "-wx_unionId" + wx_unionId);
        // Form POST rather than GET, so the password travels in the request body instead of the
        // URL.
        HttpManager.postFormBuilder().url(ApiUrl.WX_USERBIND_URL)
                .addParams("userName", userName)
                .addParams("password", password)
                .addParams("NickName", NickName)
                .addParams("HeadImg", HeadImg)
                .addParams("WxUnionId", wx_unionId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.testLog(WxBindMode.class, "onError()");
                e.printStackTrace();
                wxBindCallback.onError(Util.getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    T.testLog(WxBindMode.class, "wxBindAccount()", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 for a missing Result, so only an explicit 1 counts as
                    // success.
                    if (jsonObject.optInt("Result") == 1) {
                        String data = jsonObject.optString("Data");
                        Type type = new TypeToken<Doctor>() {}.getType();
                        Doctor doctor = App.getmGson().fromJson(data, type);
                        wxBindCallback.onSuccess(doctor);
                    } else {
                        // Unlike the other calls, the server message is passed through without an
                        // "ErrorMsg:" prefix.
                        wxBindCallback.onError(jsonObject.optString("ErrorMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    wxBindCallback.onError(Util.getString(R.string.resolve_error));
                }
            }
        });
    }


    /**
     * Exactly one of the two methods is called per request.
     */
    public interface WxBindCallback{
        void onSuccess(Doctor doctor);
        void onError(String errorMsg);
    }
}
