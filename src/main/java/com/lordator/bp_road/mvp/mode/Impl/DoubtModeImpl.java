/*
 * Replaces a doubtful image record by posting form fields to POST_REPLEATE_PICTURE, and reports
 * the outcome to a BaseIMode.Iinterface<String> as a localized message. The role id comes from the
 * first role of the project chosen by App.project_index, and the user id comes from the logged-in
 * doctor in App, so both must be set before the call.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseIMode;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class DoubtModeImpl {

    /**
     * Precondition: App.getDoctor() must be non-null, App.project_index must be a valid index and
     * that project's role list must be non-empty, or the parameter lookups throw before any
     * request is made. isNotImgRecord is sent as its decimal text, so 1 becomes "1".
     */
    public void replaceDoubtImag(String newImgUrls, String oldImaid,String userId,int isNotImgRecord, final BaseIMode.Iinterface<String> stringIinterface){
        HttpManager.postFormBuilder().url(ApiUrl.POST_REPLEATE_PICTURE)
                .addParams("newImgUrls",newImgUrls)
                .addParams("oldImgId",oldImaid)
                .addParams("roleId",App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId())
                .addParams("isNotImgRecord",String.valueOf(isNotImgRecord))
                .addParams("userId",App.getDoctor().getUserId())
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error text is the net_error string followed directly by the exception
                // message.
                stringIinterface.onError(Util.getString(R.string.net_error) + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    T.testLog(LoginModeImpl.class,response);
                    JSONObject jo = new JSONObject(response);
                    // Result 1 gives commit_successful; any other value, including 0 for a missing
                    // Result, gives commit_failed followed by the server's ErrorMsg.
                    if(jo.optInt("Result")==1){
                        stringIinterface.onSuccess(Util.getString(R.string.commit_successful));
                    }else{
                        stringIinterface.onError(Util.getString(R.string.commit_failed) + jo.optString("ErrorMsg"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON is printed and reported as a failed commit.
                    e.printStackTrace();
                    stringIinterface.onError(Util.getString(R.string.commit_failed));
                }

            }
        });
    }

}
