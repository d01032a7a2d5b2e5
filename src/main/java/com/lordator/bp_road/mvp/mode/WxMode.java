/*
 * Wraps three asynchronous WeChat-related requests, each reporting through the generic WxCallback
 * with the result type it parses. The first exchanges an authorization code for a token entity.
 * The second fetches user info with an access token and openid. The third logs the user into the
 * app server with a unionId, head image and nickname. The first two parse the whole response body
 * with Gson. Login instead checks Result and parses only Data into a Doctor. The methods share no
 * state, so the caller has to sequence them and carry values from one result to the next.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.WxEntryEntity;
import com.lordator.bp_road.entity.WxUserInfo;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class WxMode {

    /**
     * 通过微信code 获取accessToken
     *
     * @param code
     * @param wxCallback
     */
    public void getAccessToken(String code, final WxCallback<WxEntryEntity> wxCallback) {
        // Sent as form fields with grant_type "authorization_code", which is the grant type for
        // trading a one-time code for a token.
        HttpManager.postFormBuilder()
                .url(ApiUrl.GET_WX_ACCESSTOKEN)
                .addParams("appid", "YOUR_WX_APP_ID")
                .addParams("secret", "YOUR_WX_APP_SECRET")
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        T.testLog(WxMode.class, "getAccessToken-onError()");
                        wxCallback.onError(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            T.testLog(WxMode.class, "getAccessToken()");
                            Type type = new TypeToken<WxEntryEntity>() {
                            }.getType();
                            // The whole body is parsed as WxEntryEntity with no Result check, so
                            // an error reply that is still valid JSON reaches onSuccess as an
                            // entity.
                            WxEntryEntity wxEntryEntity = App.getmGson().fromJson(response.toString(), type);
                            wxCallback.onSuccess(wxEntryEntity);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Raised when Gson cannot parse the body; network failures use the
                            // net_error text in onError instead.
                            wxCallback.onError(Util.getString(R.string.resolve_error));
                        }

                    }
                });
    }


    /**
     * 通过accessToken 获取微信用户信息
     *
     * @param accessToken
     * @param openId
     * @param wxCallback
     */
    public void getWxInfo(String accessToken, String openId, final WxCallback<WxUserInfo> wxCallback) {

        // Token and openid go as GET query parameters, not form fields.
        HttpManager.get()
                .url(ApiUrl.GET_WX_USERINFO)
                .addParams("access_token", accessToken)
                .addParams("openid", openId)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        T.testLog(WxMode.class, "getWxInfo-onError()");
                        wxCallback.onError(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            T.testLog(WxMode.class, "getAccessToken()", response);
                            Type type = new TypeToken<WxUserInfo>() {
                            }.getType();
                            // As with the token call, any JSON body that Gson accepts is handed to
                            // onSuccess as WxUserInfo.
                            WxUserInfo wxUserInfo = App.getmGson().fromJson(response.toString(), type);
                            wxCallback.onSuccess(wxUserInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            wxCallback.onError(Util.getString(R.string.resolve_error));
                        }
                    }
                });

    }


    /**
     * 微信登录
     *
     * @param unionId
     * @param heading    微信头像
     * @param nickname   微信昵称
     * @param wxCallback
     */
    public void WX_Login(String unionId, String heading, String nickname, final WxCallback<Doctor> wxCallback) {

        // The heading argument is sent under the field name headImg.
        HttpManager.postFormBuilder()
                .url(ApiUrl.GET_WX_Login)
                .addParams("unionId", unionId)
                .addParams("headImg", heading)
                .addParams("nickName", nickname)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.testLog(WxMode.class, "WX_Login-onError()");
                        e.printStackTrace();
                        wxCallback.onError(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            T.testLog(WxMode.class, "GET_WX_Login()", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt yields 0 when Result is missing, so only an explicit 1 leads
                            // to the Doctor parse.
                            if (jsonObject.optInt("Result") == 1) {
                                String data = jsonObject.optString("Data");
                                Type type = new TypeToken<Doctor>() {
                                }.getType();
                                Doctor doctor = App.getmGson().fromJson(data, type);
                                wxCallback.onSuccess(doctor);

                            } else {
                                // Prefixes the server text with "ErrorMsg:", as the patient list
                                // does.
                                wxCallback.onError("ErrorMsg:" + jsonObject.optString("ErrorMsg"));
                            }

                        } catch (Exception e) {
                            // Covers both a body that is not JSON and a Data value that Gson
                            // cannot map to Doctor.
                            e.printStackTrace();
                            wxCallback.onError(Util.getString(R.string.resolve_error));
                        }

                    }
                });

    }


    /**
     * The type parameter is the parsed result of each call: WxEntryEntity, WxUserInfo or Doctor.
     * Its name T shadows the imported T logging class inside this interface.
     */
    public interface WxCallback<T> {
        void onSuccess(T wxEntryEntity);

        void onError(String errMsg);

    }


}
