/*
 * Turns one upload response into one callback. A STATE_OK envelope goes to onSuccess with its
 * data. Any other state goes to onError with the code, the code again as text, and the server
 * message. A transport failure goes to onNetworkFailure. Subscribe and complete do nothing.
 */
package com.evdanix.qbankbase.olddataupload.callback;

import android.util.Log;

import com.evdanix.qbankbase.bean.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Result of one upload batch: the accepted data, a server refusal (onError) or no connection. */
public abstract class UploadCallback<T> implements Observer<BaseModle<T>> {

    public abstract void onSuccess(T data);

    public abstract void onNetworkFailure();

    /**
     * The default only logs the refusal; override it to react.
     */
    public void onError(int code, String status, String msg) {
        Log.e("QbankDataUpload", "upload refused: " + code + " " + msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle.getState() == BaseModle.STATE_OK) {
            onSuccess(modle.getData());
        } else {
            onError(modle.getState(), String.valueOf(modle.getState()), modle.getStateInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetworkFailure();
    }

    @Override
    public void onComplete() {
    }
}
