/*
 * Retrofit client for the video server, with one shared instance. The Api interface lists the
 * endpoints. Gson turns each JSON reply into a BaseModle wrapper, and the RxJava2 adapter returns
 * each endpoint as an Observable. The public methods pass their arguments straight to Api.
 */
package com.evdanix.video.b;

import android.content.Context;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The video server: a course's lectures, a lecture's video URLs per source, the watch records.
 */
public class VideoApiClient {

    /**
     * Base URL for Retrofit. Each endpoint path is resolved against it.
     */
    public static final String BASE_URL = "http://api.video.example/";

    private static VideoApiClient instance;
    private final Api api;

    /**
     * Two GET endpoints take query parameters, and saveRecord posts form fields.
     */
    interface Api {
        @GET("video/lectures")
        Observable<BaseModle<Video>> getLectures(@Query("courseId") int courseId);

        @GET("video/urls")
        Observable<BaseModle<List<VideoUrlBean>>> getVideoUrls(@Query("courseId") int courseId, @Query("lessonId") int lessonId,
                                                               @Query("dataRes") int dataRes, @Query("currentNode") int currentNode);

        @FormUrlEncoded
        @POST("video/record")
        Observable<BaseModle<Object>> saveRecord(@Field("userId") int userId, @Field("courseId") int courseId,
                                                 @Field("lectureId") int lectureId, @Field("progress") long progress);
    }

    /**
     * Private, so getInstance is the only way to get a client.
     */
    private VideoApiClient() {
        api = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized VideoApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new VideoApiClient();
        }
        return instance;
    }

    /**
     * The request runs when the returned Observable is subscribed, not when this method returns.
     */
    public Observable<BaseModle<Video>> getLectures(int courseId) {
        return api.getLectures(courseId);
    }

    /**
     * All four ids are sent as query parameters on the GET.
     */
    public Observable<BaseModle<List<VideoUrlBean>>> getVideoUrls(int courseId, int lessonId, int dataRes, int currentNode) {
        return api.getVideoUrls(courseId, lessonId, dataRes, currentNode);
    }

    /**
     * Progress is a long, sent as a form field together with the three ids.
     */
    public Observable<BaseModle<Object>> saveRecord(int userId, int courseId, int lectureId, long progress) {
        return api.saveRecord(userId, courseId, lectureId, progress);
    }
}
