/*
 * Fetches a paged message list for a user and marks single messages as read. Both calls go through
 * HttpManager with a JsonCallBack, so each reply arrives already parsed as a JSONObject. The list
 * call succeeds only when Result is 1 and Data parses with the shared App Gson into a List of
 * MessageEntity. sendRead posts one message id and logs the reply.
 */
package com.lordator.bp_road.mvp.mode;

import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.MessageEntity;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MessageMode {

    public interface MessageLinsenter {
        void getList(List<MessageEntity> messageEntities);
        void messageEntitysFail(String r);
    }


    /**
     * Convenience overload that asks for a page size of 10.
     */
    public void getMessageList(String roleId, String projName, MessageLinsenter messageLinsenter) {
        getMessageList(roleId, projName, "10", messageLinsenter);
    }

    /**
     * roleId is sent as userId, projName as pageIndex and size as pageSize.
     */
    public void getMessageList(String roleId, String projName, String size, MessageLinsenter messageLinsenter) {
        HttpManager.get().url(ApiUrl.MESSAGE_LIST_URL)
                .addParams("userId", roleId)
                .addParams("pageIndex", projName)
                .addParams("pageSize", size)
                .build().execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        messageLinsenter.messageEntitysFail(Util.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                    int Result = response.optInt("Result");
                       String Data = response.optString("Data");
                       String ErrorMsg = response.optString("ErrorMsg");
                       if (Result == 1 ) {
                           // When App has no Gson instance, the success branch ends without any
                           // listener call.
                           if (App.getmGson() != null) {
                               try {
                                   Type type = new TypeToken<List<MessageEntity>>() {
                                   }.getType();
                                   List<MessageEntity> messageEntities = App.getmGson().fromJson(Data, type);
                                   messageLinsenter.getList(messageEntities);
                               } catch (Exception e) {
                                   // A Data string that Gson cannot map to the list type is
                                   // reported as the resolve_error text, not as the exception
                                   // message.
                                   messageLinsenter.messageEntitysFail(Util.getString(R.string.resolve_error));
                               }
                           }
                       } else if (Result == 0) {
                        messageLinsenter.messageEntitysFail(ErrorMsg);

                       }
                    }
                });
    }

    public void sendRead(String id , MessageLinsenter messageLinsenter) {
        HttpManager.postFormBuilder()
                .url(ApiUrl.MESSAGE_READ)
                .addParams("id", id)
                .build().execute(new JsonCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.i("MessageMode", "onResponse: " + response.toString());
                int result = response.optInt("Result");
            }
        });
    }
}
