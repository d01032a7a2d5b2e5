/*
 * Fetches the projects available to a user with one GET request and returns them as a list of
 * SelectProject. The reply's Result decides the branch: 1 parses Data with the shared Gson from
 * App, and any other value forwards ErrorMsg. Network errors pass the raw exception message.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.SelectProject;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectProjectImpl {
    public interface IListening{
        void onSelectProjectSuccess(List<SelectProject> selectProjects);
        void onFail(String msg);
    }
    public void getProject(String userid, final IListening iListening){
        HttpManager.get().url(ApiUrl.GET_PROJECT)
                .addParams("userId",userid)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iListening.onFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int result = response.optInt("Result");
                        String errorMsg = response.optString("ErrorMsg");
                        String data = response.optString("Data");
                        Log.i("jsc", "onResponse: "+data);
                        // A missing Result reads as 0 and so fails, with an empty message when
                        // ErrorMsg is also missing.
                        if(result==1){
                            // The anonymous TypeToken subclass keeps the List element type at
                            // runtime, so Gson builds SelectProject objects and not maps.
                            Type type = new TypeToken<List<SelectProject>>(){}.getType();
                           List<SelectProject> projects = App.getmGson().fromJson(data, type);
                            iListening.onSelectProjectSuccess(projects);
                        }else {
                            iListening.onFail(errorMsg);
                        }
                    }
                });
    }
}
