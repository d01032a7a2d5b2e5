/*
 * Registers a push client id for a user with the server through a form POST and reports the
 * outcome to a listener. The form carries the user id, the client id, the current token from
 * ConciseManager's builders and a fixed device value. The JSON reply's Result decides between
 * success and failure.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.SetClientMode;
import com.chen.concise.ConciseManager;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SetClientModeImpl implements SetClientMode {


    @Override
    public void setClient(String doctorid, String clientid, SetClientLinstener onClientLinstener) {
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", doctorid);
        body.put("clientId", clientid);
        body.put("token", ConciseManager.getBuilders().getToken());
        // device is the same fixed string on every call.
        body.put("device", "and");
        Log.i("material.chen", "body: "+new JSONObject(body).toString());
        HttpManager.postFormBuilder()
                .url(ApiUrl.SETCLIENTID_URL)
                .params(body)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("material.chen", "onResponse: "+e.getMessage());
                        // Only the localized network text reaches the listener; the exception
                        // message goes only to the log.
                        onClientLinstener.setClientFail(Util.getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("material.chen", "onResponse: "+response);
                        // Anything other than Result 1, including a missing Result, is a failure
                        // carrying ErrorMsg.
                        if (response.optInt("Result") == 1) {
                            onClientLinstener.setClientSucces();
                        } else {
                            onClientLinstener.setClientFail(response.optString("ErrorMsg"));
                        }
                    }
                });

    }
}
