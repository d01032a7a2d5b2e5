/*
 * Loads a patient's basic information with a GET keyed by patientId and maps the Data part of the
 * JSON reply onto the inner PatientInfo model using the shared App Gson. PatientInfo holds every
 * server field as a string. Its getters return "--" in place of a null or empty value, except
 * getPatientId and getMobile, which return the raw value. Results reach PatientLinsenter as onOk
 * with the model, or onFail with a message.
 */
package com.lordator.bp_road.mvp.mode;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.common.ApiUrl;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class PatientInfoMode {
    public interface PatientLinsenter{
        void onOk(PatientInfo patientInfo);
        void onFail(String elr);
    }

    /**
     *  获取患者基本信息
      * @param patientId
     */
    public void getPatientInfo( String patientId ,final PatientLinsenter patientLinsenter){
        HttpManager.get()
                .url(ApiUrl.PATIENT_INFO_URL)
                .addParams("patientId", ""+ patientId)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure passes the bare exception message without a prefix, unlike the
                // ErrorMsg: prefix used for server-side failures below.
                patientLinsenter.onFail(e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("FollowDetailsMode", "onResponse" + response.toString());
                if (Result == 1) {
                    String Data = response.optString("Data");
                    // No try block surrounds this parse, so an exception from Gson leaves
                    // onResponse and neither listener method runs.
                    PatientInfo patientInfo = App.getmGson().fromJson(Data, PatientInfo.class);
                    patientLinsenter.onOk(patientInfo);
                } else {
                    // Any Result other than 1, including a missing one read as 0, is reported with
                    // the ErrorMsg: prefix.
                    patientLinsenter.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }



    /**
     * Field names match the JSON keys exactly, capitals included, because Gson maps fields by name
     * and none carry annotations.
     */
    public class PatientInfo {

        private String PatientId;
        private String PatientName;
        private String PatientNumber;
        private String CreateTime;
        private String Sex;
        private String Age;
        private String NextVisitTime;
        private String Mobile;
        private String GroupName;

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String PatientId) {
            this.PatientId = PatientId;
        }

        public String getPatientName() {
            // TextUtils.isEmpty is true for both null and "", so either value shows as "--"; the
            // other placeholder getters follow the same rule.
            if (TextUtils.isEmpty(PatientName)){
                return "--";
            }
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getPatientNumber() {
            if (TextUtils.isEmpty(PatientNumber)){
                return "--";
            }
            return PatientNumber;
        }

        public void setPatientNumber(String PatientNumber) {
            this.PatientNumber = PatientNumber;
        }

        public String getCreateTime() {
            if (TextUtils.isEmpty(CreateTime)){
                return "--";
            }
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getSex() {
            if (TextUtils.isEmpty(Sex)){
                return "--";
            }
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getAge() {
            if (TextUtils.isEmpty(Age)){
                return "--";
            }
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public String getNextVisitTime() {
            if (TextUtils.isEmpty(NextVisitTime)){
                return "--";
            }
            return NextVisitTime;
        }

        public void setNextVisitTime(String NextVisitTime) {
            this.NextVisitTime = NextVisitTime;
        }

        public String getMobile() {
            // Unlike most text getters here, Mobile has no "--" placeholder and is null when the
            // reply omitted it.
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getGroupName() {
            if (TextUtils.isEmpty(GroupName)){
                return "--";
            }
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }
    }
}
