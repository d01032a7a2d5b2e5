package com.lordator.bp_road.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.ui.activity.AddPatientActivity;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Fetches per-user project configuration and profile data from the server and hands results to
 * callers through callback interfaces. pushConfigNetwork downloads the menu config for the
 * selected project, caches the raw JSON in shared preferences under GET_CONFIG_MENU_XC and copies
 * AliAppcode and TencentSign into static fields of AddPatientActivity; readSp later rebuilds the
 * RAConfig from that cache. getProjectIsUpdate asks whether a menu version is stale, and
 * setUpdateUser reloads the Doctor profile. Every request reads the current doctor from App, and
 * the two menu requests also need App.project_index to point at a project.
 */
public class ConfigInfoManager {

    /**
     * Single-result callback; getProjectIsUpdate calls it with null as a bare signal,
     * setUpdateUser with the parsed Doctor.
     */
    public interface ILister<T>{
        void onUpdateOk(T data);
    }

    /**
     * onConfigMenOk receives the parsed config and always an empty content string; onFailConfigMen
     * receives a localized error text.
     */
    public interface MonitorConfig {
        void onConfigMenOk(RAConfig raConfig, String content);

        void onFailConfigMen(String errorMsg);
    }

    /**
     * 更新菜单
     */
    public static void pushConfigNetwork(final Context context, final MonitorConfig monitor) {
        // With no user id nothing is sent and no callback fires, so the caller gets neither
        // success nor failure.
        if(App.getDoctor().getUserId() != null){
            HttpManager.get().url(ApiUrl.CONFIG_XC_MENU) //
                    .addParams("userId",App.getDoctor().getUserId())
                    .addParams("source", "2")
                    .addParams("projectId", ((Doctor.ProjectBean) App.getDoctor().getProject().get(App.project_index)).getId())
                    .build()//
                    .execute(new JsonCallBack() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (monitor == null) {
                                return;
                            }
                            monitor.onFailConfigMen(Util.getString(R.string.pull_config_failed));

                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            // optInt and optString fall back to 0 and an empty string for missing
                            // keys, so a reply without Result lands in the failure branch.
                            final int Result = response.optInt("Result");
                            final String errorMsg = response.optString("ErrorMsg");
                            final String data = response.optString("Data");
                            Log.i("jsc", "data:" + data);
                            // Result 1 carries config, 10 means no update is needed and is ignored
                            // without any callback, anything else reports a failure.
                            if (Result == 1) {
                                // On Android, optString turns a JSON null Data into the text null,
                                // hence the extra check.
                                if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                                    final RAConfig mRaConfig = App.getmGson().fromJson(data, RAConfig.class);
                                    //保存在本地
                                    BGSharedPreference.put(context, "GET_CONFIG_MENU_XC", data);
                                    if (monitor == null) {
                                        return;
                                    }
                                    AddPatientActivity.AliAppcode = mRaConfig.getAliAppcode();
                                    AddPatientActivity.TencentSign = mRaConfig.getTencentSign();
                                    monitor.onConfigMenOk(mRaConfig, "");
                                } else {
                                    if (monitor != null) {
                                        monitor.onFailConfigMen(Util.getString(R.string.not_pulled_config));
                                    }
                                }
                            } else if (Result == 10) {//不需要更新菜单
                            } else {
                                if (monitor != null) {
                                    monitor.onFailConfigMen(Util.getString(R.string.pull_config_failed));
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 检查当前项目菜单是否需要更新
     */
    public static void getProjectIsUpdate(String versionable, final  ILister iLister) {
        // An empty or null version is sent as 0.0, while a value such as 1.2 is sent unchanged.
        String preversion =TextUtils.isEmpty(versionable)?"0.0":versionable;
        HttpManager.get().url(ApiUrl.GET_MENU_UPDATE) //
                .addParams("projectId",((Doctor.ProjectBean) App.getDoctor().getProject().get(App.project_index)).getId())
                .addParams("projectVersion",preversion)
                .build()//
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged and the listener is not told, so callers cannot
                        // tell a failure from no update.
                        Log.i("jsc", "onResponse: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("jsc", "onResponse: " + response.toString());
                       // Only Result 1 with Data 1 fires the listener; any other reply is silent.
                       if(response.optInt("Result")==1){
                           if(response.optInt("Data")==1){
                               iLister.onUpdateOk(null);
                           }
                       }
                    }
                });
    }


    /**
     * Reloads the logged-in doctor's profile; needs a user id but not a selected project.
     */
    public static void setUpdateUser(final ILister<Doctor> lister) {
        HttpManager.get().url(ApiUrl.CONFIG_LOGIN_INFO) //
                .addParams("userId",App.getDoctor().getUserId())
                .addParams("source", "2")
                .build()//
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("jsc", "onResponse: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("jsc", "onResponse: " + response.toString());
                        if(response.optInt("Result")==1){
                            String data = response.optString("Data");
                            // Gson returns null for an empty Data string, which the null check
                            // below skips, so the listener only ever gets a parsed Doctor.
                            Type type =new TypeToken<Doctor>(){}.getType();
                            Doctor doctor = App.getmGson().fromJson(data,type);
                            if (doctor != null) lister.onUpdateOk(doctor);
                        }
                    }
                });
    }

    /**
     * Rebuilds the config cached by pushConfigNetwork; returns null when nothing has been cached
     * yet.
     */
    public static RAConfig readSp(Context context) {
        RAConfig RAConfig =null;
        String ss = (String) BGSharedPreference.get(context, "GET_CONFIG_MENU_XC", "");
        if (!TextUtils.isEmpty(ss)) {
            RAConfig = App.getmGson().fromJson(ss, RAConfig.class);
        }
        return RAConfig;
    }
}
