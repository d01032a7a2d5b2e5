/*
 * Adds and edits patients by posting form fields to EDIT_PATIENT_URL. AddPatient and EditPatient
 * each come in a deprecated form and in a form that also sends a Group id. The edit forms send
 * PatientID as well, and the add forms do not. Every reply is judged by its Result field alone: 1
 * is success, and anything else passes ErrorMsg to the failure callback. The reply handlers have
 * no try block and read the reply only through the opt getters, which return defaults rather than
 * throwing.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.EditPatientMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class EditPatientModeImpl implements EditPatientMode {

    /**
     * Deprecated add: sends no Group field and otherwise matches the overload below.
     */
    @Override
    @Deprecated
    public void AddPatient(String doctorid, String patientName, String sex, String idcard, String phone, final AddPatientListener addPatientListener) {
        HttpManager.postFormBuilder().url(ApiUrl.EDIT_PATIENT_URL)
                .addParams("DoctorID", doctorid)
                .addParams("RealName", patientName)
                .addParams("Mobile", phone)
                .addParams("ID_Card", idcard)
                .addParams("Gender", sex)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

            // Add failures join net_error with the exception message, unlike the edit methods,
            // which report only edit_patient_error.
            addPatientListener.onFail(Util.getString(R.string.net_error) + e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                response.toString();
                // A missing Result reads as 0 and fails; on success the raw Data string is handed
                // to onSucess without parsing.
                int result = response.optInt("Result");
                String data = response.optString("Data");
                String message = response.optString("ErrorMsg");
                if (result == 1) {
                    addPatientListener.onSucess(data);
                } else {
                    addPatientListener.onFail(message);
                }
            }
        });
    }

    /**
     * Sends the same fields as the deprecated add plus Group, with groupid passed through
     * unchanged.
     */
    @Override
    public void AddPatient(String doctorid, String patientName, String sex, String idcard, String phone, String groupid, final AddPatientListener addPatientListener) {
        HttpManager.postFormBuilder().url(ApiUrl.EDIT_PATIENT_URL)
                .addParams("DoctorID", doctorid)
                .addParams("RealName", patientName)
                .addParams("Mobile", phone)
                .addParams("ID_Card", idcard)
                .addParams("Gender", sex)
                .addParams("Group",groupid)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                addPatientListener.onFail(Util.getString(R.string.net_error) + e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("body2", "onResponse: "+response.toString());
                int result = response.optInt("Result");
                String data = response.optString("Data");
                String message = response.optString("ErrorMsg");
                if (result == 1) {
                    addPatientListener.onSucess(data);
                } else {
                    addPatientListener.onFail(message);
                }
            }
        });
    }

    /**
     * Deprecated edit: sends PatientID to the same address the add calls use, but no Group.
     */
    @Override
    @Deprecated
    public void EditPatient(String doctorid, String PatientID, String mobile, String realName, String ID_Card, String gender, final EditPatientListener editPatientListener) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.EDIT_PATIENT_URL)
                .addParams("DoctorID", doctorid)
                .addParams("PatientID", PatientID)
                .addParams("RealName", realName)
                .addParams("Mobile", mobile)
                .addParams("ID_Card", ID_Card)
                .addParams("Gender", gender)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The exception is dropped, so the caller sees only the fixed edit_patient_error
                // text.
                editPatientListener.onEditFail(Util.getString(R.string.edit_patient_error));
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("material.chen",response.toString());
                int result = response.optInt("Result");
                String data = response.optString("Data");
                String errormessage = response.optString("ErrorMsg");
                // Success carries no data to the listener; only the failure path passes server
                // text.
                if (result == 1) {
                    editPatientListener.onEditSucess();
                } else {
                    editPatientListener.onEditFail(errormessage);
                }
            }
        });
    }

    /**
     * Sends the deprecated edit's fields plus Group.
     */
    @Override
    public void EditPatient(String doctorid, String PatientID, String mobile, String realName, String ID_Card, String gender, String groupid, final EditPatientListener editPatientListener) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.EDIT_PATIENT_URL)
                .addParams("DoctorID", doctorid)
                .addParams("PatientID", PatientID)
                .addParams("RealName", realName)
                .addParams("Mobile", mobile)
                .addParams("ID_Card", ID_Card)
                .addParams("Gender", gender)
                .addParams("Group",groupid)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                editPatientListener.onEditFail(Util.getString(R.string.edit_patient_error));
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("material.chen",response.toString());
                int result = response.optInt("Result");
                String data = response.optString("Data");
                String errormessage = response.optString("ErrorMsg");
                // Only Result 1 succeeds; 0, a missing Result or any other number goes to
                // onEditFail with ErrorMsg.
                if (result == 1) {
                    editPatientListener.onEditSucess();
                } else {
                    editPatientListener.onEditFail(errormessage);
                }
            }
        });
    }
}
