/*
 * Asks the server for an integer visit type for a data id within the doctor's currently selected
 * project, and reports the outcome through a BaseLoadListener. The project id comes from App's
 * doctor and project_index. The reply is read as JSON: Result equal to 1 gives success with Data,
 * any other Result gives fail with ErrorMsg, a null reply gives fail with an empty message, and a
 * transport failure goes to error. The single instance is created on the first getInstance call.
 */
package com.lordator.bp_road.ui.widget;

import com.lordator.bp_road.App;
import com.lordator.bp_road.base.BaseLoadListener;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.Doctor;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.tools.L;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class VisitLoadMode {
    private static VisitLoadMode mode;

    private VisitLoadMode() {
    }

    public static VisitLoadMode getInstance() {
        if (mode == null)
            mode = new VisitLoadMode();
        return mode;
    }

    public void loadVisitType(String dataId, final BaseLoadListener<Integer> loadListener) {
        // The project id stays empty when there is no doctor, no project list, or project_index is
        // outside the list, and it is still sent.
        String projectId = "";
        Doctor doctor = App.getDoctor();
        if (doctor != null) {
            List<Doctor.ProjectBean> project = doctor.getProject();
            if (project != null && App.project_index >= 0 && App.project_index < project.size()) {
                projectId = project.get(App.project_index).getId();
            }
        }
        L.d("visitTag", "projectId:" + projectId);
        L.d("visitTag", "dataId:" + dataId);

        HttpManager.get()
                .url(ApiUrl.GET_VISIT_TYPE)
                .addParams("projectId",projectId)
                .addParams("dataId",dataId)
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The listener may be null, and in that case every outcome is dropped.
                if(loadListener!=null)
                    loadListener.error(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (response == null) {
                    if (loadListener != null)
                        loadListener.fail("");
                    return;
                }
                // optInt gives 0 for a missing or non-numeric key, so a reply without Result
                // counts as failure. For example {"Result":1,"Data":3} calls success(3), while
                // {"Result":0,"ErrorMsg":"x"} calls fail("x").
                int Result = response.optInt("Result");
                int data = response.optInt("Data");
                String errorMsg = response.optString("ErrorMsg");
                if (Result != 1) {
                    if (loadListener != null)
                        loadListener.fail(errorMsg);
                    return;
                }
                if (loadListener != null) {
                    loadListener.success(data);
                }

            }
        });

    }
}
