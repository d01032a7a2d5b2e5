/*
 * Stores patient picture records: addImage creates one and EditImage edits one, both as PUT
 * requests to the ADDPATIENTPICTUR address built with the library's HttpManager. Both send the
 * image URL, visit, patient and doctor ids, menu id and name and a remark, plus the token and
 * device taken from ConciseManager. EditImage also sends PictureIds. The reply's Result field
 * chooses between the success and failure callbacks, and the success callbacks carry no payload.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.AddPictureMode;
import com.chen.concise.ConciseManager;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import okhttp3.Call;

import org.json.JSONObject;

public class AddPictureModeImpl implements AddPictureMode {

    /**
     * The device value is read from ConciseManager here, while the follow-up visit requests send
     * the literal tag "and".
     */
    @Override
    public void addImage(String ImgUrl, String visitid, String PatientId, String DoctorId, String menuId,String MenuName,String remark, final AddPictureLinsener addPictureLinsener) {
        HttpManager.put().url(ApiUrl.ADDPATIENTPICTUR)
                .addParams("ImgUrl",ImgUrl)
                .addParams("VisitId",visitid)
                .addParams("PatientId",PatientId)
                .addParams("DoctorId",DoctorId)
                .addParams("MenuId",menuId)
                .addParams("MenuName",MenuName)
                .addParams("Remark",remark)
                .addParams("token", ConciseManager.getBuilders().getToken())
                .addParams("device",ConciseManager.getBuilders().getDevice())
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    // Transport errors pass on the exception's own message, not a localized
                    // string.
                    addPictureLinsener.onAddImageFail(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                try {
                    // optInt turns a missing or non-numeric Result into 0, which takes the failure
                    // branch with ErrorMsg, or an empty string if that key is absent.
                    int result = response.optInt("Result");
                    String data = response.optString("Data");
                    String errormessage = response.optString("ErrorMsg");

                        // Only 1 and 0 are handled: a Result of, say, 2 or -1 calls neither
                        // listener method, so the caller gets no callback for that reply.
                        switch (result){
                            case 1:
                                addPictureLinsener.onAddImaeSucees();
                                break;
                            case 0:
                                addPictureLinsener.onAddImageFail(errormessage);
                                break;
                        }


                } catch (Exception e) {
                    // An exception thrown while reading the reply or inside a listener callback is
                    // reported as resolve_error.
                    addPictureLinsener.onAddImageFail(Util.getString(R.string.resolve_error));
                }

            }
        });
    }

    /**
     * Sends the same address and fields as addImage and adds PictureIds; the reply is handled the
     * same way.
     */
    @Override
    public void EditImage(String ImgUrl, String visitid, String PatientId, String DoctorId, String menuId, String MenuName, String remark, String PictureIds,final EditPictureLinsener editPictureLinsener) {
        HttpManager.put().url(ApiUrl.ADDPATIENTPICTUR)
                .addParams("ImgUrl",ImgUrl)
                .addParams("VisitId",visitid)
                .addParams("PatientId",PatientId)
                .addParams("DoctorId",DoctorId)
                .addParams("MenuId",menuId)
                .addParams("MenuName",MenuName)
                .addParams("Remark",remark)
                .addParams("PictureIds",PictureIds)
                .addParams("token", ConciseManager.getBuilders().getToken())
                .addParams("device",ConciseManager.getBuilders().getDevice())
                .build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                editPictureLinsener.onEditImageFail(e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response, int id) {

                try {
                    int result = response.optInt("Result");
                    String data = response.optString("Data");
                    String errormessage = response.optString("ErrorMsg");

                    // Uses the same 1/0 dispatch as addImage; any other Result value produces no
                    // callback.
                    switch (result){
                        case 1:
                            editPictureLinsener.onEditImaeSucees();
                            break;
                        case 0:
                            editPictureLinsener.onEditImageFail(errormessage);
                            break;
                    }


                } catch (Exception e) {
                    editPictureLinsener.onEditImageFail(Util.getString(R.string.resolve_error));
                }
            }
        });
    }
}
