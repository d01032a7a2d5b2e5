/*
 * Retrieves the pictures recorded for a patient's visit and deletes single pictures over HTTP.
 * getData sends a GET to GET_FOLLOW_PICTURE and, on Result 1, parses the Data field into a list of
 * Picture for FollowDetailsCallback. deletePicture sends a PUT to DELETE_PICTURE with ApiUrl's
 * base parameter map plus the picture id, and reports a fixed message through
 * DeletePictureCallback. Both report network failures with the net_exception text.
 */
package com.lordator.bp_road.mvp.mode;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Picture;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.builder.PutBuilder;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FollowDetailsMode {

    /**
     * onShowLoading and onEndLoading are declared for loading state; getData calls only onSuccess
     * and onError.
     */
    public interface FollowDetailsCallback{
        void onSuccess(List<Picture> list);

        void onError(String msg);
        void onShowLoading();
        void onEndLoading();
    }
    public interface DeletePictureCallback{
        void onSuccess(String str);
        void onError(String str);
    }
    /**
     * Fetches pictures for a patient and visit. Network errors report the net_exception text
     * through onError.
     */
    public void getData(String patientid, String visitId,final FollowDetailsCallback followDetailsCallback) {
        // Logs the patient, the current doctor's user id and the endpoint before the request.
        Log.i("FollowDetailsMode","patientid:" + patientid +"DocotorId:" + App.getDoctor().getUserId() + "-URL:" + ApiUrl.GET_FOLLOW_PICTURE);
        HttpManager.get().url(ApiUrl.GET_FOLLOW_PICTURE).addParams("patientid", patientid).addParams("VisitId",visitId).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("FollowDetailsMode","onError");
                followDetailsCallback.onError(Util.getString(R.string.net_exception));
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                int ret = response.optInt("Result");
                Log.i("FollowDetailsMode","onResponse"+response.toString());
                if (ret == 1) {
                    String data = response.optString("Data");
                    // The Data string is parsed with a TypeToken, so Gson builds a List<Picture>
                    // rather than a list of maps.
                    List<Picture> list = App.getmGson().fromJson(data, new TypeToken<List<Picture>>() {}.getType());
                    followDetailsCallback.onSuccess(list);

                } else {
                    // Any Result other than 1 becomes the generic request_error text; the server's
                    // message is not passed on.
                    followDetailsCallback.onError(Util.getString(R.string.request_error));
                }

            }
        });

    }

    public void deletePicture(String id, final DeletePictureCallback deletePictureCallback) {
        // Adds the id to the map that ApiUrl.getHashMap returns; that map is sent as the PUT
        // parameters.
        HashMap<String, String> header = ApiUrl.getHashMap();
        header.put("id", id);
        ((PutBuilder) HttpManager.put().url(ApiUrl.DELETE_PICTURE)).params(header).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                deletePictureCallback.onError(Util.getString(R.string.net_exception));
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                try {
                    int ret = response.optInt("Result");
                    response.optString("ErrorMsg");
                    if (ret == 1) {
                        // Success and failure both report fixed resource texts rather than
                        // anything from the response.
                        deletePictureCallback.onSuccess( Util.getString(R.string.delete_successful));
                    } else {
                        deletePictureCallback.onError(Util.getString(R.string.delete_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
