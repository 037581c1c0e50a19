/*
 * Sends statistics records as form posts over one shared OkHttpClient. Each public method puts
 * userId and its own fields in a form. post then appends the info values, platform and time, and
 * enqueues the call asynchronously, so callers never wait on the network.
 */
package com.evdanix.tongji.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Usage statistics: each call posts one record (login, registration, submitted paper) to the
 * statistics server in the background; a failed post is dropped.
 */
public class TongJiApi {

    private static final String HOST = "http://tongji.example/";
    /**
     * Shared by all calls, so they reuse its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Varargs info values become info1, info2 and so on, in order.
     */
    public static void trackLoginAdd(int userId, String... info) {
        post("tongji/login/add", new FormBody.Builder().add("userId", String.valueOf(userId)), info);
    }

    public static void trackRegAdd(int userId, String... info) {
        post("tongji/reg/add", new FormBody.Builder().add("userId", String.valueOf(userId)), info);
    }

    public static void trackUserPaperAdd(int userId, String userPaperId, String type) {
        post("tongji/userpaper/add", new FormBody.Builder().add("userId", String.valueOf(userId))
                .add("userPaperId", String.valueOf(userPaperId)).add("type", String.valueOf(type)));
    }

    /**
     * Example: info ("a","b") adds info1=a and info2=b, then platform=1 and time in epoch
     * milliseconds.
     */
    private static void post(String path, FormBody.Builder form, String... info) {
        for (int i = 0; i < info.length; i++) {
            form.add("info" + (i + 1), String.valueOf(info[i]));
        }
        form.add("platform", "1").add("time", String.valueOf(System.currentTimeMillis()));
        client.newCall(new Request.Builder().url(HOST + path).post(form.build()).build()).enqueue(new Callback() {
            // Failures are ignored, and nothing is retried.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection. The body is never read.
                response.close();
            }
        });
    }
}
