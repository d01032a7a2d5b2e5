/*
 * Looks up the short name for a given name within a project with a GET request and returns it as a
 * String through a callback. The Result field of the JSON reply chooses between the server's error
 * text and the parsed Data.
 */
package com.chen.parsecolumnlibrary.mode;

import android.content.Context;
import android.util.Log;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class SpellModeImpl {

    /**
     * Static, so no instance is needed; the result arrives later through the callback, never as a
     * return value.
     */
    public static void getNameShort(String url, String projectId, String name, final IIMultiwallBack iIonBack
            , final Context context) {

        HttpManager.get()
                .url(url)
                .addParams("projectId", projectId)
                .addParams("name", name)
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
                        // Only Result values 0 and 1 are handled; for any other value, including a
                        // missing Result read as 0 only when absent, no callback fires.
                        switch (result) {
                            case 0:

                                iIonBack.onError(errorMsg);
                                break;
                            case 1:

                                Type type = new TypeToken<String>() {
                                }.getType();
                                // Data is taken as JSON text and parsed into a String; when Data
                                // is absent, the empty text makes Gson return null, and onSucess
                                // receives null.
                                String  shortName = new Gson().fromJson(Data, type);
                                iIonBack.onSucess(shortName);
                                break;
                        }

                    }
                });


    }


    /**
     * Receives the short name on success or an error text on failure.
     */
    public interface IIMultiwallBack {
        void onSucess(String shortName);

        void onError(String backValue);
    }
}
