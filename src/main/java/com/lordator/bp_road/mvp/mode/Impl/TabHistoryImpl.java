/*
 * Loads the value history for one column of a data item in a patient's visit module and passes the
 * list to a listener. It follows the same steps as the image-history loader, but adds columnId and
 * parses into TabHistoryResultBean. The project id comes from the doctor's project at
 * App.project_index, so the doctor must be loaded and that index must be valid. The Result,
 * ErrorMsg and Data fields of the parsed body decide which callback runs, and a null listener
 * silences every outcome.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.TabHistoryBean;
import com.lordator.bp_road.entity.TabHistoryResultBean;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;

import java.util.List;

import okhttp3.Call;

public class TabHistoryImpl {

    public interface LoadDataListener{
        void onSuccess(List<TabHistoryBean> results);
        void onFail(String msg);
    }

    /**
     * columnId is sent alongside the other ids; all six values go out as GET query parameters.
     */
    public void loadTabHistory(String patientId, String visitId, String moduleId, String dataId, String columnId,
                               final LoadDataListener dataListener){
        HttpManager.get().url(ApiUrl.TAB_HISTORY_URL)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("patientId",patientId)
                .addParams("visitId",visitId)
                .addParams("moduleId",moduleId)
                .addParams("dataId", dataId)
                .addParams("columnId", columnId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Logs under the same picTag tag as the image history, so both loaders appear
                // together in a filtered log.
                Log.d("picTag","e:"+e.getMessage());
                if (dataListener != null) {
                    dataListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("picTag","response:"+response);
                TabHistoryResultBean historyResultBean = App.getmGson().fromJson(response, TabHistoryResultBean.class);

                // A null bean, as Gson returns for an empty body, fails with an empty message. Any
                // Result other than 1 fails with the server's ErrorMsg.
                if (historyResultBean == null) {
                    if (dataListener != null) {
                        dataListener.onFail("");
                    }
                    return;
                } else if(historyResultBean.Result != 1){
                    if (dataListener != null) {
                        dataListener.onFail(historyResultBean.ErrorMsg);
                    }
                    return;
                }
                if (dataListener != null) {
                    // Data is passed as Gson built it, so it is null when the reply lacks a Data
                    // field.
                    dataListener.onSuccess(historyResultBean.Data);
                }
            }
        });
    }
}
