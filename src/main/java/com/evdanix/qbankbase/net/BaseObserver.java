package com.evdanix.qbankbase.net;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the envelope: state 200 gives onSuccess(data). Any failure, a server state or a network
 * error (code -1), goes to the three hooks in turn: onError (shows the message on the host, when
 * it is a screen), onException and onFailure; callers override the one they need.
 */
public abstract class BaseObserver<T> implements Observer<BaseModle<T>> {
    private final Object host;

    public BaseObserver() {
        this(null);
    }

    /** host: the view, activity or fragment the call is made for; may be null. */
    public BaseObserver(Object host) {
        this.host = host;
    }

    public abstract void onSuccess(T data);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle != null && modle.getState() == BaseModle.STATE_OK) {
            onSuccess(modle.getData());
        } else {
            fail(modle == null ? -1 : modle.getState(), modle == null ? null : modle.getStateInfo(), getClass().getName());
        }
    }

    @Override
    public void onError(Throwable e) {
        fail(-1, "网络连接失败，请稍后再试", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }

    private void fail(int code, String msg, String detail) {
        onError(code, msg, detail);
        onException(code, msg, detail);
        onFailure(code, msg, detail);
    }

    public void onError(int code, String msg, String um) {
        Context context = host instanceof Activity ? (Context) host
                : host instanceof Fragment ? ((Fragment) host).getActivity() : null;
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onException(int code, String msg, String className) {
    }

    public void onFailure(int code, String msg, String errorMsg) {
    }
}
