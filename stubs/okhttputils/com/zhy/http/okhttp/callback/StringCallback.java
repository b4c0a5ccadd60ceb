/*
 * Stand-in: part of the okhttputils replacement (see OkHttpUtils). Receives a reply's body as text, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
