/*
 * Runs the card-code exchange. It shows a loading indicator, sends the code and user id through
 * ExchangeRemoteRepository, and reports back to ExchangeView. Each callback dismisses the
 * indicator first, and only onSuccess calls onExchangeSuccess. Server-side outcomes toast the
 * response's state text, and the no-network case toasts a string resource.
 */
package com.telletec.app.activity.exchange.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.exchange.ExchangeContract;
import com.telletec.app.activity.exchange.remote.ExchangeRemoteRepository;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ExchangePresenter extends ContextHolder {
    /**
     * Both fields are set once in the constructor, and the repository is always the remote one.
     */
    ExchangeContract.ExchangeRepository repository;
    ExchangeContract.ExchangeView view;

    public ExchangePresenter(Context context, ExchangeContract.ExchangeView view) {
        super(context);
        this.repository = new ExchangeRemoteRepository();
        this.view = view;
    }

    /**
     * cardNumber and userId are passed through unchanged. The activity supplies a trimmed,
     * non-empty code and UserManager.getUserId().
     */
    public void submitExchange (RxAppCompatActivity activity, String cardNumber, int userId) {
        view.showLoading("加载中...");
        // The repository takes cardNumber before userId, which is the order exchangeCoupon
        // receives them.
        repository.requestExchange(activity, new ApiObserver<BaseModle<EmptyVo>>(context, false) {
            @Override
            public void onSuccess(BaseModle<EmptyVo> emptyVoBaseModle) {
                view.dismissLoading();
                view.onExchangeSuccess();
            }

            @Override
            public void onFailure(Throwable e, BaseModle<EmptyVo> errorResponse) {
                // Here a failure only hides the indicator. Nothing clears the field, so the
                // entered code stays and can be submitted again.
                view.dismissLoading();
            }

            @Override
            public void onServerError(BaseModle<EmptyVo> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<EmptyVo> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
            }
        }, cardNumber, userId);
    }
}
