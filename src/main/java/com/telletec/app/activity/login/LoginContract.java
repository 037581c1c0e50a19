/*
 * Declares the two sides of the login flow: LoginView receives the three results the presenter
 * delivers, and LoginModel issues the matching three requests, each tied to an RxAppCompatActivity
 * and reporting to an Observer of BaseModle.
 */
package com.telletec.app.activity.login;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class LoginContract {
    public interface LoginView extends LoadingView {
        void onUserInfo(User userInfo);

        void onLogin(User userInfo);

        void onCourseWatch(CourseWatchQueryVo vo);
    }

    public interface LoginModel {
        void getUserInfo(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, int id);

        void login(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, String phone, String pwd);

        void getCourseWatch(RxAppCompatActivity activity, Observer<BaseModle<CourseWatchQueryVo>> observer,int uId);
    }
}
