package com.telletec.app.activity;

import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.t;

public class CourseWatchModelImpl implements CourseWatchContract.CourseWatchModel {

    @Override
    public void queryCourseWatch(RxAppCompatActivity activity, t<BaseModle<CourseWatchQueryVo>> observer, int courseId) {
        // The third argument goes straight to getCourseWatch. Results are observed on the Android
        // main thread so the observer may update views.
        ApiClient.getApiService().getCourseWatch(courseId)
                .compose(activity.R())
                .subscribeOn(io.reactivex.i.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


}
