/*
 * Groups the exchange screen's view and repository interfaces. ExchangeView adds only
 * onExchangeSuccess, so the showLoading, dismissLoading and showToast calls the presenter makes
 * come from LoadingView.
 */
package com.telletec.app.activity.exchange;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class ExchangeContract {
    public interface ExchangeView extends LoadingView{
        void onExchangeSuccess ();
    }

    public interface ExchangeRepository {
        void requestExchange(RxAppCompatActivity activity, Observer<BaseModle<EmptyVo>> observer, String cardNumber, int userId);
    }
}
