/*
 * OkHttp interceptor that hands each request to the next step of the chain unchanged and returns
 * its response.
 */
package com.evdanix.signature;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求拦截：签名模块挂在这里（本项目的服务端不校验签名，请求原样发出）
 */
public class RequestInspector implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
