/*
 * Returns the raw response body unchanged, after checking its Result field. A Result of 99 opens
 * the UpdateDialog activity. A Result equal to Constants.resultInt records ErrorMsg and the exit
 * flag in Constants, then starts result10Action in a cleared task.
 */
package com.chen.concise.http.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chen.concise.ConciseManager;
import com.chen.concise.http.config.Constants;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class StringCallBack extends AbCallBack<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        JSONObject jsonObject;
        try {
            // Parsing happens inside the try, so a body that is plain text only logs an exception
            // and is still returned as is.
            jsonObject = new JSONObject(string);
            if (jsonObject.optInt("Result") == 99) {
                Log.i("Marshmallow", "StringCallBack():parseNetworkResponse: "+string);
                Context mContext = ConciseManager.getBuilders().getContext();
                final Intent intent = new Intent("UpdateDialog");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (jsonObject.optInt("Result") == Constants.resultInt) {
                // The flags are set before the activity starts, so the new screen can already read
                // isExitLoginStr.
                Constants.isExitLoginStr = jsonObject.optString("ErrorMsg");
                Constants.isExitLogin=true;
                Log.i("Marshmallow", "JsonCallBack():parseNetworkResponse: "+string);
                Context mContext = ConciseManager.getBuilders().getContext();
                final Intent intent = new Intent(Constants.result10Action);
                // Adding CLEAR_TASK to NEW_TASK clears the task's existing activities before the
                // target starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception exception) {
            Log.i("Marshmallow", "StringCallBack-Exception");
            exception.printStackTrace();
        }
        return string;
    }
}
