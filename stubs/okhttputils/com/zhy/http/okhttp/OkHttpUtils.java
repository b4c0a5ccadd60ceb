/*
 * Stand-in: a small replacement of the okhttputils library (com.zhy.http.okhttp), which no registry serves.
 * It holds only the members the app calls and does real HTTP through okhttp3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
