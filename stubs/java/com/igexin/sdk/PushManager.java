// Plain stand-in for Getui's PushManager (a push service; SDK not served). There is no push
// server: once the app has registered its GTIntentService, the stand-in hands it this
// installation's client id (made once, then kept); messages reach that service by starting it
// with the extras GTIntentService reads. On initialize it also broadcasts the client id to the
// app's receiver of the action "com.igexin.sdk.action." + the manifest's PUSH_APPID (extras
// action 10002 and clientid), the form in which the SDK hands events to a receiver.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The app's own push service is not needed by this stand-in. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("PUSH_APPID") != null) {
                context.sendBroadcast(new Intent("com.igexin.sdk.action." + meta.getString("PUSH_APPID"))
                        .setPackage(context.getPackageName()).putExtra("action", 10002)
                        .putExtra("clientid", clientId(context)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        context.startService(new Intent(context, serviceClass).putExtra("clientid", clientId(context)));
    }

    private static String clientId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }

    /** Receipts go nowhere; they count as sent when they name a task and a message. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
