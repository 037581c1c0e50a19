/*
 * Sends the SMS verification-code request through the shared API service and passes the result to
 * the caller's observer. The request runs on an IO thread, delivers on the Android main thread,
 * and is bound to the calling activity's lifecycle.
 */
package com.telletec.app.activity.regist.impl;

import com.telletec.app.activity.regist.RegistVerCodeContract.VerCodeRequester;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.VerCode;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CodeModelImpl implements VerCodeRequester{

    @Override
    public void requestVerCode(RxAppCompatActivity context,Observer<BaseModle<VerCode>> listener, String mobile, int type) {
        // bindToLifecycle ties disposal of the request to the activity, so the observer gets no
        // callbacks once that binding ends the stream.
        ApiClient.getApiService()
                .sendSmsCaptcha(mobile, type)
                .compose(context.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//子线程处理请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调给UI处理
                .subscribe(listener);
    }
}
