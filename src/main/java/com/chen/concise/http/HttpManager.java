/*
 * One lazily created HttpManager owns a shared OkHttpClient and a Handler on the main looper. The
 * static get, postFormBuilder and put start request builders. A built RequestCall later fetches
 * this instance to enqueue its call and to post results back through the delivery handler.
 */
package com.chen.concise.http;

import android.os.Handler;
import android.os.Looper;

import com.chen.concise.http.builder.GetBuilder;
import com.chen.concise.http.builder.PostFormBuilder;
import com.chen.concise.http.builder.PutBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the HTTP helper: one OkHttp client for every request, replies handed to the main
 * thread.
 */
public class HttpManager {
    private static HttpManager instance;
    private final OkHttpClient okHttpClient;
    private final Handler delivery;

    private HttpManager() {
        // Connections time out after 30 seconds, reads and writes after 60; every request made
        // through the builders shares these limits and the client's connection pool.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        delivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder postFormBuilder() {
        return new PostFormBuilder();
    }

    public static PutBuilder put() {
        return new PutBuilder();
    }
}
