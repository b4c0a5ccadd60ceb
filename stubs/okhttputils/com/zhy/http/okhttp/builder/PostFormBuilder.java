/*
 * Stand-in: part of the okhttputils replacement (see OkHttpUtils). A form-urlencoded POST; headers and params are
 * overridable so that the app's own builder can add its common ones.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new RequestCall(request.build());
    }
}
