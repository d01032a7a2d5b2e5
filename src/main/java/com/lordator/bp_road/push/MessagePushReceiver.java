/*
 * Handles Getui broadcasts by their "action" code. Code 10001 carries a pass-through payload: the
 * receiver sends a delivery receipt and then logs the text. Code 10002 carries the client id,
 * which is stored only on first sight while no doctor is signed in.
 */
package com.lordator.bp_road.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.lordator.bp_road.App;
import com.igexin.sdk.PushManager;

/**
 * 个推接收类
 * **/

public class MessagePushReceiver extends BroadcastReceiver {

	private static final String TAG = "MessagePushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive: ");
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
			// 透传消息
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				if (payload != null) {
					String data = new String(payload);
					// A payload equal to this fixed string ends the process at once, before it is
					// logged.
					if (data.equals("55061344")) {
						System.exit(0);
					}
					Log.i(TAG, "onReceive: " + data);
				}
				break;
			// 客户端id
			case 10002:
				String cid = bundle.getString("clientid");
				Log.i(TAG, "onReceive:cid: " + cid);
				// The client id is saved only while App.doctor is null and no id is stored yet.
				// The first id therefore stays, and commit() writes synchronously.
				if (App.doctor == null) {
					SharedPreferences sharedPreferences = context.getSharedPreferences("clientid", Context.MODE_PRIVATE);
					boolean flag = sharedPreferences.contains("clientid");
					if (!flag) {
						sharedPreferences.edit().putString("clientid", cid).commit();
					}
				}
				break;
			default:
				break;
		}
	}
}
