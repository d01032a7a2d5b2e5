/*
 * Builds a GET by parsing the url, adding each collected parameter as a query pair in insertion
 * order, and attaching the headers; all of this runs only when RequestCall.execute calls the
 * lambda.
 */
package com.chen.concise.http.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET with the parameters in the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(() -> {
            HttpUrl parsed = HttpUrl.parse(url);
            // HttpUrl.parse returns null for a malformed url; the exception thrown here reaches
            // the callback's onError.
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder query = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(query.build()).headers(headers.build()).get().build();
        });
    }
}
