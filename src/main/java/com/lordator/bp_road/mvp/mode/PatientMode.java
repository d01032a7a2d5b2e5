/*
 * Loads one page of the patient list from the server and reports it through PatientCallBack. The
 * shorter overloads fill the missing filters with empty strings and chain into the
 * thirteen-argument method. That method turns "0" and "null" filter values into empty strings. It
 * then sends a GET with a fixed page size of 10, using the doctor's user id and current project
 * taken from App. The Data array is parsed into PatientManagerXc objects. Page 1 goes to onSuccess
 * and later pages go to onNexPage, with onShowLoading raised before the request and onEndLoading
 * after the response or error is handled.
 */
package com.lordator.bp_road.mvp.mode;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class PatientMode {

    /**
     * Passes "" for the seven extra filters; empty strings go through the null/"null" checks below
     * unchanged and are sent as empty params.
     */
    public void getPatientData(String searchText, String UserId, String sub_State,
                               String group, final int pageIndex, final PatientCallBack patientCallBack) {
        getPatientData(searchText, UserId, sub_State, group, "", "", "", "", "", "", "", pageIndex, patientCallBack);
    }


    /**
     * UserId, sub_State and group must be non-null because equals is called on them directly,
     * while the other seven filters may be null. UserId itself is never sent: the request uses
     * App.getDoctor().getUserId() instead.
     */
    public void getPatientData(String searchText, String UserId, String sub_State, String group,
                               String
                                       hos, String PatientDataStatus, String ordertype, String tablename, String isInGroup,
                               String researchStatus, String bloodPressureStatus,
                               final int pageIndex, final PatientCallBack patientCallBack) {
        Log.e("jsc-PatientMode-getData", "getpatientData()ID:" + UserId + "index;" + pageIndex);
        if (TextUtils.isEmpty(searchText)) {
            searchText = "";
        }
        // Loading is shown before the checks, so a NullPointerException from the equals calls
        // below leaves it shown with no onEndLoading.
        patientCallBack.onShowLoading();

        // result unused; a null id still fails here
        UserId.equals("0");
        // "0" here means no filter, so transformStatus and groupId go out empty.
        if (sub_State.equals("0")) {
            sub_State = "";
        }
        if (group.equals("0")) {
            group = "";
        }
        // Both a real null and the literal text "null" count as unset and become "".
        if (hos == null || hos.equals("null")) {
            hos = "";
        }
        if (PatientDataStatus == null || PatientDataStatus.equals("null")) {
            PatientDataStatus = "";
        }
        if (ordertype == null || ordertype.equals("null")) {
            ordertype = "";
        }
        if (tablename == null || tablename.equals("null")) {
            tablename = "";
        }
        if (isInGroup == null || isInGroup.equals("null")) {
            isInGroup = "";
        }
        if (researchStatus == null || researchStatus.equals("null")) {
            researchStatus = "";
        }
        if (bloodPressureStatus == null || bloodPressureStatus.equals("null")) {
            bloodPressureStatus = "";
        }

        // projectId is the project at App.project_index in the doctor's project list. pageSize is
        // fixed at "10" and subStatus is always empty, and pageIndex is sent as text, for example
        // 3 becomes "3".
        HttpManager.get().url(ApiUrl.GET_PATIENT_LIST_SERCH)
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("searchText", searchText)
                .addParams("transformStatus", sub_State)
                .addParams("groupId", group)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("hospital", hos)
                .addParams("patientDataStatus", PatientDataStatus)
                .addParams("pageSize", "10")
                .addParams("subStatus", "")
                .addParams("ordertype", ordertype)
                .addParams("tablename", tablename)
                .addParams("isInGroup", isInGroup)
                .addParams("researchStatus", researchStatus)
                .addParams("bloodPressureStatus", bloodPressureStatus)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.testLog(PatientMode.class, "onError()", "response:");
                // The shown message is the localized network-error text with the exception message
                // appended.
                patientCallBack.onError(Util.getString(R.string.net_error) + e.getMessage());
                patientCallBack.onEndLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // optInt yields 0 when Result is missing or not numeric, so such a response takes
                // the error branch.
                int result = response.optInt("Result");
                String data2 = response.optString("Data");
                T.testLog(PatientMode.class, "getPatientData()", "response:" + data2);
                if (result == 1) {
                    String data = response.optString("Data");
                    Type type = new TypeToken<List<PatientManagerXc>>() {
                    }.getType();
                    List<PatientManagerXc> patientXcs = App.getmGson().fromJson(data, type);
                    // Only pageIndex 1 counts as a fresh list; any other value, including 0, is
                    // treated as an appended page.
                    if (pageIndex == 1) {
                        patientCallBack.onSuccess(patientXcs);

                    } else {
                        patientCallBack.onNexPage(patientXcs);
                    }
                } else {
                    patientCallBack.onError("ErrorMsg:" + response.optString("ErrorMsg"));
                }
                // Reached after both the success and the error branch, but not if fromJson above
                // throws.
                patientCallBack.onEndLoading();
            }
        });
    }

    /**
     * Uses an empty search text and chains 122 → 126 → 26 → 32, each step adding empty defaults.
     */
    public void getPatientData(String UserId, String sub_State, final int pageIndex, final PatientCallBack callBack) {
        getPatientData("", UserId, sub_State, pageIndex, callBack);
    }

    public void getPatientData(String searchText, String UserId, String sub_State, final int pageIndex, final PatientCallBack callBack) {
        getPatientData(searchText, UserId, sub_State, "", pageIndex, callBack);
    }


    /**
     * Sends an empty searchText and UserId; status is sent as transformStatus, and the remaining
     * filters go through unchanged.
     */
    public void getDoubtPatientData(String url, String group, String status, String hos, String PatientDataStatus,
                                    String ordertype, String tablename, String isInGroup, String researchStatus,
                                    String bloodPressureStatus,
                                    final int pageIndex, final PatientCallBack patientCallBack) {

        getPatientData("", "", status, group, hos, PatientDataStatus, ordertype, tablename, isInGroup, researchStatus, bloodPressureStatus, pageIndex, patientCallBack);

    }


    /**
     * The list request calls onShowLoading before sending and onEndLoading once its response or
     * error is handled.
     */
    public interface PatientCallBack {
        void onSuccess(List<PatientManagerXc> patientXcs);

        void onError(String error);

        void onNexPage(List<PatientManagerXc> patients);

        /*加载数据*/
        void onShowLoading();

        /*结束数据加载*/
        void onEndLoading();
    }

}
