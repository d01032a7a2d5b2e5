/*
 * Posts a visit's context and a set of calculated column ids to a server and hands the returned
 * list of computed values to a listener. The reply is a JSON object whose Result, Data and
 * ErrorMsg fields decide which listener method runs.
 */
package com.chen.parsecolumnlibrary.mode;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.entity.CalculateColIdsValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 自动计算
 *
 */

public class AutomaticCalculationMode {

    /**
     * Sends a form POST with eight parameters; the listener is called later from the HTTP
     * callback, not before this method returns.
     */
    public void getCalculateColIdsValue(String url, String visitId, String moduleId, String calculatecolids,
                                        String dataId, String patientId, String userId, String roleId, String projectId,
                                        final OnCalculateColIdsValueLinsener<CalculateColIdsValue.DataEntity> onCalculateColIdsValueLinsener, final Context context) {

        HttpManager.postFormBuilder()
                .url(url)
                .addParams("visitId", visitId)
                .addParams("moduleId", moduleId)
                .addParams("dataId", dataId)
                .addParams("patientId", patientId)
                .addParams("userId", userId)
                .addParams("roleId", roleId)
                .addParams("projectId", projectId)
                .addParams("calculatecolids", calculatecolids)
                .build()
                .execute(new JsonCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are turned into a localized message; any other exception
                        // passes on its own message, which may be null.
                        if (e instanceof NetworkErrorException) {
                            onCalculateColIdsValueLinsener.onGetValueFail(context.getString(R.string.error_network));
                        } else {
                            onCalculateColIdsValueLinsener.onGetValueFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.e("自动计算", "onResponse: --AutomaticCalculationMode" + response.toString());
                        // optInt yields 0 when Result is missing or not a number, so such a reply
                        // counts as failure.
                        int result = response.optInt("Result");
                        // optString yields an empty string when Data is missing, and Gson then
                        // returns null, which leads to onGetValueFail(null).
                        String data = response.optString("Data");

                        if (result == 1) {
                            Type listType = new TypeToken<List<CalculateColIdsValue.DataEntity>>() {
                            }.getType();
                            // Data holds JSON array text that is parsed into DataEntity objects;
                            // for example "[]" gives an empty list, which still counts as success.
                            List<CalculateColIdsValue.DataEntity> valueColumn = new Gson().fromJson(data, listType);

                            if (valueColumn != null) {
                                onCalculateColIdsValueLinsener.onGetValueSucees(valueColumn);
                            } else {
                                onCalculateColIdsValueLinsener.onGetValueFail(null);
                            }
                        } else {
                            // Every Result other than 1 reports the server's ErrorMsg, which is
                            // empty when the field is absent.
                            onCalculateColIdsValueLinsener.onGetValueFail(response.optString("ErrorMsg"));
                        }

                    }
                });


    }


    /**
     * Receives either the parsed list of computed values or a failure text, which can be null.
     */
    public interface OnCalculateColIdsValueLinsener<T> {
        void onGetValueSucees(List<CalculateColIdsValue.DataEntity> list);

        void onGetValueFail(String backValue);
    }
}
