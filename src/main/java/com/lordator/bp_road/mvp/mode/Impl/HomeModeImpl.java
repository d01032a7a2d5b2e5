/*
 * Fetches home-screen data and paged hospital lists from the server and hands the parsed result to
 * a listener. Each method maps an integer type to an endpoint and sends a GET request with user
 * and project ids. It then reads Result, Data and ErrorMsg from the JSON reply. The same type is
 * captured by the callback and later chooses the entity class for Data and the success method to
 * call, so the two switches in each method must stay in step. Network errors, Result 0 and parse
 * errors all go to one failure callback as display text.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.CraHosListEntity;
import com.lordator.bp_road.entity.CraHosQuesListEntity;
import com.lordator.bp_road.entity.HomeCraData;
import com.lordator.bp_road.entity.HomeData;
import com.lordator.bp_road.entity.HomePiData;
import com.lordator.bp_road.entity.HosListEntity;
import com.lordator.bp_road.mvp.mode.HomeMode;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeModeImpl implements HomeMode {
    @Override
    public void getHomeData(String userId, String projectId, String RoleId, final int type, final HomeModeLinsener homeModeLinsener) {
        // The default branch returns, so a request is only built when url holds one of the three
        // endpoints.
        String url;
        switch (type) {
            case 1:
                url = ApiUrl.HOMEDATA_URL;
                break;
            case 2:
                url = ApiUrl.HOME_PI_REPORT_URL;
                break;
            case 3:
                url = ApiUrl.HOME_CRA_REPORT_URL;
                break;
            // Types outside 1 to 3 are only logged: no request is sent and the listener hears
            // nothing, so callers must pass 1, 2 or 3.
            default:
                Log.i("HomeModeImpl", "getHomeData: type=" + type);
                return;
        }
        // The three ids go out as query parameters named userId, projectId and roleId. The
        // callback runs later, so type and the listener are final in order to be captured.
        HttpManager.get().url(url)
                .addParams("userId", userId)
                .addParams("projectId", projectId)
                .addParams("roleId", RoleId)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception text is appended to the localized network-error string, so
                        // the user sees that string followed by the library's message.
                        homeModeLinsener.homeFail(Util.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // optInt and optString do not throw. A missing Result reads as 0 and takes
                        // the failure branch, and a missing Data or ErrorMsg reads as an empty
                        // string.
                        int result = response.optInt("Result");
                        String data = response.optString("Data");
                        String errorMsg = response.optString("ErrorMsg");
                        // Only 0 and 1 are handled; a reply with any other Result calls no
                        // listener method.
                        switch (result) {
                            case 0:
                                homeModeLinsener.homeFail(errorMsg);
                                break;
                            case 1:
                                // Gson errors from a malformed Data string are caught here and
                                // reported as the resolve-error text, without the exception
                                // message.
                                try {
                                    // This is the type captured from the call, so a request sent
                                    // with type 2 is always parsed as HomePiData and delivered to
                                    // homePiSucess.
                                    switch (type) {
                                        case 1:
                                            // Gson returns null for an empty string, so when Data
                                            // is absent homeSucess receives null rather than an
                                            // error.
                                            HomeData homeData = App.getmGson().fromJson(data, HomeData.class);
                                            homeModeLinsener.homeSucess(homeData);
                                            break;
                                        case 2:
                                            HomePiData homePiData = App.getmGson().fromJson(data, HomePiData.class);
                                            homeModeLinsener.homePiSucess(homePiData);
                                            break;
                                        case 3:
                                            HomeCraData homeCraData = App.getmGson().fromJson(data, HomeCraData.class);
                                            homeModeLinsener.homeCraSucess(homeCraData);
                                            break;
                                    }
                                } catch (Exception e) {
                                    homeModeLinsener.homeFail(Util.getString(R.string.resolve_error));
                                }
                                break;
                        }
                    }
                });
    }


    @Override
    public void getHosList(final String userId, final String projectId, final int pageIndex, final int pageSize, final int type, final HomePiHosListLisener linsener) {
        String url;
        switch (type) {
            case 1:
                url = ApiUrl.HOME_PI_HOS_LIST_URL;
                break;
            case 2:
                url = ApiUrl.HOME_CRA_HOS_VISIT_LIST_URL;
                break;
            case 3:
                url = ApiUrl.HOME_CRA_HOS_QUESTION_LIST_URL;
                break;
            // An unknown type is logged and dropped, as in getHomeData.
            default:
                Log.i("HomeModeImpl", "getHosList: type=" + type);
                return;
        }
        HttpManager.get()
                .url(url)
                .addParams("userId", userId)
                .addParams("projectId", projectId)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        linsener.fail(Util.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String data = response.optString("Data");
                        String errorMsg = response.optString("ErrorMsg");
                        switch (result) {
                            case 0:
                                linsener.fail(errorMsg);
                                break;
                            case 1:
                                // Unlike getHomeData, an empty or absent Data on success is
                                // reported as no_data before any parsing is tried.
                                if (TextUtils.isEmpty(data)) {
                                    linsener.fail(Util.getString(R.string.no_data));
                                    return;
                                }
                                try {
                                    switch (type) {
                                        case 1:
                                            HosListEntity hosListEntity = App.getmGson().fromJson(data, HosListEntity.class);
                                            // pageIndex is echoed with every result so the
                                            // receiver can tell a first page from a later one.
                                            linsener.success(hosListEntity,pageIndex);
                                            break;
                                        case 2:
                                            // The CRA variants read Data as a JSON array through a
                                            // TypeToken, which keeps the element type. The PI
                                            // variant reads Data as a single object.
                                            List<CraHosListEntity> craHosListEntities = App.getmGson().fromJson(data, new TypeToken<List<CraHosListEntity>>() {
                                            }.getType());
                                            linsener.craHosSuccess(craHosListEntities,pageIndex);
                                            break;
                                        case 3:
                                            List<CraHosQuesListEntity> craHosQuesListEntities = App.getmGson().fromJson(data, new TypeToken<List<CraHosQuesListEntity>>() {
                                            }.getType());
                                            linsener.craQuesHosSuccess(craHosQuesListEntities,pageIndex);
                                            break;
                                    }
                                } catch (Exception e) {
                                    // Any parse error for the three shapes ends here as the
                                    // resolve-error text.
                                    linsener.fail(Util.getString(R.string.resolve_error));
                                }
                                break;
                        }
                    }
                });
    }
}
