/*
 * Wraps three GET requests for the query-management screens: a paged question list, the visit
 * statuses of a project and the question statuses of a project. Each reads Result, ErrorMsg and
 * Data from the JSON reply and parses Data into a typed list with the shared Gson from App. The
 * paged request takes the project, user and first role from the doctor held in App at
 * App.project_index. It routes results by page number so the caller can replace or extend its
 * list. The two status requests need only a project id.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseIMode;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.QueryManagerEntity;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.entity.VisitListEntity;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class QueryManagerMode {
    /**
     * This fetches the question list filtered by visit name, hospital, search text, question
     * status and column status. questionid is sent as visitName, queNum as textValue and flagState
     * as columnStatus.
     */
    public void getPatientFollowDetail(String visitid, String questionid, String queNum, String QStatus, final int pageIndex, String flagState, String hosid, final IQueryManagerListener iQueryManagerListener) {
        // The doctor must be loaded, App.project_index must be a valid index into its projects,
        // and that project must have at least one role. The first role supplies both roleName and
        // roleId.
        Doctor.ProjectBean project = App.getDoctor().getProject().get(App.project_index);
        HttpManager.get().url(ApiUrl.GET_QUESTIONLIST)
                .addParams("projectId", project.getId())
                .addParams("userId", App.getDoctor().getUserId())
                .addParams("visitName", questionid)
                .addParams("hosId", hosid)
                .addParams("textValue", queNum)
                .addParams("roleName", project.getRoleList().get(0).getRoleName())
                .addParams("roleId", project.getRoleList().get(0).getId())
                .addParams("QStatus", QStatus)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", "10")
                .addParams("columnStatus", flagState)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures pass the raw exception message.
                        iQueryManagerListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");
                        String data = response.optString("Data");
                        Log.i("CaseFragment", "onResponse: " + data);
                        // A missing Result reads as 0 and fails with ErrorMsg. Values other than 0
                        // and 1 get the code_not_conform_rules text.
                        switch (result) {
                            case 0:
                                iQueryManagerListener.onError(errorMsg);
                                break;
                            case 1:
                                Type type = new TypeToken<List<QueryManagerEntity>>() {
                                }.getType();
                                if (App.getmGson() != null) {
                                    try {
                                        List<QueryManagerEntity> entitys = App.getmGson().fromJson(data, type);
                                        // A pageIndex of 1 or less goes to onSuccess so the list
                                        // is replaced. Later pages go to onPageNext; for example,
                                        // pageIndex 2 delivers items 11 to 20 through onPageNext.
                                        if (pageIndex > 1) {
                                            iQueryManagerListener.onPageNext(entitys);
                                        } else {
                                            iQueryManagerListener.onSuccess(entitys);
                                        }

                                    } catch (Exception e) {
                                        // Parse errors report the resolve-error text followed by
                                        // the Gson message.
                                        iQueryManagerListener.onError(Util.getString(R.string.resolve_error) + e.getMessage());
                                    }
                                }
                                break;
                            default:
                                iQueryManagerListener.onError(Util.getString(R.string.code_not_conform_rules));
                                break;

                        }
                    }
                });
    }

    /**
     * Loads a project's visits for the status filters. The project id is sent under the name
     * Projectid, with a capital P.
     */
    public void getVisitStatus(String procjectid, final IQueryManagerStatusListener<List<VisitListEntity>> iQueryManagerStatusListener) {
        Log.e("getVisitStatus", "getVisitStatus");
        HttpManager.get().url(ApiUrl.GET_QUESTION_VISIT_STATUS)
                .addParams("Projectid", procjectid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only NetworkErrorException, the Android accounts class imported above,
                        // gets the localized network text. Every other exception passes its own
                        // message.
                        if (e instanceof NetworkErrorException)
                            iQueryManagerStatusListener.onError(Util.getString(R.string.net_error));
                        else iQueryManagerStatusListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");

                        String data = response.optString("Data");
                        // Any Result other than 1, including a missing one, forwards ErrorMsg.
                        if (result == 1) {
                            Type type = new TypeToken<List<VisitListEntity>>() {
                            }.getType();
                            List<VisitListEntity> status = App.getmGson().fromJson(data, type);
                            iQueryManagerStatusListener.onSuccess(status);
                        } else {
                            iQueryManagerStatusListener.onError(errorMsg);
                        }
                    }
                });
    }

    /**
     * Its callbacks come from BaseIMode.Iinterface; getVisitStatus uses onSuccess and onError.
     */
    public interface IQueryManagerStatusListener<T> extends BaseIMode.Iinterface<T> {

    }

    /**
     * Fixes the element type to QueryManagerEntity. onSuccess, onPageNext and onError are
     * inherited from BaseIMode.Iinterface.
     */
    public interface IQueryManagerListener extends BaseIMode.Iinterface<List<QueryManagerEntity>> {

    }

    /**
     * Follows the same flow as getVisitStatus, but for question statuses, and reports through its
     * own listener interface.
     */
    public void getQustionStatus(String procjectid, final IQueryManagerQuestionListener<List<StatusItem>> iQueryManagerQuestionListener) {
        HttpManager.get().url(ApiUrl.GET_QUESTION_STATUS)
                .addParams("Projectid", procjectid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof NetworkErrorException)
                            iQueryManagerQuestionListener.onManagerQuestionError(Util.getString(R.string.net_error));
                        else iQueryManagerQuestionListener.onManagerQuestionError(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");

                        String data = response.optString("Data");
                        if (result == 1) {
                            Type type = new TypeToken<List<StatusItem>>() {
                            }.getType();
                            List<StatusItem> status = App.getmGson().fromJson(data, type);
                            iQueryManagerQuestionListener.onManagerQuestionStatus(status);
                        } else {
                            iQueryManagerQuestionListener.onManagerQuestionError(errorMsg);
                        }
                    }
                });
    }

    /**
     * A plain two-method callback; unlike the other listeners here, it does not extend
     * BaseIMode.Iinterface.
     */
    public interface IQueryManagerQuestionListener<T> {
        public void onManagerQuestionError(String e);

        public void onManagerQuestionStatus(T s);
    }

}
