package com.chen.concise.http.builder;

import okhttp3.Request;

/** A PUT with the parameters as a form body. */
public class PutBuilder extends OkHttpRequestBuilder<PutBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(() -> new Request.Builder().url(url).headers(headers.build()).put(formBody()).build());
    }
}
