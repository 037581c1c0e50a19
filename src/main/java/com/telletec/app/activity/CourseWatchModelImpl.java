package com.telletec.app.activity;

import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;

public class CourseWatchModelImpl implements CourseWatchContract.CourseWatchModel {

    @Override
    public void queryCourseWatch(RxAppCompatActivity activity, Observer<BaseModle<CourseWatchQueryVo>> observer, int userId) {
        // The third argument goes straight to queryCourseWatch. Results are observed on the Android
        // main thread so the observer may update views.
        ApiClient.getApiService().queryCourseWatch(userId)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


}
