package com.telletec.app.activity.regist;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.util.ArrayList;

public class UserRegistContract {
    /**
     * 注册及设置密码相关
     */
    public interface UserRegistView extends LoadingView {
        /**
         * 用户注册成功
         *
         * @param newUser 新建用户
         */
        void onRegistUserCreated(User newUser);

        /**
         * 密码重置成功
         */
        void onPasswordResetSuccess();

        void onRegisterSuccess(User user);

        void goToChoiceSku();

        void goToUnlogin();
    }

    /**
     * 注册及用户相关请求
     */
    public interface UserRegistRequester {
        /**
         * 用户注册
         *
         * @param activity         activity
         * @param mobile    手机号
         * @param verCode 验证码
         * @param pwd     密码
         */
        void requestRegister(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, String mobile, String verCode, String pwd);

        /**
         * 密码重置
         *
         * @param activity         activity
         * @param mobile    手机号
         * @param verCode 验证码
         * @param pwd     密码
         */
        void requestResetPassword(RxAppCompatActivity activity, Observer<BaseModle<User>> observer, String mobile, String verCode, String pwd);




        /**
         * 获取用户信息
         * @param activity
         * @param userId
         */
        void requestUserById(RxAppCompatActivity activity,Observer<BaseModle<User>> observer,int userId);


        /**
         * 获取菜单
         * @param activity
         * @param userId
         */
        void requestMenus(RxAppCompatActivity activity,Observer<BaseModle<ArrayList<SetMenuVo>>> observer,int userId);
    }

}
