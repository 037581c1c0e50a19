/*
 * Retrofit description of the NPS score upload: commitScore posts one form-encoded score with the
 * app type, platform, version and user id to nps/commit, and the answer is parsed as a ResultBean.
 * getService builds a new client on every call.
 */
package com.evdanix.nps_sdk.api;

import android.content.Context;

import com.evdanix.nps_sdk.bean.ResultBean;
import com.evdanix.nps_sdk.manager.NpsManager;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The NPS server, on the host of the stored environment.
 */
public interface NpsApi {

    @FormUrlEncoded
    @POST("nps/commit")
    Call<ResultBean> commitScore(@Field("appType") int appType, @Field("platform") int platform,
                                 @Field("version") String version, @Field("score") int score, @Field("userId") int userId);

    static NpsApi getService(Context context) {
        // Retrofit rejects a base URL that does not end in '/', so the host from getApiHost must
        // end with one; nps/commit is resolved beneath it.
        return new Retrofit.Builder()
                .baseUrl(NpsManager.getInstance().getApiHost(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NpsApi.class);
    }
}
