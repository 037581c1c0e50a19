/*
 * Drives the verification-code screen. It shows a loading message, asks CodeModelImpl to send the
 * SMS request, and maps each ApiObserver outcome onto the view. Every outcome dismisses the
 * loading indicator. Only success passes the received code object on; server errors and empty
 * results show the response's state text, and a missing network shows a string resource.
 */
package com.telletec.app.activity.regist.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.regist.RegistVerCodeContract.VerCodeRequester;
import com.telletec.app.activity.regist.RegistVerCodeContract.VerCodeView;
import com.telletec.app.activity.regist.impl.CodeModelImpl;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.VerCode;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class CodePresenter extends ContextHolder {

    private VerCodeView view;
    private VerCodeRequester requester;

    /**
     * Builds its own CodeModelImpl, and the view is fixed for the presenter's lifetime.
     */
    public CodePresenter(Context context, VerCodeView view) {
        super(context);
        this.view = view;
        requester = new CodeModelImpl();
    }

    /**
     * The type is forwarded unchanged to sendSmsCaptcha, so its meaning is set by that endpoint.
     * Loading is shown before the request starts, and every callback below closes it.
     */
    public void requestCode(RxAppCompatActivity activity, String mobile, int type) {
        view.showLoading("请稍后...");
        requester.requestVerCode(activity, new ApiObserver<BaseModle<VerCode>>(context, false) {

            @Override
            public void onSuccess(BaseModle<VerCode> ver) {
                view.dismissLoading();
                view.onVerCodeReceived(ver.getResInfo());
            }

            // A thrown error only closes the loading. No message is shown, so the user gets no
            // feedback on a transport failure.
            @Override
            public void onFailure(Throwable e, BaseModle<VerCode> ver) {
                view.dismissLoading();
            }

            @Override
            public void onServerError(BaseModle<VerCode> ver) {
                // Both a server error and a missing resInfo show the response's own state text as
                // the toast.
                view.showToast(ver.getStateInfo());
                view.dismissLoading();
            }

            @Override
            public void onNoResInfo(BaseModle<VerCode> ver) {
                view.showToast(ver.getStateInfo());
                view.dismissLoading();
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getResources().getString(R.string.no_network));
            }
        },mobile,type);
    }
}
