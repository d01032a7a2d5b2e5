package com.chen.concise.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A request's callback: parseNetworkResponse runs on OkHttp's thread, inProgress, onError and
 * onResponse on the main thread.
 */
public abstract class AbCallBack<T> {

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
