/*
 * Builds a single Retrofit-backed ApiService and hands it out through getApiService. The holder
 * class creates the client on the first getApiService call. The constructor wires an OkHttp client
 * with the RequestInspector interceptor and a 20-second connect timeout, RxJava2 call adapting so
 * calls return Observables, and Gson body conversion, all against the URL that getBaseUrl picks.
 */
package com.telletec.app.api;

import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: Retrofit客户端
 */
public class ApiClient {

    private Retrofit retrofit;
    public ApiService apiService;

    private ApiClient() {
        Gson gson = new GsonBuilder().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestInspector())
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Lazy holder: the JVM initializes this class, and so runs the private constructor, once, on
     * the first getApiService call.
     */
    private static class InstanceHolder {
        private final static ApiClient instance = new ApiClient();
    }

    private static String getBaseUrl() {
        // env is fixed to "release", so this returns the release URL; the other cases apply only
        // if this value is changed.
        String env = "release";
        String envUrl = null;

        switch (env) {
            case "test":
                envUrl = "http://api.test.appserver.example";
                break;
            case "rdtest":
                envUrl = "http://api.rd.devserver.example";
                break;
            case "release":
                envUrl = "https://api.appserver.example/";
                break;
            default:
                envUrl = "https://api.appserver.example/";
        }
        return envUrl;
    }

    public static ApiService getApiService() {
        return InstanceHolder.instance.apiService;
    }

}
