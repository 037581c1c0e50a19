/*
 * OkHttp interceptor that times each call through the rest of the chain and logs the method, URL,
 * response code and milliseconds under the tag "OkHttp".
 */
package com.evdanix.signature;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：记录请求地址、返回码和耗时
 */
public class RequestLogInspector implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, nothing is logged and the exception goes up to the caller.
        Response response = chain.proceed(request);
        Log.d("OkHttp", request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
