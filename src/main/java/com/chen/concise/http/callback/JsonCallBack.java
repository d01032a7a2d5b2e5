/*
 * Parses each response body into a JSON object and checks its Result field before returning it. A
 * Result of 99 starts the activity for the UpdateDialog action. A Result equal to
 * Constants.resultInt stores ErrorMsg and sets the exit flag in Constants, then starts
 * result10Action. Both activities are started from the Context in ConciseManager's builders.
 */
package com.chen.concise.http.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chen.concise.ConciseManager;
import com.chen.concise.http.config.Constants;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallBack extends AbCallBack<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        String string;
        JSONObject jsonObject;
        string = response.body().string();
        // The body is read and parsed outside the try, so a body that is not JSON throws to the
        // caller instead of being logged.
        jsonObject = new JSONObject(string);
        try {
            if (jsonObject.optInt("Result") == 99) {
                Log.i("Marshmallow", "JsonCallBack():parseNetworkResponse: "+string);
                Context mContext = ConciseManager.getBuilders().getContext();
                final Intent intent = new Intent("UpdateDialog");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if(jsonObject.optInt("Result") == Constants.resultInt){
                Log.i("Marshmallow", "JsonCallBack():parseNetworkResponse: "+string);
                //非法请求
                Constants.isExitLoginStr = jsonObject.optString("ErrorMsg");
                Constants.isExitLogin=true;
                Context mContext = ConciseManager.getBuilders().getContext();
                final Intent intent = new Intent(Constants.result10Action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception exception) {
            Log.i("Marshmallow", "JsonCallBack-Exception");
            exception.printStackTrace();
        }
        return jsonObject;
    }
}
