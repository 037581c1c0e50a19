/*
 * Sends the exchange request through ApiClient's exchangeCoupon call. The request runs on the io
 * scheduler, its result arrives on the main thread, and bindToLifecycle ends the stream with the
 * activity's lifecycle.
 */
package com.telletec.app.activity.exchange.remote;

import com.telletec.app.activity.exchange.ExchangeContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class ExchangeRemoteRepository implements ExchangeContract.ExchangeRepository {
    @Override
    public void requestExchange(RxAppCompatActivity activity, Observer<BaseModle<EmptyVo>> observer, String cardNumber, int userId) {
        ApiClient.getApiService().exchangeCoupon(cardNumber, userId)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
