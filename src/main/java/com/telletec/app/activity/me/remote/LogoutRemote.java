/*
 * Sends the logout call for a user id and hands the result to the given observer. The stream is
 * tied to the activity's lifecycle, runs on an IO thread and delivers on the main thread, so the
 * observer may update views.
 */
package com.telletec.app.activity.me.remote;

import com.telletec.app.activity.me.LogoutContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.LoginOutVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutRemote implements LogoutContract.LogoutModel {
    @Override
    public void requestLogout(RxAppCompatActivity context, Observer<BaseModle<LoginOutVo>> listener, int userId) {
        ApiClient.getApiService().logout(userId)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
