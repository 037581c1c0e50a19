/*
 * Declares the logout screen's two sides: a view callback for a completed logout and a model call
 * that requests logout for a user id through an RxJava Observer.
 */
package com.telletec.app.activity.me;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.LoginOutVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class LogoutContract {
    public interface LogoutView extends LoadingView {

        void onLogout();

    }

    public interface LogoutModel{

        void requestLogout(RxAppCompatActivity activity, Observer<BaseModle<LoginOutVo>> observer, int userId);

    }
}
