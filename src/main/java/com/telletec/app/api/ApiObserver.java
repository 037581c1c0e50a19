/*
 * RxJava Observer that sorts each API result into one callback. A null item shows the no_network
 * toast when showEmptyToast is set, a non-200 state goes to onServerError, a missing resInfo goes
 * to onNoResInfo, and anything else goes to onSuccess. Stream errors are reported to Bugly, then
 * routed to onNoNetwork, dropped for cancellations, or passed to onFailure with a null model.
 * Subclasses supply all five callbacks.
 */
package com.telletec.app.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telletec.app.R;
import com.telletec.app.bean.BaseModle;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> implements Observer<T> {

    private Context context;
    private boolean showEmptyToast;

    public ApiObserver(Context context, boolean showEmptyToast) {
        this.context = context;
        this.showEmptyToast = showEmptyToast;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }



    @Override
    public void onNext( T t) {
        if (t == null) {
            if (showEmptyToast)
                Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // T must be a BaseModle, or these casts throw ClassCastException; state is checked
            // first, so a non-200 reply goes to onServerError even when resInfo is set.
            if (((BaseModle)t).getState() != 200)
                onServerError(t);
            else if (((BaseModle)t).getResInfo() == null)
                onNoResInfo(t);
            else
                onSuccess(t);
        }
    }

    @Override
    public void onError( Throwable e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        if (e != null) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.toLowerCase().contains("no address")) {
                    onNoNetwork();
                    return;
                }
                // Matches "cancel" in any case but "Socket closed" only as written; such errors
                // end with no callback, although they were already reported above.
                if (msg.toLowerCase().contains("cancel") || msg.contains("Socket closed")) {
                    //取消引发的错误
                    return;
                }
            }
        }
        onFailure(e,null);

    }

    @Override
    public void onComplete() {

    }

    /**
     * 接口调用成功
     */
    public abstract void onSuccess( T baseModle);

    /**
     * 接口调用失败
     */
    public abstract void onFailure( Throwable e,  T baseModle);

    /**
     * 接口返回的数据时空数据
     */
    public abstract void onNoResInfo( T baseModle);

    /**
     * 接口没网络
     */
    public abstract void onNoNetwork();

    /**
     * 接口返回的为错误数据
     */
    public abstract void onServerError( T baseModle);
}
