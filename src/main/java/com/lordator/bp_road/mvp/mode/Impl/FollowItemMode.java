/*
 * Fetches paged lists of follow-up items from three server endpoints and hands them to a
 * caller-supplied FollowItemLinsener. Each method builds an HTTP GET from the search text, the
 * group filter, the page index and the current user and project, which it reads from the shared
 * App state (App.getDoctor() and App.project_index). The page size is fixed at 10. The response's
 * Result field picks the path: 1 parses Data into a List<FollowItem>, reported as a first page
 * when the index is "1" and as a further page otherwise, and any other value reports ErrorMsg.
 * Transport errors go to homeFail with the exception message.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.FollowItem;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FollowItemMode {
    /**
     * Requests the unsubmitted data list for the current user, scoped to the first role of the
     * selected project. The listener is answered later, on the HTTP callback, through one of its
     * three methods, so the caller must not expect a result when this returns.
     */
    public void getFollowItemNew(String GroupValue, String caseType, String
            TextValue, final String index, final FollowItemLinsener
                                         followItemLinsener) {
        // The label "全部" is not sent as a group name; it is replaced by an empty GroupValue.
        // GroupValue must be non-null, because equals is called on it.
        if (GroupValue.equals("全部")) {
            GroupValue = "";
        }

        // Only the first role in the selected project's role list is used. A missing doctor, an
        // App.project_index outside the project list or an empty role list makes this chain throw
        // before any request is sent.
        String roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        String parentRoleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getParentName();
        String roleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();

        // pageSize is always "10" and VisitValue is always empty. pageIndex is the caller's index
        // string passed on unchanged.
        HttpManager
                .get()
                .url(ApiUrl.GET_UNSUBMITTED_DATAS)
                .addParams("GroupValue", GroupValue)
                .addParams("UserId", App.getDoctor().getUserId())
                .addParams("TextValue", TextValue)
                .addParams("VisitValue", "")
                .addParams("pageIndex", index)
                .addParams("pageSize", "10")
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId().toString())
                .addParams("roleId",roleId)
                .addParams("roleName",roleName)
                .addParams("parentRoleName",parentRoleName)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures forward the exception's own message, which can be
                        // null.
                        followItemLinsener.homeFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("MessageMode", "onResponse: " + response
                                .toString());
                        // optInt returns 0 when Result is missing or not numeric, so a malformed
                        // reply takes the error branch below.
                        int Result = response.optInt("Result");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            // optString gives "" for a missing Data, and Gson returns null for
                            // empty input. The null check below turns that into an empty list, so
                            // the success callbacks never receive null from this branch.
                            List<FollowItem> homeHttpItems = App
                                    .getmGson().fromJson(Data, new
                                            TypeToken<List<FollowItem>>() {
                                            }.getType());
                            if (homeHttpItems == null) {
                                homeHttpItems = new ArrayList<>();
                            }
                            // The index is compared as a string, so "1" goes to homeSucess while
                            // "2", or even "01", goes to homeSucessMore.
                            if (index.equals("1")) {
                                followItemLinsener.homeSucess
                                        (homeHttpItems);
                            } else {
                                followItemLinsener.homeSucessMore
                                        (homeHttpItems);
                            }
                        } else {
                            // A reply without ErrorMsg reaches homeFail with an empty string.
                            String ErrorMsg = response.optString("ErrorMsg");
                            followItemLinsener.homeFail(ErrorMsg);
                        }
                    }
                });
    }

    /**
     * Same parameters, paging and response handling as getFollowItemNew, but the request goes to
     * the unsubmitted task list endpoint.
     */
    public void getFollowItemNew101(String GroupValue, String caseType, String
            TextValue, final String index,
                                    final FollowItemLinsener
                                            followItemLinsener) {
        if (GroupValue.equals("全部")) {
            GroupValue = "";
        }

        // These values come from the same first role as in getFollowItemNew, so a project without
        // roles throws here too.
        String roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
        String parentRoleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getParentName();
        String roleName = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getRoleName();

        HttpManager
                .get()
                .url(ApiUrl.GET_UNSUBMITTED_TASKLIST)
                .addParams("GroupValue", GroupValue)
                .addParams("UserId", App.getDoctor().getUserId())
                .addParams("TextValue", TextValue)
                .addParams("VisitValue", "")
                .addParams("pageIndex", index)
                .addParams("pageSize", "10")
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId().toString())
                .addParams("roleId",roleId)
                .addParams("roleName",roleName)
                .addParams("parentRoleName",parentRoleName)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        followItemLinsener.homeFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("MessageMode", "onResponse: " + response
                                .toString());
                        int Result = response.optInt("Result");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            List<FollowItem> homeHttpItems = App
                                    .getmGson().fromJson(Data, new
                                            TypeToken<List<FollowItem>>() {
                                            }.getType());
                            if (homeHttpItems == null) {
                                homeHttpItems = new ArrayList<>();
                            }
                            if (index.equals("1")) {
                                followItemLinsener.homeSucess
                                        (homeHttpItems);
                            } else {
                                followItemLinsener.homeSucessMore
                                        (homeHttpItems);
                            }
                        } else {
                            String ErrorMsg = response.optString("ErrorMsg");
                            followItemLinsener.homeFail(ErrorMsg);
                        }
                    }
                });
    }


    /**
     * Queries the follow-remind endpoint with the same group, text, user, page and project
     * parameters but without any role parameters. It therefore does not depend on the project
     * having a role list.
     */
    public void getFollowItem(String GroupValue, String TextValue, final
    String
            index, final
                              FollowItemLinsener followItemLinsener) {
        if (GroupValue.equals("全部")) {
            GroupValue = "";
        }
        HttpManager
                .get()
                .url(ApiUrl.FOLLOW_REMIND)
                .addParams("GroupValue", GroupValue)
                .addParams("UserId", App.getDoctor().getUserId())
                .addParams("TextValue", TextValue)
                .addParams("VisitValue", "")
                .addParams("pageIndex", index)
                .addParams("pageSize", "10")
                .addParams("projectId", App.getDoctor().getProject().get(App.project_index).getId().toString())
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        followItemLinsener.homeFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("MessageMode", "onResponse: " + response
                                .toString());
                        int Result = response.optInt("Result");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            List<FollowItem> homeHttpItems = App
                                    .getmGson().fromJson(Data, new
                                            TypeToken<List<FollowItem>>() {
                                            }.getType());
                            if (homeHttpItems == null) {
                                homeHttpItems = new ArrayList<>();
                            }
                            if (index.equals("1")) {
                                followItemLinsener.homeSucess
                                        (homeHttpItems);
                            } else {
                                followItemLinsener.homeSucessMore
                                        (homeHttpItems);
                            }
                        } else {
                            String ErrorMsg = response.optString("ErrorMsg");
                            followItemLinsener.homeFail(ErrorMsg);
                        }
                    }
                });
    }

    /**
     * Shared by all three fetches. homeSucess receives page "1", homeSucessMore receives later
     * pages, and homeFail receives either the server's ErrorMsg or an exception message.
     */
    public interface FollowItemLinsener {
        void homeSucess(List<FollowItem> item);

        void homeSucessMore(List<FollowItem> item);

        void homeFail(String msg);
    }
}
