package com.chen.concise.http.builder;

import okhttp3.Request;

/** A POST with the parameters as a form body. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(() -> new Request.Builder().url(url).headers(headers.build()).post(formBody()).build());
    }
}
