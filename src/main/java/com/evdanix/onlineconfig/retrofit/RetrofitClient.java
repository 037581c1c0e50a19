/*
 * Builds Retrofit clients for UpdateApi. getApi lazily creates one shared plain client whose base
 * URL comes from AppConfig.environment, then reuses it for every later call. getInterceptedApi
 * instead builds a fresh client on each call, with AuthInterceptor and one-minute timeouts,
 * against a fixed host. Both use a Gson converter with default settings.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.update.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Created once by getApi. The base URL is read only at that moment, so changing
     * AppConfig.environment afterwards does not affect this client.
     */
    private static Retrofit retrofit;
    /**
     * Overwritten on every getInterceptedApi call; no other method reads it.
     */
    private static Retrofit interceptedRetrofit;

    public static UpdateApi getApi() {
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit.create(UpdateApi.class);
    }

    private static String getBaseUrl() {
        String baseUrl = new String();
        // Environments 1 and 2 resolve to the same host and 3 to a different one. Only these three
        // values assign a URL.
        switch (AppConfig.environment) {
            case 1:
                baseUrl = "https://config-test.example/";
                break;
            case 2:
                baseUrl = "https://config-test.example/";
                break;
            case 3:
                baseUrl = "https://config.example/";
                break;
        }
        return baseUrl;
    }

    /**
     * 获取带拦截器的接口实例
     */
    public static UpdateApi getInterceptedApi(AuthInterceptor.TokenProvider tokenProvider) {
        // The class lock makes concurrent callers build and assign interceptedRetrofit one at a
        // time. Each caller still gets its own OkHttpClient, whose interceptor is bound to the
        // tokenProvider it passed.
        synchronized (RetrofitClient.class) {
            Gson gson = new GsonBuilder()
                    .create();
            // Connect, read and write timeouts are each one minute, applied per call made through
            // this client.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor(tokenProvider))
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            interceptedRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            return interceptedRetrofit.create(UpdateApi.class);
        }
    }
}
