/*
 * Implements LoginMode by posting form requests through HttpManager and parsing each raw JSON
 * reply with JSONObject. Both login methods send the credentials with clientId and a fixed source
 * of "2". They treat Result == 1 as success and deserialize Data into a Doctor with the shared App
 * Gson; otherwise they pass ErrorMsg to onLoginFail. Each path through the login callbacks,
 * including network errors and parse exceptions, ends with one onLoginFinality call. sendCode uses
 * the same Result check but has no finality callback.
 */
package com.lordator.bp_road.mvp.mode;

import android.util.Log;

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

public class LoginModeImpl implements LoginMode {

    @Override
    public void Login(String mobile, String code, String sign, LoginListener loginListener) {

        // Posts mobile and code, with sign sent as clientId; the reply arrives as raw text in the
        // anonymous StringCallBack below.
        HttpManager.postFormBuilder()
                .url(ApiUrl.CheckCode)
                .addParams("mobile", mobile)
                .addParams("code", code)
                .addParams("clientId", sign)
                .addParams("source", "2")
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The net_error text is followed by the exception message, and onLoginFinality is
                // called here because the finally block in onResponse does not run on this path.
                loginListener.onLoginError(Util.getString(R.string.net_error) + e.getMessage());
                e.printStackTrace();
                loginListener.onLoginFinality();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.i("chenyongan", response);
                    T.testLog(LoginModeImpl.class, response);
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when Result is missing or not numeric, so such a reply goes
                    // to the onLoginFail branch instead of throwing.
                    int result = object.optInt("Result");
                    if (result == 1) {
                        String data = object.optString("Data");
                        // Data is read as a string and parsed by Gson in a second pass; when Data
                        // is a nested object, optString returns its JSON text.
                        Type type = new TypeToken<Doctor>() {
                        }.getType();
                        Doctor doctor = App.getmGson().fromJson(data, type);
                        loginListener.onLoginSuccess(doctor);
                    } else {
                        // Any Result other than 1, including a missing one read as 0, reaches
                        // onLoginFail with the server's ErrorMsg.
                        loginListener.onLoginFail(object.optString("ErrorMsg"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or a Data that Gson rejects, is reported through
                    // onLoginError.
                    e.printStackTrace();
                    loginListener.onLoginError(String.valueOf(e.getMessage()));
                } finally {
                    // Runs after success, failure or a caught exception, so onLoginFinality fires
                    // once on every response path.
                    loginListener.onLoginFinality();
                }
            }
        });
    }

    /**
     * Same flow and callback order as Login, but it posts loginName and password to LOGIN_URL.
     */
    public void LoginPwd(String userName, String pwd, String sign, LoginListener loginListener) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.LOGIN_URL)
                .addParams("loginName", userName)
                .addParams("password", pwd)
                .addParams("clientId", sign)
                .addParams("source", "2")
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginListener.onLoginError(Util.getString(R.string.net_error) + e.getMessage());
                e.printStackTrace();
                loginListener.onLoginFinality();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.i("chenyongan", response);
                    T.testLog(LoginModeImpl.class, response);
                    JSONObject object = new JSONObject(response);
                    int result = object.optInt("Result");
                    if (result == 1) {
                        String data = object.optString("Data");
                        Type type = new TypeToken<Doctor>() {
                        }.getType();
                        Doctor doctor = App.getmGson().fromJson(data, type);
                        loginListener.onLoginSuccess(doctor);
                    } else {
                        loginListener.onLoginFail(object.optString("ErrorMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf makes a null exception message arrive as the text null, not
                    // as a null argument.
                    loginListener.onLoginError(String.valueOf(e.getMessage()));
                } finally {
                    loginListener.onLoginFinality();
                }
            }
        });
    }

    /**
     * Requests a verification code for mobile; every outcome is reported only through onSendOk or
     * onError, with no finality call.
     */
    public void sendCode(String mobile, LoginSendCode loginSendCode) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.SENDCODE)
                .addParams("mobile", mobile)
                .addParams("source", "2")
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                loginSendCode.onError(Util.getString(R.string.net_error) + e.getMessage());
                e.printStackTrace();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    T.testLog(LoginModeImpl.class, response);
                    JSONObject json = new JSONObject(response);

                    int Result = json.optInt("Result");
                    if (Result == 1) {//成功
                        // On success, Data is passed on as a plain string without further parsing.
                        String Data = json.optString("Data");
                        loginSendCode.onSendOk(Data);
                    } else {//异常
                        String errorMsg = json.optString("ErrorMsg");
                        loginSendCode.onError(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginSendCode.onError(String.valueOf(e.getMessage()));
                }
            }
        });
    }


}
