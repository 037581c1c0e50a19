/*
 * Builds Retrofit services on first use and caches them in public static fields. getBannerService
 * targets the param host, using a Gson converter and a client whose logging interceptors depend on
 * an online config flag. getPageStatService targets the API host, always logs, and also registers
 * an RxJava call adapter. Base URLs are read from ServerUrls only when a service is built. A later
 * environment change in preferences therefore has no effect until the cached fields are set back
 * to null.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RetrofitClient {

    /**
     * Public and mutable. Setting a pair back to null makes the next getter rebuild it with the
     * current base URL and config.
     */
    public static Retrofit paramRetrofit;
    public static BannerService bannerService;
    public static Retrofit apiRetrofit;
    public static PageStatService pageStatService;

    public static boolean isOkHttpLogEnabled(Context context) {
        OnlineConfig onlineConfig = OnlineConfig.getInstance();
        // Logging is on only when the config value equals exactly "open". Inside getBannerService,
        // any exception thrown here is caught there, and no service gets built.
        return onlineConfig.getConfigValue(context, "open_okhttp_log_interceptor").equals("open");
    }

    public static BannerService getBannerService(Context context) {
        // The Retrofit instance and the service are rebuilt together if either one is missing.
        if (paramRetrofit == null || bannerService == null)
            try {
                /*Gson*/
                Gson gson = new GsonBuilder()
                        .create();

                /*Ok Client*/
                OkHttpClient okClient;
                // The Stetho network interceptor and both inspector interceptors are added only
                // when the remote config enables logging. Otherwise a bare client is used.
                if (isOkHttpLogEnabled(context)) {
                    okClient = new OkHttpClient.Builder()
                            .addNetworkInterceptor(new StethoInterceptor())
                            .addInterceptor(new RequestInspector())
                            .addInterceptor(new RequestLogInspector())
                            .build();
                } else {
                    okClient = new OkHttpClient.Builder()
                            .build();
                }

                /*Retrofit Builder*/
                paramRetrofit = new Retrofit.Builder()
                        .baseUrl(ServerUrls.getParamBaseUrl(context))
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();

                /*Create BannerService*/
                bannerService = paramRetrofit.create(BannerService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Returns null if building failed and nothing was cached before.
        return bannerService;
    }

    public static PageStatService getPageStatService(Context context) {
        // Unlike the banner client, this client always carries the Stetho and inspector
        // interceptors, whatever the online config says.
        if (apiRetrofit == null || pageStatService == null)
            try {
                /*Gson*/
                Gson gson = new GsonBuilder()
                        .create();

                /*Ok Client*/
                OkHttpClient okClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(new RequestLogInspector())
                        .build();

                /*Retrofit Builder*/
                apiRetrofit = new Retrofit.Builder()
                        .baseUrl(ServerUrls.getApiBaseUrl(context))
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();

                /*Create PageStatService*/
                pageStatService = apiRetrofit.create(PageStatService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return pageStatService;
    }

    public interface BannerService {
        /**
         * Sends appType and skuId as query parameters. Gson parses the body into a BaseModle
         * wrapping a WelcomeBanner.
         */
        @GET("appBack/getWelcomeBanner")
        Call<BaseModle<WelcomeBanner>> getWelcomeBanner(@Query("appType") int appType, @Query("skuId") int skuId);
    }

    public interface PageStatService {
        /**
         * Sends startPageId and type as form-encoded body fields.
         */
        @POST("appMsg/addPageNum")
        @FormUrlEncoded
        Call<BaseModle> addPageNum(@Field("startPageId") int startPageId, @Field("type") int type);
    }

}
