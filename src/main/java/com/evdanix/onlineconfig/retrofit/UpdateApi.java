/*
 * Two GET calls to the config server, each taking the app type and platform as query parameters:
 * the newest version, and the config key-value map.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.bean.VersionBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApi {

    @GET("app/version/check")
    Call<BaseModle<VersionBean>> checkVersion(@Query("appType") int appType, @Query("platform") int platform);

    @GET("app/config/list")
    Call<BaseModle<Map<String, String>>> getConfig(@Query("appType") int appType, @Query("platform") int platform);
}
