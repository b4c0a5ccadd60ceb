/*
 * Stand-in: part of the okhttputils replacement (see OkHttpUtils). Runs a request asynchronously and hands the
 * result to the callback on Android's main thread: the body on a 2xx reply, otherwise an error with a message.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Every callback gets id 0. okhttputils passes the id set on the builder and also calls the
     * callback's onBefore and onAfter, which this stub does not.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                final IOException error = e.getMessage() == null ? new IOException(e.toString(), e) : e;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, error, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(call, new IOException("request failed, response code " + code), 0);
                        }
                    }
                });
            }
        });
    }
}
