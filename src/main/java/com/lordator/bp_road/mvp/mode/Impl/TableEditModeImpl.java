/*
 * Fetches a table's column definitions from the server and hands them to a field listener as a
 * list of Colnum. The current project is read from the logged-in doctor at App.project_index. Its
 * id and its first role's id and name are sent as request parameters, together with the caller's
 * visit, module, data, patient and column-status values. The JSON callback turns every outcome
 * into exactly one listener call: onSuccess with the parsed list, or onError with a message.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.accounts.NetworkErrorException;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Colnum;
import com.lordator.bp_road.entity.Doctor;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class TableEditModeImpl {

    public void getTableColumnum(String visitId
            , String moduleId
            , String dataId
            , String patientId
            , String columnStatus
            , final FieldListMode.IFieldListener<List<Colnum>> iFieldListener){

        // Precondition: a doctor is logged in, App.project_index is a valid index into the project
        // list, and that project has at least one role, since get(0) is read twice below.
        Doctor.ProjectBean projectBean = App.getDoctor().getProject().get(App.project_index);

        HttpManager.get()
                .url(ApiUrl.POST_COLUME_NUMBER)
                .addParams("projectId", projectBean.getId())
                .addParams("visitId",visitId)
                .addParams("moduleId",moduleId)
                .addParams("roleId",projectBean.getRoleList().get(0).getId())
                .addParams("roleName",projectBean.getRoleList().get(0).getRoleName())
                .addParams("dataId",dataId)
                .addParams("patientId",patientId)
                .addParams("columnStatus",columnStatus)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A NetworkErrorException is shown as the localized network-error text;
                        // any other exception passes its own message through.
                        if ((e instanceof NetworkErrorException)){
                            iFieldListener.onError(Util.getString(R.string.net_error));
                        }else {
                            iFieldListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // optInt yields 0 when "Result" is absent, so a reply without it is
                        // treated as an error.
                        int mCode  = response.optInt("Result");
                        String mErrorMSG = response.optString("ErrorMsg");
                        String mData = response.optString("Data");

                        if (mCode == 1){
                            // The anonymous TypeToken subclass keeps the generic List<Colnum> type
                            // at runtime, so Gson builds Colnum elements rather than maps.
                            Type type = new TypeToken<List<Colnum>>() {
                            }.getType();
                            List<Colnum> colnum = App.getmGson().fromJson(mData, type);
                            iFieldListener.onSuccess(colnum);
                        }else {
                            iFieldListener.onError(mErrorMSG);
                        }
                    }
                });

    }

}
