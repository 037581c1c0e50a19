/*
 * Issues the three requests of the login flow through the ApiService from ApiClient and passes
 * each response to an observer supplied by the caller. The bindToLifecycle transformer ends each
 * stream when the activity reaches the lifecycle event that mirrors the one current at
 * subscription, so a response arriving after that is not delivered. Nothing here inspects the
 * response; the observer decides between success and the error cases.
 */
package com.telletec.app.activity.login.model;

import com.telletec.app.activity.login.LoginContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * All three requests share the same setup. Each is bound to the activity lifecycle and subscribed
 * on the io scheduler. Results are observed on the main thread, so observers can update views.
 */
public class LoginModelImpl implements LoginContract.LoginModel {
    @Override
    public void getUserInfo(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, int id) {
        ApiClient.getApiService().getUserDetail(id)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void login(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, String phone, String pwd) {
        // Phone and password go through unchanged; trimming and the length checks happen in
        // LoginActivity before this call.
        ApiClient.getApiService().login(phone, pwd)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getCourseWatch(RxAppCompatActivity activity, Observer<BaseModle<CourseWatchQueryVo>> observer, int uId) {
        // uId is the id LoginActivity reads from UserManager after storing the detail response.
        ApiClient.getApiService().queryCourseWatch(uId)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
