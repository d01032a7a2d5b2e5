// Plain stand-in for Getui's PushManager (a push service; SDK not served). There is no push
// server: once the app has registered its GTIntentService, the stand-in hands it this
// installation's client id (made once, then kept); messages reach that service by starting it
// with the extras GTIntentService reads.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The app's own push service is not needed by this stand-in. */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        SharedPreferences preferences = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        context.startService(new Intent(context, serviceClass).putExtra("clientid", clientId));
    }

    /** Receipts go nowhere; they count as sent when they name a task and a message. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }
}
