/*
 * Loads the image history for one data item in a patient's visit module and passes the list to a
 * listener. The project id comes from the doctor's project at App.project_index, so the doctor
 * must be loaded and that index must be valid. Gson parses the whole reply body into
 * PicHistoryResultBean, and its Result, ErrorMsg and Data fields decide the outcome. Each callback
 * is skipped when the listener is null.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.PicHistoryBean;
import com.lordator.bp_road.entity.PicHistoryResultBean;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;

import java.util.List;

import okhttp3.Call;

public class PicHistoryImpl {

    public interface LoadDataListener{
        void onSuccess(List<PicHistoryBean> results);
        void onFail(String msg);
    }

    /**
     * The four ids and the project id travel as GET query parameters. dataListener may be null.
     */
    public void loadPicHistory(String patientId, String visitId, String moduleId, String dataId,
                               final LoadDataListener dataListener){
        HttpManager.get().url(ApiUrl.PIC_HISTORY_URL)
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId())
                .addParams("patientId",patientId)
                .addParams("visitId",visitId)
                .addParams("moduleId",moduleId)
                .addParams("dataId", dataId)
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("picTag","e:"+e.getMessage());
                if (dataListener != null) {
                    dataListener.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("picTag","response:"+response);
                PicHistoryResultBean historyResultBean = App.getmGson().fromJson(response, PicHistoryResultBean.class);

                // A null bean, which Gson yields for an empty body, fails with an empty message.
                // Any Result other than 1 fails with the server's ErrorMsg.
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
                    // Data is handed over as Gson built it, so it is null when the reply has no
                    // Data field.
                    dataListener.onSuccess(historyResultBean.Data);
                }
            }
        });
    }
}
