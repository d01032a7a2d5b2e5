/*
 * Sends follow-up visit records to the server: addFoll creates one and EditFoll edits one, both as
 * PUT requests to the same ADDVISIT address. Each call builds a string map of doctor, patient,
 * visit time, visit month and config ids. It adds the session token from ConciseManager and the
 * device tag "and", logs the map with the token removed, and sends it. The reply's Result field
 * picks the path: 1 parses Data into AddFristReturn for the success callback, and anything else
 * hands ErrorMsg to the failure callback.
 */
package com.lordator.bp_road.mvp.mode.Impl;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.AddFristReturn;
import com.lordator.bp_road.mvp.mode.AddFollowupvisitMode;
import com.chen.concise.ConciseManager;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.builder.PutBuilder;
import com.chen.concise.http.callback.JsonCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonParseException;

/**
 * Holds no state; every call builds its own request and reports only through the listener passed
 * in.
 */
public class AddFollowupvisitModeImpl implements AddFollowupvisitMode {
    /**
     * Sends the map through the library's PutBuilder with params(map), so the map entries become
     * the request parameters, and JsonCallBack delivers the reply already parsed as a JSONObject.
     */
    @Override
    public void addFoll(String DocotorId, String PatientId, String VisitTime, String VisitMonth, String ConfigId, final AddFollowupvisitModeLinsener addFollowupvisitModeLinsener) {
        Map<String, String> map = new HashMap<>();
        map.put("DocotorId", DocotorId);
        map.put("PatientId", PatientId);
        map.put("VisitTime", VisitTime);
        map.put("VisitMonth", VisitMonth);
        map.put("ConfigId", ConfigId);
        map.put("token", ConciseManager.getBuilders().getToken());
        map.put("device", "and");
        // This JSON object exists only for the log line; the request below is sent from map, not
        // from this object.
        JSONObject json = new JSONObject(map);
        // keep the token out of the log
        json.remove("token");
        Log.i("material.chen", "body: " + json.toString());

        ((PutBuilder) HttpManager.put().url(ApiUrl.ADDVISIT)).params(map).build().execute(new JsonCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
               // Any transport error reaches the listener as the generic net_error text; the
               // exception itself is not passed on.
               addFollowupvisitModeLinsener.onFail(Util.getString(R.string.net_error));
            }

            @Override
            public void onResponse(JSONObject response, int id) {

                try {
                    // optInt gives 0 when Result is missing or not a number, so a reply such as
                    // {"ErrorMsg":"x"} ends in onFail("x"); optString gives an empty string for a
                    // missing ErrorMsg.
                    int result = response.optInt("Result");
                    String data = response.optString("Data");
                    String errormessage = response.optString("ErrorMsg");
                    Log.i("material.chen", response.toString());
                    if(result==1){
                        // Data arrives as JSON text and is parsed by the shared Gson from App; a
                        // parse failure falls into the catch below and is reported as
                        // resolve_error.
                        AddFristReturn afr = App.getmGson().fromJson(data,AddFristReturn.class);
                        addFollowupvisitModeLinsener.onSuccess(afr);
                    }else{
                        addFollowupvisitModeLinsener.onFail(errormessage);
                    }
                } catch (Exception e) {
                    addFollowupvisitModeLinsener.onFail(Util.getString(R.string.resolve_error));
                }

            }
        });
    }

    /**
     * Builds a new OkHttpClient for each call and sends the JSON text itself as the request body,
     * instead of going through the library as addFoll does; its fields differ from addFoll's only
     * by VisitId.
     */
    @Override
    public void EditFoll(String DocotorId, String PatientId, String VisitTime, String VisitMonth, String ConfigId, String VisitId, final EditFollowupvisitModeLinsener editFollowupvisitModeLinsener) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> map = new HashMap<>();
        map.put("DocotorId", DocotorId);
        map.put("PatientId", PatientId);
        map.put("VisitTime", VisitTime);
        map.put("VisitMonth", VisitMonth);
        map.put("ConfigId", ConfigId);
        map.put("token", ConciseManager.getBuilders().getToken());
        map.put("device", "and");
        map.put("VisitId", VisitId);
        // This object is the request body and still holds the token; only the separate logged copy
        // below has it removed.
        JSONObject json = new JSONObject(map);
        // keep the token out of the log
        JSONObject logged = new JSONObject(map);
        logged.remove("token");
        Log.i("material.chen", "body: " + logged.toString());
        Request request = new Request.Builder()
                .url(ApiUrl.ADDVISIT).put(
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json.toString()
                        )
                ).build();
        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on its own
        // worker thread rather than the Android main thread, so the listener is called there too.
        client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Unlike addFoll, the failure text here is the IOException's own message,
                        // not the net_error string.
                        editFollowupvisitModeLinsener.onEditTimeFail(e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The HTTP status is not checked; only the Result field decides. Only
                        // JSONException and Gson parse errors are handled here, unlike addFoll,
                        // which catches every exception.
                        try {
                            // The body is read once as a string; a body that is not JSON throws
                            // JSONException and ends as resolve_error.
                            JSONObject jo = new JSONObject(response.body().string());
                            Log.i("material.chen", jo.toString());
                            int result = jo.optInt("Result");
                            String data = jo.optString("Data");
                            String errormessage = jo.optString("ErrorMsg");
                            if (result == 1) {
                                AddFristReturn afr = App.getmGson().fromJson(data,AddFristReturn.class);
                                editFollowupvisitModeLinsener.onEditTimeSuccess(afr);
                            } else {
                                editFollowupvisitModeLinsener.onEditTimeFail(errormessage);
                            }
                        } catch (JSONException | JsonParseException e) {
                            editFollowupvisitModeLinsener.onEditTimeFail(Util.getString(R.string.resolve_error));
                        }

                    }
                }
        );
    }

}
