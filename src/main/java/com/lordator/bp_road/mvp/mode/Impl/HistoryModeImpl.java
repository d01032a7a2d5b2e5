/*
 * Fetches the list of history entries for one form field, addressed by its data, patient, visit,
 * module, column and row ids, within the currently selected project. projectId is read from the
 * shared App state, so App.getDoctor() and App.project_index must be valid before the call. Result
 * == 1 parses Data into a List<HistoryEntity> for onSuccess; any other Result, and any transport
 * failure, goes to onError.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.accounts.NetworkErrorException;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseIMode;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.HistoryEntity;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HistoryModeImpl {


    /**
     * Every id is passed through as given, and only projectId is looked up. An App.project_index
     * outside the doctor's project list throws before the request is built.
     */
    public void getHistoryInfo(String dataId, String patientId,
                               String visitId, String moduleId, String columnId,
                               String rowId,
                               final
                               IHistoryListener<List<HistoryEntity>>
                                       listIHistoryListener) {
        HttpManager
                .get()
                .url(ApiUrl.GET_COLUME_HISTORY)
                .addParams("projectId", App
                        .getDoctor().getProject().get(App
                                .project_index).getId())
                .addParams("dataId", dataId)
                .addParams("patientId", patientId)
                .addParams("visitId", visitId)
                .addParams("moduleId", moduleId)
                .addParams("columnId", columnId)
                .addParams("rowId", rowId)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A NetworkErrorException becomes the localized net_error text; any other
                        // exception forwards its own message, which may be null.
                        if (e instanceof NetworkErrorException) {
                            listIHistoryListener.onError
                                    (Util
                                            .getString(R.string.net_error));
                        } else {
                            listIHistoryListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int Result = response.optInt("Result");
                        String ErrorMsg = response.optString("ErrorMsg");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            // An empty or missing Data makes Gson return null, and that null is
                            // passed to onSuccess unchanged.
                            Type type = new
                                    TypeToken<List<HistoryEntity>>() {
                                    }.getType();
                            List<HistoryEntity> item =
                                    App.getmGson().fromJson
                                            (Data, type);
                            listIHistoryListener.onSuccess(item);
                        } else {
                            listIHistoryListener.onError(ErrorMsg);
                        }
                    }
                });
    }

    /**
     * Declares no methods of its own; the onSuccess and onError used above come from
     * BaseIMode.Iinterface.
     */
    public interface IHistoryListener<T> extends BaseIMode.Iinterface<T> {
    }
}
