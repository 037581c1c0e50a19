/*
 * Wraps four account calls of the shared API service: registration, the menu list for a user,
 * password reset and user lookup. Each is one Rx request that runs on an IO thread, delivers on
 * the main thread and is bound to the activity's lifecycle. Nothing is kept between calls; every
 * method builds a new chain and hands the result straight to the caller's observer.
 */
package com.telletec.app.activity.regist.impl;

import com.telletec.app.activity.regist.UserRegistContract.UserRegistRequester;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class UserModelImpl implements UserRegistRequester {
    @Override
    public void requestRegister(RxAppCompatActivity context, Observer<BaseModle<User>> listener, String mobile, String verCode, String pwd) {
        // Argument order is mobile, verCode, pwd. It is the same order modifyPassword uses, so
        // swapping endpoints keeps the call shape.
        ApiClient.getApiService()
                .register(mobile, verCode, pwd)
                .compose(context.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程处理请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调给UI处理
                .subscribe(listener);
    }

    @Override
    public void requestMenus(RxAppCompatActivity context,Observer<BaseModle<ArrayList<SetMenuVo>>> listener, int userId) {
        // Fetches the menu list for a user id through getVipList. RegisterPresenter picks the next
        // screen from whether this list is empty.
        ApiClient.getApiService()
                .getVipList(userId)
                .compose(context.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程处理请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调给UI处理
                .subscribe(listener);
    }

    @Override
    public void requestResetPassword(RxAppCompatActivity context,Observer<BaseModle<User>> listener, String mobile, String verCode, String pwd) {
        // The reset goes to the modifyPassword endpoint and reuses the same BaseModle<User> result
        // type as registration.
        ApiClient.getApiService()
                .modifyPassword(mobile, verCode, pwd)
                .compose(context.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程处理请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调给UI处理
                .subscribe(listener);
    }

    @Override
    public void requestUserById(RxAppCompatActivity context,Observer<BaseModle<User>> listener, int userId) {
        // Looks up one user by id. RegisterPresenter passes the result on as the registered user.
        ApiClient.getApiService()
                .getUserDetail(userId)
                .compose(context.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程处理请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调给UI处理
                .subscribe(listener);
    }
}
