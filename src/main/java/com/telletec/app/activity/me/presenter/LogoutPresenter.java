/*
 * Runs the logout request for a user and drives the view through it: a loading indicator is shown
 * first, the request goes through LogoutRemote, and each outcome callback dismisses the indicator
 * and then either signals success or shows a message.
 */
package com.telletec.app.activity.me.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.me.LogoutContract;
import com.telletec.app.activity.me.remote.LogoutRemote;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.LoginOutVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LogoutPresenter extends ContextHolder {
    LogoutContract.LogoutView logoutView;
    LogoutContract.LogoutModel logoutModel;

    public LogoutPresenter(Context ctx, LogoutContract.LogoutView view) {
        super(ctx);
        logoutView = view;
        // The model is always a new LogoutRemote; only the view is passed in.
        logoutModel = new LogoutRemote();
    }

    public void logout(RxAppCompatActivity activity, int userId) {
        logoutView.showLoading("加载中...");
        logoutModel.requestLogout(activity, new ApiObserver<BaseModle<LoginOutVo>>(context, false) {

            @Override
            public void onSuccess(BaseModle<LoginOutVo> modle) {
                // Only the success path calls onLogout; the other four callbacks just close the
                // loading indicator and show a toast.
                logoutView.onLogout();
                logoutView.dismissLoading();
            }

            @Override
            public void onServerError(BaseModle<LoginOutVo> modle) {
                // Server-side and empty-result cases show the server's own state text, while
                // transport failure and no network show local string resources instead.
                logoutView.showToast(modle.getStateInfo());
                logoutView.dismissLoading();
            }

            @Override
            public void onNoResInfo(BaseModle<LoginOutVo> modle) {
                logoutView.dismissLoading();
                logoutView.showToast(modle.getStateInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<LoginOutVo> modle) {
                logoutView.showToast(context.getResources().getString(R.string.net_err));
                logoutView.dismissLoading();
            }

            @Override
            public void onNoNetwork() {
                logoutView.dismissLoading();
                logoutView.showToast(context.getResources().getString(R.string.no_network));
            }
        }, userId);
    }
}
