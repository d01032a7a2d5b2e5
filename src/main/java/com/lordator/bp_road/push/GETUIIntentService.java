/*
 * Receives push callbacks from the Getui SDK and turns pass-through messages into in-app
 * navigation. A payload is read as JSON into MsgBean, the app is brought forward, the message's
 * ProjectId is checked against the currently selected project, and InfoType then picks a broadcast
 * or an activity to start. It reads static state held by App (the signed-in doctor, project_index,
 * activityCount) and writes the client id to the same "clientid" preferences used by
 * MessagePushReceiver. Notification-arrived callbacks post a heads-up notification that a timer
 * removes two seconds later.
 */
package com.lordator.bp_road.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.ui.activity.FollowActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.LoginActivity;
import com.lordator.bp_road.ui.activity.QueryManagerActivity;
import com.lordator.bp_road.ui.activity.SelectProjectActivity;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *   继承 GTIntentService 接收来⾃个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest 中声明,否则⽆法接受消息<br>
 *   onReceiveMessageData 处理透传消息<br>
 *   onReceiveClientId 接收 cid <br>
 *   onReceiveOnlineState cid 离线上线通知 <br>
 *   onReceiveCommandResult 各种事件处理回执 <br>
 */


public class GETUIIntentService extends GTIntentService {

    private static final String TAG = "GTIntentService";
    private static final String CHANNEL_ID = "0x0000001";
    /**
     * Broadcast action sent for InfoType 1; a receiver must register for this exact string to get
     * it.
     */
    public static final String ACTION = "MEASSAGE";

    public GETUIIntentService(){

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e(TAG, "onReceiveServicePid");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Payload bytes are decoded with the platform default charset.
        String message = new String(msg.getPayload());
        Log.d(TAG, "onReceiveMessageData: "+message);
        // When ESIT_FLAG is stored as true, the message is dropped and the login screen opens
        // instead; an unset flag defaults to false.
        Boolean aBoolean = (Boolean) BGSharedPreference.get(context, "ESIT_FLAG", false);
        if (aBoolean){
            startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Runs before parsing, so the app is brought forward even when the payload later fails to
        // parse.
        moveTaskOnFront(context);//前台展示 返回HomeActivity
        // Any failure below, such as bad JSON, a null Data string, no signed-in doctor or an
        // out-of-range project_index, is caught and printed, and the message is discarded.
        try {
            Gson mGson = App.getmGson();
            MsgBean msgBean = mGson.fromJson(message, MsgBean.class);
            String data = msgBean.getData();
            JSONObject jsonObjectData = new JSONObject(data);
            // optString yields an empty string when ProjectId is absent, so such a message only
            // passes the check below if the current project id is also empty.
            String projectId = jsonObjectData.optString("ProjectId");
            String projectId2 = App.getDoctor().getProject().get(App.project_index).getId();
            Intent intent = new Intent();
            // A message for another project sends the user to project selection rather than acting
            // on it.
            if (!TextUtils.equals(projectId,projectId2)){
                startActivity(new Intent(context, SelectProjectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            // Only types 1, 2, 3 and 5 do anything; for example, InfoType 4 parses cleanly and
            // then falls out of the switch with no effect.
            switch (msgBean.getInfoType()) {
//              1、新的随访
                case 1:
                    intent.setAction(ACTION);
                    intent.putExtra("data", 1);
                    context.sendBroadcast(intent);
                    break;

//              2、随访提醒
                case 2:
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, FollowActivity.class);
                    startActivity(intent);
                    break;
//              3、其他提醒
                case 3:
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, QueryManagerActivity.class);
                    startActivity(intent);
                    break;
//              5、退出
                case 5:
                    // An absent JumpUrl is passed on as an empty string.
                    String jumpUrl = jsonObjectData.optString("JumpUrl");
                    intent.setAction(HomeActivity.ACTION_CHECK_OUT);
                    intent.putExtra(HomeActivity.HOME_PAGE, HomeActivity.HOME_MSG);
                    intent.putExtra("JumpUrl",jumpUrl);
                    sendBroadcast(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Acts only when App.activityCount is zero. It scans up to 100 running tasks for one whose top
     * activity belongs to this package and moves it to the front. If none is found, it starts
     * HomeActivity in a new task. On newer Android releases getRunningTasks reports only the
     * caller's own tasks.
     */
    private void moveTaskOnFront(Context context) {
        if (App.activityCount == 0) {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            if (am !=null){
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.topActivity.getPackageName().equals(getPackageName())) {
                        am.moveTaskToFront(task.id, 0);
                        return;
                    }
                }
            }
            Intent launcherIntent = new Intent(context, HomeActivity.class);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launcherIntent);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Stored under the same file and key that MessagePushReceiver writes to; this path always
        // overwrites, and apply() writes asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("clientid", MODE_PRIVATE);
        sharedPreferences.edit().putString("clientid", clientid).apply();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "onNotificationMessageArrived");
        show(context, gtNotificationMessage);//Android 5.0以上系统对通知重新进行设计，通知可以横幅有效(浮动通知)
    }
    /**
     * Below Lollipop it returns without posting anything. Otherwise it builds a public
     * notification with default sound, vibration and lights and a non-urgent full-screen intent,
     * which gives the floating banner style.
     */
    private void show(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e(TAG, "show start");
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.e(TAG, "类通知在Android 5.0以上版本才会有横幅有效！");
            return;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(gtNotificationMessage.getTitle());
        notificationBuilder.setContentText(gtNotificationMessage.getContent());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationBuilder.setSmallIcon(R.drawable.push);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.push));
        Intent buttonIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, buttonIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setFullScreenIntent(contentIntent, false);
        notificationBuilder.setAutoCancel(true);
        final Notification notification = notificationBuilder.build();
        // The fixed id 1 means a new notification replaces one that is still showing.
        notificationManager.notify(1, notification);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                System.out.println("start the cancel task....");
                notificationManager.cancel(1);
                timer.cancel();
            }
        };
        // Fires 2000 ms after posting; each call creates its own Timer thread, which ends after the task runs.
        timer.schedule(task, 2000);
        Log.e(TAG, "show end");
    }
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageClicked");
    }
}
