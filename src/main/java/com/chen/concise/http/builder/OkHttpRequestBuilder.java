/*
 * Collects the url, headers and parameters through chained setters that return the concrete
 * builder type T, so subclasses chain without casts. Each subclass's build turns this collected
 * state into a RequestCall.
 */
package com.chen.concise.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;

/** What every request builder collects: the address, the headers and the parameters. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Headers.Builder headers = new Headers.Builder();
    /**
     * LinkedHashMap keeps parameters in the order they were added; a repeated key overwrites the
     * earlier value but keeps its original place.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T addHeader(String name, String value) {
        headers.add(name, value);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public T params(Map<String, String> params) {
        this.params.putAll(params);
        return self();
    }

    public abstract RequestCall build();

    /** The parameters as a form body; a null value is sent empty. */
    protected FormBody formBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return form.build();
    }
}
