/*
 * Wraps a deferred Request. execute builds it, enqueues it on the shared OkHttp client and posts
 * every outcome to the main-thread handler. A failure while building the request, a network
 * failure, a non-2xx reply or a throwing parse all end in onError. parseNetworkResponse runs off
 * the main thread.
 */
package com.chen.concise.http.builder;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.AbCallBack;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute sends it and hands the outcome to the callback on the main thread:
 * onResponse with what parseNetworkResponse made of a 2xx reply, else onError.
 */
public class RequestCall {
    private final Callable<Request> request;
    /**
     * The id passed to every callback is always 0.
     */
    private final int id = 0;

    RequestCall(Callable<Request> request) {
        this.request = request;
    }

    public <T> void execute(final AbCallBack<T> callback) {
        final HttpManager manager = HttpManager.getInstance();
        Call call;
        try {
            // The request is built inside this try, so a bad url or a throwing builder lambda is
            // reported with a null Call instead of escaping execute.
            call = manager.getOkHttpClient().newCall(request.call());
        } catch (Exception e) {
            manager.getDelivery().post(() -> callback.onError(null, e, id));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.getDelivery().post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    manager.getDelivery().post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    manager.getDelivery().post(() -> callback.onError(call, e, id));
                } finally {
                    // The response is closed in finally, which releases the body even when parsing
                    // throws; it cannot be read after parseNetworkResponse returns.
                    response.close();
                }
            }
        });
    }
}
