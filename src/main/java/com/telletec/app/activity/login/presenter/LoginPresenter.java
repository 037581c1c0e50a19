/*
 * Connects LoginView to LoginModelImpl. Each public method shows a loading indicator, starts one
 * request and turns the ApiObserver outcome callbacks into view calls, and each of the five
 * callbacks dismisses the indicator first. The presenter does not chain requests itself: login
 * success calls view.onUserInfo, the view then calls getUserInfo, its success calls view.onLogin,
 * and that in turn calls getCourseWatch. Errors show the no_network string when offline and the
 * response stateInfo for server errors and missing results.
 */
package com.telletec.app.activity.login.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.login.LoginContract;
import com.telletec.app.activity.login.model.LoginModelImpl;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LoginPresenter extends ContextHolder {
    /**
     * Held for the presenter's lifetime; every callback reports to it.
     */
    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;

    public LoginPresenter(Context context, LoginContract.LoginView view) {
        super(context);
        this.view = view;
        // The model is created here rather than passed in.
        this.model = new LoginModelImpl();
    }

    public void login(RxAppCompatActivity activity, String phone, String pwd) {
        // Each step shows the indicator again, so between the chained requests it is dismissed and
        // then shown anew.
        view.showLoading("加载中...");
        model.login(activity, new ApiObserver<BaseModle<User>>(context,false) {
            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
            }

            @Override
            public void onSuccess(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.onUserInfo(baseModle.getResInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> baseModle) {
                view.dismissLoading();
                // Unlike the two later steps, a failed login shows the exception's own text rather
                // than the net_err string.
                view.showToast(e.toString());
            }

            @Override
            public void onServerError(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }
        }, phone, pwd);
    }


    /**
     * uId is the id onUserInfo stored just before calling this.
     */
    public void getUserInfo(RxAppCompatActivity activity, int uId) {
        view.showLoading("加载中...");
        // Success goes to view.onLogin, which starts getCourseWatch.
        model.getUserInfo(activity, new ApiObserver<BaseModle<User>>(context,false) {
            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
            }

            @Override
            public void onSuccess(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.onLogin(baseModle.getResInfo());

            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> baseModle) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<User> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }
        }, uId);
    }


    /**
     * Last request of the chain; its success hands the record to view.onCourseWatch, which chooses
     * the next screen.
     */
    public void getCourseWatch(RxAppCompatActivity activity, int uId) {
        view.showLoading("加载中...");
        model.getCourseWatch(activity, new ApiObserver<BaseModle<CourseWatchQueryVo>>(context,false) {
            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
            }

            @Override
            public void onSuccess(BaseModle<CourseWatchQueryVo> baseModle) {
                view.dismissLoading();
                view.onCourseWatch(baseModle.getResInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<CourseWatchQueryVo> baseModle) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<CourseWatchQueryVo> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<CourseWatchQueryVo> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }
        }, uId);
    }
}
