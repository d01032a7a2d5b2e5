/*
 * Asks a server which fields to show or hide and delivers the answer as a ShowHideEntity.
 * multiShowHide sends the current column and its link fields, while bproadShowHide sends the whole
 * current table. Both read Result, Data and ErrorMsg from the JSON reply and call onSucess only
 * when Result is 1 and Data parses to an object. Every other outcome, including network failure,
 * goes to onError.
 */
package com.chen.parsecolumnlibrary.mode;

import android.content.Context;
import android.util.Log;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.entity.ShowHideEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class MultiwallMode {
    /**
     * The form keys differ from the parameter names: currColumnId is sent as currentColumnId and
     * allLinkField as alllinkfield.
     */
    public void multiShowHide(String url, String visitId, String projectId, String moduleId, String currColumnId, String linkfields, String allLinkField, String dataId, String patientId,
                              String roleId, String userId, final IIMultiwallBack iIonBack, final Context context) {

        HttpManager.postFormBuilder()
                .url(url)
                .addParams("visitId", visitId)
                .addParams("projectId", projectId)
                .addParams("moduleId", moduleId)
                .addParams("currentColumnId", currColumnId)
                .addParams("roleId", roleId)
                .addParams("userId", userId)
                .addParams("dataId", dataId)
                .addParams("patientId", patientId)
                .addParams("linkfields", linkfields)
                .addParams("alllinkfield", allLinkField)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is joined to the localized text by string
                        // concatenation, so a null message appears as the word null.
                        iIonBack.onError(context.getString(R.string.poor_network) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Data is read as text even when it holds an object; optString gives that
                        // object's JSON text, which Gson then parses again.
                        String Data = response.optString("Data");
                        Log.i("SHOW", "onResponse: " + Data);
                        String errorMsg = response.optString("ErrorMsg");
                        int result = response.optInt("Result");
                        // A Result other than 0 or 1 is reported through onError as well.
                        switch (result) {
                            case 0:
                            default:
                                iIonBack.onError(errorMsg);
                                break;
                            case 1:
                                Type type = new TypeToken<ShowHideEntity>() {
                                }.getType();
                                // A missing Data gives an empty string, which Gson turns into
                                // null, so the reply is reported as empty data instead of success.
                                ShowHideEntity idName = new Gson().fromJson(Data, type);
                                if (idName != null) {
                                    iIonBack.onSucess(idName);
                                } else {
                                    iIonBack.onError(context.getString(R.string.data_is_empty));
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Posts the whole current table as currentTableBson. Like multiShowHide, every Result other
     * than 1 is reported through onError.
     */
    public void bproadShowHide(String url, String currentTableBson, String projectId, String patientId, String visitId, String moduleId, String dataId, final IIMultiwallBack iIonBack, final Context context) {

        // Sends six form parameters; unlike multiShowHide, there are no user, role or link-field
        // keys.
        HttpManager.postFormBuilder()
                .url(url)
                .addParams("visitId", visitId)
                .addParams("moduleId", moduleId)
                .addParams("patientId", patientId)
                .addParams("projectId", projectId)
                .addParams("dataId", dataId)
                .addParams("currentTableBson", currentTableBson)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iIonBack.onError(context.getString(R.string.poor_network) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        String Data = response.optString("Data");
                        Log.i("SHOW", "onResponse: " + Data);
                        String errorMsg = response.optString("ErrorMsg");
                        int result = response.optInt("Result");
                        if (result == 1) {
                            Type type = new TypeToken<ShowHideEntity>() {
                            }.getType();
                            // The same null check as in multiShowHide applies: empty or absent
                            // Data leads to the data_is_empty message.
                            ShowHideEntity idName = new Gson().fromJson(Data, type);
                            if (idName != null) {
                                iIonBack.onSucess(idName);
                            } else {
                                iIonBack.onError(context.getString(R.string.data_is_empty));
                            }
                        } else {
                            iIonBack.onError(errorMsg);
                        }
                    }
                });
    }


    /**
     * Shared by both requests; onError receives either a network text or the server's ErrorMsg.
     */
    public interface IIMultiwallBack {
        void onSucess(ShowHideEntity shortName);

        void onError(String backValue);
    }
}
