package com.lordator.bp_road.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：PushManager.initialize 以它为个推运行所在的服务，需要在 AndroidManifest 中声明。
 * 消息由 GETUIIntentService 接收，这里不绑定。
 */
public class GETUIService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
