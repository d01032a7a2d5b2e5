/*
 * Saves and submits follow-up visit data for the signed-in doctor and the currently selected
 * project. Every request except jumpVisit reads the user, and most also read the project or role,
 * from App.getDoctor() at call time; project entries are indexed by App.project_index. A doctor
 * with a loaded project list must therefore exist before these methods run. Each reply is a
 * JSONObject whose Result picks the IListening callback. A Result of 1 gives onSuccess, SaveData
 * alone treats 2 as onSuccessReg, and anything else goes to onFail, usually with an ErrorMsg:
 * prefix.
 */
package com.lordator.bp_road.mvp.mode;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.SaveVisit;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class PatientManagerMode {
    /**
     * Generic over the success payload: SaveData uses SaveVisit, and the other calls use String,
     * holding either Data or the commit_successful text.
     */
    public interface IListening<T> {
        void onFail(String str);

        /**
         * toastMsg carries the server's ErrorMsg field, which is passed along even on success.
         */
        void onSuccess(T t, String toastMsg);

        void onSuccessReg(String toastMsg);
    }

    /**
     * Short overload that sends an empty rangeJson and IsSaveData 0, and otherwise forwards every
     * argument unchanged.
     */
    public void SaveData(String mongoid, String patientId, String dataId, String visitId, String moduleId
            , String data, String img, String require, String hosId, String hideColumnIds, IListening<SaveVisit> iListening) {
        SaveData(mongoid, patientId, dataId, visitId, moduleId, data, "", img, require, hosId, 0, hideColumnIds, iListening);
    }

    public void SaveData(String mongoid, String patientId, String dataId, String visitId, String moduleId
            , String data, String rangeJson, String img, String require, String hosId, int IsSaveData, String hideColumnIds, IListening<SaveVisit> iListening) {
        Log.e("JsonValuesrangeJson：", "" + rangeJson);
        // Without this step, a null mongoid would be sent as the text null by the "" + mongoid
        // concatenation below.
        if (TextUtils.isEmpty(mongoid)) {
            mongoid = "";
        }

        // Without an explicit hospital, it falls back to the first getChargeHospital() entry of
        // the project at App.project_index.
        if (TextUtils.isEmpty(hosId)) {
            hosId = App.getDoctor().getProject().get(App.project_index).getChargeHospital().get(0).getId();
        }
        Log.i("jsc", "patientId: " + patientId + "dataId:" + dataId + "-visitId:" + visitId + "-moduleId" + moduleId);

        // Most values are prefixed with "", so nulls are sent as the text null; projectId and
        // judgeRequire are passed without the prefix.
        HttpManager.postFormBuilder()
                .url(ApiUrl.ADD_VISIT_SAVE)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("patientId", "" + patientId)
                .addParams("mongoId", "" + mongoid)
                .addParams("dataId", "" + dataId)
                .addParams("visitId", "" + visitId)
                .addParams("moduleId", "" + moduleId)
                .addParams("userId", "" + App.getDoctor().getUserId())
                .addParams("roleId", "" + App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .addParams("hosId", "" + hosId)
                .addParams("judgeRequire", require)
                .addParams("img", "" + img)
                .addParams("dataJson", "" + data)
                .addParams("IsSaveData", "" + IsSaveData)
                .addParams("hideColumnIds", "" + hideColumnIds)
                .addParams("rangeJson", "" + rangeJson)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure passes the bare exception message to onFail, and that message
                // may be null.
                iListening.onFail(e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("FollowDetailsMode", "onResponse" + response.toString());
                // Result 1 parses Data into a SaveVisit; Result 2 reaches onSuccessReg with
                // ErrorMsg and no payload; any other value, including a missing one read as 0,
                // reaches onFail.
                if (Result == 1) {
                    String Data = response.optString("Data");
                    Type type = new TypeToken<SaveVisit>() {
                    }.getType();
                    SaveVisit saveVisit = App.getmGson().fromJson(Data, type);
                    iListening.onSuccess(saveVisit, ErrorMsg);
                } else if (Result == 2) {
                    iListening.onSuccessReg(ErrorMsg);
                } else {
                    iListening.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }

    /**
     * Posts the image URLs for one visit, with the signed-in user as creatUserId; on success the
     * raw Data string is handed back.
     */
    public void SaveVisitPicture(String patientId,
                                 String dataId,
                                 String visitId,
                                 String img,
                                 final IListening<String> iListening) {
        Log.i("jsc", "patientId: " + patientId + "dataId:" + dataId + "-visitId:" + visitId);
        HttpManager.postFormBuilder()
                .url(ApiUrl.ADD_VISIT_SAVE_PICTURE)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("patientId", "" + patientId)
                .addParams("dataId", "" + dataId)
                .addParams("visitId", "" + visitId)
                .addParams("creatUserId", "" + App.getDoctor().getUserId())
                .addParams("imgUrls", "" + img)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iListening.onFail(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("FollowDetailsMode", "onResponse" + response.toString());
                if (Result == 1) {
                    String Data = response.optString("Data");
                    iListening.onSuccess(Data, ErrorMsg);
                } else {
                    iListening.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }

    public void getVisitPictures(String patientId,
                                 String visitId,
                                 final IListening<String> iListening) {
        // Queries with the same projectId, patientId, visitId and creatUserId keys that
        // SaveVisitPicture posts, but patientId and visitId go without the "" prefix.
        HttpManager.get()
                .url(ApiUrl.GET_VISIT_PICTURE)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("patientId", patientId)
                .addParams("visitId", visitId)
                .addParams("creatUserId", "" + App.getDoctor().getUserId())
                .build().execute(new JsonCallBack() {
            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("PatientManagerMode", "onResponse" + response.toString());
                if (Result == 1) {
                    String Data = response.optString("Data");
                    iListening.onSuccess(Data, ErrorMsg);
                } else {
                    // A failed Result here reports the generic request_error text instead of the
                    // server's ErrorMsg.
                    iListening.onFail(Util.getString(R.string.request_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                iListening.onFail(e.getMessage());
            }
        });
    }


    //提交
    public void postMoudleCommit(
            String dataId, String moduleId, String noCheckModuleImg, final IListening<String> iListening) {
        Log.i("模块提交", "dataId: " + dataId + "moduleId:" + moduleId);
        // Role name and id come from Util.getRole(), while the other saves take the first role of
        // the selected project.
        HttpManager.postFormBuilder()
                .url(ApiUrl.ADD_MOUDLE_SAVE)
                .addParams("dataId", dataId)
                .addParams("moduleId", "" + moduleId)
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("roleName", Util.getRole().getRoleName())
                .addParams("roleId", Util.getRole().getId())
                .addParams("noCheckModuleImg", noCheckModuleImg)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The suffix 001 is appended to the exception message, so this network failure
                // text differs from the ErrorMsg: form below.
                iListening.onFail(e.getMessage() + "001");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("模块提交", "onResponse" + response.toString());

                if (Result == 1) {
                    // Success sends the local commit_successful text as the payload and the
                    // server's ErrorMsg as toastMsg.
                    iListening.onSuccess(Util.getString(R.string.commit_successful), ErrorMsg);
                } else {
                    iListening.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }

    public void patientRandom(
            String patientId, String dataId, final IListening<String> iListening) {
        // Posts the patient and data ids with the selected project, the user and the project's
        // first role; success returns commit_successful, as postMoudleCommit does.
        HttpManager.postFormBuilder()
                .url(ApiUrl.PATIENT_RANDOM)
                .addParams("patientId", "" + patientId)
                .addParams("dataId", "" + dataId)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("roleId", App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iListening.onFail(e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("是否随机入组", "onResponse" + response.toString());
                if (Result == 1) {
                    iListening.onSuccess(Util.getString(R.string.commit_successful), ErrorMsg);
                } else {
                    iListening.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }

    /**
     * 跳转随访
     */
    public void jumpVisit(String ColumnId, String ColumnModuleId, String ColumnDataId,
                          String RowId, String SkipvisitDataId, String CreateUser, final IListening<String> iListening) {
        // Each argument is sent under a parameter of the same name, without the "" prefix, so a
        // null argument reaches addParams as null.
        HttpManager.postFormBuilder()
                .url(ApiUrl.JUMP_VISIT)
                .addParams("ColumnId", ColumnId)
                .addParams("ColumnModuleId", ColumnModuleId)
                .addParams("ColumnDataId", ColumnDataId)
                .addParams("RowId", RowId)
                .addParams("SkipvisitDataId", SkipvisitDataId)
                .addParams("CreateUser", CreateUser)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iListening.onFail(e.getMessage());

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int Result = response.optInt("Result");
                String ErrorMsg = response.optString("ErrorMsg");
                Log.i("jumpVisit", "onResponse" + response.toString());
                // Success is reported with the local commit_successful text, and any other Result,
                // including a missing one read as 0, goes to onFail with the ErrorMsg: prefix.
                if (Result == 1) {
                    iListening.onSuccess(Util.getString(R.string.commit_successful), ErrorMsg);
                } else {
                    iListening.onFail("ErrorMsg:" + ErrorMsg);
                }
            }
        });
    }

}
