// Plain stand-in for Getui's PushService (a push service; SDK not served): the base of the app's own
// push service, which PushManager.initialize names. There is no push connection to keep.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
