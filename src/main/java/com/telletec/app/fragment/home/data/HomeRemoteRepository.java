/*
 * Fetches the home screen's course list and advertisement from the API service, each through the
 * same RxJava chain. The request is tied to the given fragment's lifecycle, runs on the IO
 * scheduler, and delivers its result to the caller's observer on the Android main thread.
 */
package com.telletec.app.fragment.home.data;

import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.AdvertiseVo;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseListVo;
import com.telletec.app.fragment.home.HomeContract;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;

public class HomeRemoteRepository implements HomeContract.HomeModel {

    /**
     * 加载课程
     */
    @Override
    public void loadCourses(RxFragment fragment, Observer<BaseModle<CourseListVo>> observer, int userId, int commodityId) {
        // bindToLifecycle ends the stream when the fragment reaches the matching teardown event.
        // observeOn hands results to the observer on the main thread so it can update views.
        ApiClient.getApiService()
                .getCourseList(userId, commodityId)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 加载广告页
     */
    @Override
    public void loadAdvertise(RxFragment fragment, Observer<BaseModle<AdvertiseVo>> observer, int skuId) {
        ApiClient.getApiService()
                .getAdvertise(skuId)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
