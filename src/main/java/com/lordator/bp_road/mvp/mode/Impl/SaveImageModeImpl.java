/*
 * Saves a set of image URLs against a patient's visit module by posting a form, then reports
 * success or failure as display text. The role id comes from Util.getRole() at call time, and the
 * other fields are passed straight through. The reply body arrives as a string and is parsed as
 * JSON here, so network errors and unreadable replies both reach onSaveImageFail.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class SaveImageModeImpl {
    public interface SaveImageLinsener {
        void onSaveImageSucees(String msg);

        void onSaveImageFail(String msg);
    }

    /**
     * imgUrls is sent as one form value, so several URLs must already be joined into a single
     * string by the caller.
     */
    public void saveImage(String visitid, String imgUrls, String moduleId, String projectId, String dataId, String creatUserId, String patientId, final SaveImageLinsener saveImageLinsener) {

        HttpManager
                .postFormBuilder()
                .url(ApiUrl.POST_SAVE_PICTURE)
                .addParams("visitId", visitid)
                .addParams("imgUrls", imgUrls)
                .addParams("moduleId", moduleId)
                .addParams("projectId", projectId)
                .addParams("dataId", dataId)
                .addParams("creatUserId", creatUserId)
                .addParams("patientId", patientId)
                .addParams("roleId", Util.getRole().getId())
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The network-error text is followed by the exception message, and the stack trace
                // is printed as well.
                saveImageLinsener.onSaveImageFail(Util.getString(R.string.net_error) + e.getMessage());
                e.printStackTrace();
            }

            @Override

            public void onResponse(String response, int id) {
                try {

                    T.testLog(LoginModeImpl.class, response);
                    JSONObject responese = new JSONObject(response);
                    int resultCode = responese.optInt("Result");// 1成功0失败

                    // A refusal arrives through onSaveImageFail, as commit_failed plus ErrorMsg.
                    if (resultCode == 1) {
                        // Success reports only the localized commit text; nothing from the reply
                        // is passed on.
                        saveImageLinsener.onSaveImageSucees(Util.getString(R.string.commit_successful));
                    } else {
                        saveImageLinsener.onSaveImageFail(Util.getString(R.string.commit_failed) + responese.optString("ErrorMsg"));
                    }
                } catch (Exception ex) {
                    // A body that is not JSON is printed here and reported through onSaveImageFail.
                    ex.printStackTrace();
                    saveImageLinsener.onSaveImageFail(Util.getString(R.string.commit_failed) + ex.getMessage());
                }

            }
        });

    }
}
