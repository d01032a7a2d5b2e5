/*
 * Fetches the filter options for a project's patient lists: the group list, the status list and
 * the sort definition. Every call sends a GET keyed by Projectid, and the sort call also sends a
 * role id and role name. All three report to one GroupModeLinsenter, each through its own success
 * method (onSucces, onSuccesStatusItem or onSuccesShort). Result == 1 parses Data with Gson; any
 * other value, including a missing Result read as 0, goes to onError with ErrorMsg. On transport
 * failure, a NetworkErrorException becomes the localized net_error text and any other exception
 * passes its own message through.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.accounts.NetworkErrorException;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.GroupItem;
import com.lordator.bp_road.entity.ShortEntity;
import com.lordator.bp_road.entity.StatusItem;
import com.lordator.bp_road.mvp.mode.GroupMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GroupModeImpl implements GroupMode {
    /**
     * Data is parsed as a JSON array of GroupItem. An empty or missing Data makes Gson return null
     * rather than an empty list, so onSucces may receive null.
     */
    @Override
    public void getGroup(String procjectid, final GroupModeLinsenter
            groupModeLinsenter) {
        HttpManager
                .get()
                .url(ApiUrl.GET_GROUP_LIST)
                .addParams("Projectid", procjectid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only android.accounts.NetworkErrorException gets the localized text. Any
                        // other failure, such as an I/O error, shows its raw message, which may be
                        // null.
                        if (e instanceof NetworkErrorException) {
                            groupModeLinsenter.onError(Util.getString(R.string
                                    .net_error));
                        } else {
                            groupModeLinsenter.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int Result = response.optInt("Result");
                        String ErrorMsg = response.optString("ErrorMsg");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            Type type = new TypeToken<List<GroupItem>>() {
                            }.getType();
                            List<GroupItem> item = App.getmGson().fromJson
                                    (Data, type);
                            groupModeLinsenter.onSucces(item);
                        } else {
                            groupModeLinsenter.onError(ErrorMsg);
                        }
                    }
                });

    }

    /**
     * Follows the same flow as getGroup, but Data is parsed as a list of StatusItem and delivered
     * through onSuccesStatusItem. This lets a single listener tell the two responses apart.
     */
    @Override
    public void getStatus(String procjectid, final GroupModeLinsenter
            groupModeLinsenter) {
        HttpManager
                .get()
                .url(ApiUrl.GET_STATUSLIST)
                .addParams("Projectid", procjectid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof NetworkErrorException) {
                            groupModeLinsenter.onError(Util.getString(R.string
                                    .net_error));
                        } else {
                            groupModeLinsenter.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int Result = response.optInt("Result");
                        String ErrorMsg = response.optString("ErrorMsg");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            Type type = new TypeToken<List<StatusItem>>() {
                            }.getType();
                            List<StatusItem> item = App.getmGson().fromJson
                                    (Data, type);
                            groupModeLinsenter.onSuccesStatusItem(item);
                        } else {
                            groupModeLinsenter.onError(ErrorMsg);
                        }
                    }
                });

    }

    /**
     * Data here is a single JSON object mapped to ShortEntity, not a list. roleId and roleName are
     * sent exactly as the caller passes them.
     */
    @Override
    public void getSort(String procjectid, String roleId, String roleName,
                        final GroupMode
                                .GroupModeLinsenter groupModeLinsenter) {
        HttpManager
                .get()
                .url(ApiUrl.GET_PATIENT_PATIENTLISTDDL)
                .addParams("Projectid", procjectid)
                .addParams("roleId", roleId)
                .addParams("roleName", roleName)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof NetworkErrorException) {
                            groupModeLinsenter.onError(Util.getString(R.string
                                    .net_error));
                        } else {
                            groupModeLinsenter.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int Result = response.optInt("Result");
                        String ErrorMsg = response.optString("ErrorMsg");
                        String Data = response.optString("Data");
                        if (Result == 1) {
                            Type type = new TypeToken<ShortEntity>() {
                            }.getType();
                            ShortEntity item = App.getmGson().fromJson
                                    (Data, type);
                            groupModeLinsenter.onSuccesShort(item);
                        } else {
                            groupModeLinsenter.onError(ErrorMsg);
                        }
                    }
                });

    }
}
