/*
 * Presenter for the registration and account screens. Each public method shows a loading message,
 * starts one request through UserModelImpl with a new ApiObserver, and turns that observer's
 * outcomes into view calls. register reports the created user, loadMenu picks the next screen from
 * the menu list, resetPassword reports completion, and loadUser passes the fetched user on. Every
 * outcome callback dismisses the loading indicator. Failures show a toast except in loadUser,
 * where only the no-network case shows one.
 */
package com.telletec.app.activity.regist.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.regist.UserRegistContract.UserRegistRequester;
import com.telletec.app.activity.regist.UserRegistContract.UserRegistView;
import com.telletec.app.activity.regist.impl.UserModelImpl;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public class RegisterPresenter  extends ContextHolder {

    private UserRegistView view;
    private UserRegistRequester requester;

    public RegisterPresenter(Context context,UserRegistView view)
    {
        super(context);
        this.view = view;
        requester = new UserModelImpl();
    }

    public void register(RxAppCompatActivity activity, String mobile, String verCode, String pwd)
    {
        view.showLoading("请稍后...");
        // Each call builds a fresh anonymous observer, so concurrent requests keep separate
        // callbacks while sharing this presenter's view and context.
        requester.requestRegister(activity, new ApiObserver<BaseModle<User>>(context,false) {

            @Override
            public void onSuccess(BaseModle<User> user) {
                view.dismissLoading();
                // Only this callback passes the created user to the view; onNoResInfo only shows the
                // server text.
                view.onRegistUserCreated(user.getResInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> baseModle) {
                view.dismissLoading();
                // A thrown error shows the generic net_err string; the Throwable itself is not
                // shown or logged here.
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<User> user) {
                view.dismissLoading();
                // Server-side rejections surface the response's state text rather than a local
                // string.
                view.showToast(user.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<User> user) {
                view.dismissLoading();
                view.showToast(user.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getResources().getString(R.string.no_network));
            }

            // The completion callback also closes the loading, so on a completed stream
            // dismissLoading can run twice: once from the outcome callback and once here.
            @Override
            public void onComplete() {
                view.dismissLoading();
            }
        },mobile,verCode,pwd);
    }

    /**
     * The view gets no list. It only navigates, based on whether the user has any menus.
     */
    public void loadMenu(RxAppCompatActivity activity,int userId)
    {
        view.showLoading("加载中...");
        requester.requestMenus(activity, new ApiObserver<BaseModle<ArrayList<SetMenuVo>>>(context, false) {

            @Override
            public void onSuccess(BaseModle<ArrayList<SetMenuVo>> baseModle) {
                view.dismissLoading();
                // For example, a resInfo that is null or an empty list leads to goToUnlogin, while
                // a list with one or more entries leads to goToChoiceSku.
                if(baseModle.getResInfo()!=null && baseModle.getResInfo().size()>0) {
                    view.goToChoiceSku();
                }
                else {
                    view.goToUnlogin();
                }
            }

            @Override
            public void onFailure(Throwable e, BaseModle<ArrayList<SetMenuVo>> baseModle) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<ArrayList<SetMenuVo>> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<ArrayList<SetMenuVo>> baseModle) {
                view.dismissLoading();
                view.showToast(baseModle.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
            }
        },userId);
    }

    /**
     * This sends requestResetPassword with mobile, verCode and pwd. The result path ends in
     * onPasswordResetSuccess.
     */
    public void resetPassword(RxAppCompatActivity activity, String mobile, String verCode, String pwd)
    {
        view.showLoading("请稍后...");
        requester.requestResetPassword(activity, new ApiObserver<BaseModle<User>>(context,false) {

            // In this flow the no-resInfo outcome is the one that tells the view the reset
            // finished.
            @Override
            public void onNoResInfo(BaseModle<User> user) {
                view.dismissLoading();
                view.onPasswordResetSuccess();
            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> user) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<User> user) {
                view.dismissLoading();
                view.showToast(user.getStateInfo());
            }

            // The success callback only shows the response's state text and does not call
            // onPasswordResetSuccess.
            @Override
            public void onSuccess(BaseModle<User> user) {
                view.dismissLoading();
                view.showToast(user.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getResources().getString(R.string.no_network));
            }

            // As in register, completion closes the loading again after whichever outcome callback
            // ran.
            @Override
            public void onComplete() {
                view.dismissLoading();
            }
        },mobile,verCode,pwd);
    }

    /**
     * Loads one user by id and hands it to the view through onRegisterSuccess.
     */
    public void loadUser(RxAppCompatActivity activity,int userId)
    {
        view.showLoading("加载中...");
        requester.requestUserById(activity, new ApiObserver<BaseModle<User>>(context,false) {

            @Override
            public void onSuccess(BaseModle<User> baseModle) {
                view.dismissLoading();
                // The loaded user is reported through onRegisterSuccess. Failure, server error and
                // onNoResInfo only dismiss the loading, without a message.
                view.onRegisterSuccess(baseModle.getResInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> user) {
                view.dismissLoading();
            }

            @Override
            public void onServerError(BaseModle<User> baseModle) {
                view.dismissLoading();
            }

            @Override
            public void onNoResInfo(BaseModle<User> baseModle) {
                view.dismissLoading();
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                // The no-network case is the only one in loadUser that shows a message.
                view.showToast(context.getString(R.string.no_network));
            }
        },userId);
    }

}
