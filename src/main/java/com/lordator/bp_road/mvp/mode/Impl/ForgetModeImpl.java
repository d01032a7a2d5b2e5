/*
 * Implements the forgotten-password flow: one call asks the server to send a verification code to
 * a phone number, and the other submits that code together with a new password. Both parse the raw
 * response string as JSON and treat Result == 1 as success, reported with a localized message. Any
 * other Result passes the server's ErrorMsg on. Network failures and unparseable responses both
 * surface as the same localized net_error string.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.ForgetMode;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class ForgetModeImpl implements ForgetMode {
    /**
     * Sends the phone number as the mobile parameter of a GET. Only the Result flag decides the
     * outcome, and success is reported with the send_successful string resource.
     */
    @Override
    public void sendVerificationCode2(String phone, final ListenerForget<String> listenerForget) {
        HttpManager.get().url(ApiUrl.SEND_MSG)
                .addParams("mobile",phone)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenerForget.onError(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not valid JSON makes the JSONObject constructor throw,
                        // which is caught and reported as net_error. Any exception thrown inside
                        // this block, including one from the listener's onSuccess, also ends in
                        // onError.
                        try {
                            T.testLog(LoginModeImpl.class,"sendVerificationCode2()",response);
                            JSONObject object = new JSONObject(response);
                            Log.i("jsc", "发送验证码onResponse: " + object.toString());
                            int Result = object.optInt("Result");
                            if (Result == 1) {
                                //Data的内容不用管。
                                listenerForget.onSuccess(Util.getString(R.string.send_successful));
                            }else{
                                listenerForget.onError(object.optString("ErrorMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listenerForget.onError(Util.getString(R.string.net_error));
                        }
                    }
                });
    }

    /**
     * Posts a form with the phone number, the code received through sendVerificationCode2 and the
     * new password. userId is always sent as the fixed string "1".
     */
    @Override
    public void commit2(String phone, String code, String newPwd, final ListenerForget<String> listenerForget) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.FORGET_PWD)
                .addParams("userId", 1 + "")
                .addParams("mobile", phone)
                .addParams("code", code)
                .addParams("password", newPwd)
                .build()
                .execute(new StringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listenerForget.onError(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Follows the same parsing rules as sendVerificationCode2. Result 1
                        // reports modify_successful, any other value reports the server's
                        // ErrorMsg, and bad JSON or any thrown exception reports net_error.
                        try {
                            T.testLog(LoginModeImpl.class,"commit2()",response);
                            JSONObject object = new JSONObject(response);
                            int Result = object.optInt("Result");
                            if (Result == 1) {
                                //Data的内容不用管。
                                listenerForget.onSuccess(Util.getString(R.string.modify_successful));
                            }else{
                                listenerForget.onError(object.optString("ErrorMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listenerForget.onError(Util.getString(R.string.net_error));
                        }
                    }
                });
    }
}
