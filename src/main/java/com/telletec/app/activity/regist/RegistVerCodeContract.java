package com.telletec.app.activity.regist;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.VerCode;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class RegistVerCodeContract {
    /**
     * 获取验证码  Request
     */
    public interface VerCodeRequester {
        /**
         * 请求验证码
         *
         * @param activity         activity
         * @param mobile    手机号码
         * @param type              进入的界面   1 注册界面    2  忘记密码界面
         */
        void requestVerCode(RxAppCompatActivity activity, Observer<BaseModle<VerCode>> observer, String mobile,int type);
    }

    /**
     * 获取验证码  View
     */
    public interface VerCodeView extends LoadingView {
        /**
         * 验证码返回
         *
         * @param verCode 验证码
         */
        void onVerCodeReceived(VerCode verCode);

    }
}
