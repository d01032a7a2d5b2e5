/*
 * Loads one patient's follow-up detail with a GET request and delivers a parsed PatientDetailBean
 * or an error text to the listener. The signed-in doctor's user id comes from App, not from the
 * caller, so a doctor must be loaded before this is called. The reply's Result, ErrorMsg and Data
 * fields decide which callback runs.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.PatientDetailBean;
import com.lordator.bp_road.entity.PatientFollowDetailJoin;
import com.lordator.bp_road.mvp.mode.PatientDetailMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class PatientDetailModeImpl implements PatientDetailMode {
    @Override
    public void getPatientFollowDetail(String id, final String projectid, String roleId, String PageSize, final PatientDetailModeLinstener patientDetailModeLinstener) {
        HttpManager.get().url(ApiUrl.PATIENTDETAIL)
                .addParams("patientId", id)
                .addParams("projectid", projectid)
                .addParams("roleId", roleId)
                .addParams("userid", App.getDoctor().getUserId())
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures pass only the exception message, without the localized
                        // network-error prefix.
                        patientDetailModeLinstener.onFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");
                        String data = response.optString("Data");
                        Log.i("CaseFragment", "onResponse: " + data);
                        // A missing Result reads as 0 and arrives as a failure with an empty
                        // message. Values other than 0 and 1 get the code_not_conform_rules text.
                        switch (result) {
                            case 0:
                                patientDetailModeLinstener.onFail(errorMsg);
                                break;
                            case 1:
                                new TypeToken<List<PatientFollowDetailJoin>>() {
                                }.getType();
                                // When App holds no Gson instance, the success branch calls no
                                // listener method.
                                if (App.getmGson() != null) {
                                    try {
                                        PatientDetailBean patientFollowDetailJoins = App.getmGson().fromJson(data, PatientDetailBean.class);
                                        patientDetailModeLinstener.onPatientFollowDetailSucee(patientFollowDetailJoins);
                                    } catch (Exception e) {
                                        // Parse errors report the resolve-error text followed by
                                        // the Gson exception message.
                                        patientDetailModeLinstener.onFail(Util.getString(R.string.resolve_error) + e.getMessage());
                                        Log.i("CaseFragment", "onResponse: " + e.getMessage());
                                    }
                                }
                                break;
                            default:
                                patientDetailModeLinstener.onFail(Util.getString(R.string.code_not_conform_rules));
                                break;

                        }
                    }
                });
    }
}
