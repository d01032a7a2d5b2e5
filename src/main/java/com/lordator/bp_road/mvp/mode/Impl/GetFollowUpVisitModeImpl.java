/*
 * Loads follow-up visit definitions and visit data from the server and passes the parsed entities
 * to callback interfaces. GetFollowUpVisit parses the Menus array inside Data as a
 * List<EditVisit>. GetXcVisitData first checks that the current project's first role has a name
 * and an id, then parses Data as a MenuList. GetPatientVisitModule parses Data as a
 * PatientVisitModuleBean. Each dispatches on Result: 0 reports ErrorMsg, 1 reports the parsed
 * object, and any other value triggers no callback.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.EditVisit;
import com.lordator.bp_road.entity.MenuList;
import com.lordator.bp_road.entity.PatientVisitModuleBean;
import com.lordator.bp_road.mvp.mode.GetFollowUpVisitMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GetFollowUpVisitModeImpl implements GetFollowUpVisitMode {
    /**
     * Data is read as a JSON object here, not as a string, because the list to parse sits in its
     * Menus field.
     */
    @Override
    public void GetFollowUpVisit(String visitid, String configid, final GetFollowUpVisitMode.GetFollowUpVisitModeInterface<List<EditVisit>> getFollowUpVisitModeInterface) {
        HttpManager.get()
                .url(ApiUrl.NEWVISIT_URL)
                .addParams("VisitId", visitid)
                .addParams("ConfigId", configid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is appended directly after the localized prefix,
                        // so a null message appears as the text "null".
                        getFollowUpVisitModeInterface.onFail(Util.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        JSONObject data = response.optJSONObject("Data");
                        Log.i("jjc", "onResponse: "+data);
                        String ErrorMsg = response.optString("ErrorMsg");
                        // optInt yields 0 for a missing or non-numeric Result, so such replies go
                        // to onFail with whatever ErrorMsg holds.
                        switch (response.optInt("Result")){
                            case 0:
                                getFollowUpVisitModeInterface.onFail(ErrorMsg);
                                break;
                            case 1:
                                Type type = new TypeToken<List<EditVisit>>(){}.getType();
                                // The Menus array is turned back into JSON text so that Gson can
                                // map it. This requires Data to be an object that contains Menus.
                                List<EditVisit> dataList = App.getmGson().fromJson(data.optJSONArray("Menus").toString(), type);
                                getFollowUpVisitModeInterface.onSuccess(dataList);
                                break;
                            default:
                        }
                    }
                });

    }



    /**
     * Role name and id come from the first role of the current project. Any failure while reaching
     * them (no doctor, a bad project index or an empty role list) is caught and leaves the empty
     * defaults, which the checks below turn into a localized failure without sending a request.
     */
    @Override
    public void GetXcVisitData(String dataid, final GetFollowUpVisitMode.GetFollowUpVisitModeInterface<MenuList> getFollowUpVisitModeInterface) {
        String rolename="";
        String roleid="";
        try{
            rolename = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();
            roleid = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The name is checked before the id, so when both are missing the caller only sees
        // role_name_is_empty.
        if (TextUtils.isEmpty(rolename)){
            getFollowUpVisitModeInterface.onFail(Util.getString(R.string.role_name_is_empty));
            return;
        }

        if (TextUtils.isEmpty(roleid)){
            getFollowUpVisitModeInterface.onFail(Util.getString(R.string.role_id_is_empty));
            return;
        }


        HttpManager.get()
                .url(ApiUrl.Get_VISIT_DATA)
                .addParams("dataId", dataid)
                .addParams("roleName", rolename)
                .addParams("roleId", roleid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getFollowUpVisitModeInterface.onFail(Util.getString(R.string.net_error) + e.getMessage());

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Data is taken as raw text and parsed straight into a MenuList. A missing
                        // Data becomes "", which Gson maps to null, so onSuccess can receive null.
                        String data = response.optString("Data");
                        Util.i("jjc", "onResponse: "+data);
                        String ErrorMsg = response.optString("ErrorMsg");
                        switch (response.optInt("Result")){
                            case 0:
                                getFollowUpVisitModeInterface.onFail(ErrorMsg);
                                break;
                            case 1:
                                Type type = new TypeToken<MenuList>(){}.getType();
                                MenuList dataList = App.getmGson().fromJson(data, type);
                                getFollowUpVisitModeInterface.onSuccess(dataList);
                                break;
                        }
                    }
                });

    }

    /**
     * All four ids are supplied by the caller rather than read from App state, unlike
     * GetXcVisitData. Results arrive through onGetModuleSucees or onGetModuleFail.
     */
    public void GetPatientVisitModule(String patientId,String visitId,String projectId,
                                      String roleId,final GetPatientVisitModuleInterface
            <PatientVisitModuleBean> getPatientVisitModuleInterface ) {

        HttpManager.get().url(ApiUrl.GET_VISIT_MODULE)
                .addParams("patientId", patientId)
                .addParams("visitId", visitId)
                .addParams("projectId", projectId)
                .addParams("roleId", roleId)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getPatientVisitModuleInterface.onGetModuleFail(Util.getString
                                (R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        String Data = response.optString("Data");
                        String ErrorMsg = response.optString("ErrorMsg");
                        switch (response.optInt("Result")) {
                            case 0:
                                getPatientVisitModuleInterface.onGetModuleFail(ErrorMsg);
                                break;
                            case 1:
                                PatientVisitModuleBean mPatientVisitModule = App.getmGson()
                                        .fromJson(Data, PatientVisitModuleBean.class);
                                getPatientVisitModuleInterface.onGetModuleSucees(mPatientVisitModule);

                                break;
                            default:

                                break;
                        }
                    }
                });


    }

    /**
     * Both methods are fixed to PatientVisitModuleBean and String whatever T is bound to.
     */
    public interface GetPatientVisitModuleInterface<T> {

        void onGetModuleSucees(PatientVisitModuleBean data);

        void onGetModuleFail(String error);
    }
}
