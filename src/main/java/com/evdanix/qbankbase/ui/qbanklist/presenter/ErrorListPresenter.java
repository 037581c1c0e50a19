/*
 * Presenter for the error list, built like the collect presenter: it owns an ErrorModelImpl and
 * relays model results to the injected view through BaseObserver callbacks. errorList logs the
 * request map as JSON, requests a page, logs the result, and passes the ErrorListVo with the
 * caller's isLoading flag to showErrorList. On failure it hands that flag to setLoading after the
 * base handling. removeTitleError submits a removal through submitError.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.ErrorModelImpl;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ErrorListPresenter {
    private final ErrorContract.ErrorView errorListView;
    private final ErrorContract.ErrorModel errorListModel;

    public ErrorListPresenter(@NotNull ErrorContract.ErrorView iErrorListView) {
        this.errorListView = iErrorListView;
        this.errorListModel = new ErrorModelImpl();
    }

    public final void errorList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap, final boolean isLoading) {
        Log.e("QBankLog", "errorList: " + new Gson().toJson(jsonMap));
        errorListModel.requestErrorList(provider, jsonMap, new BaseObserver<ErrorListVo>(errorListView) {
            @Override
            public void onSuccess(@Nullable ErrorListVo errorListVo) {
                Log.e("QBankLog", "errorList-result1: " + new Gson().toJson(errorListVo));
                // The response may be null and is passed on as is, so showErrorList has to accept
                // a null ErrorListVo.
                errorListView.showErrorList(errorListVo, isLoading);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                super.onException(code, msg, className);
                errorListView.setLoading(isLoading);
            }
        });
    }

    public final void removeTitleError(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "removeTitleError: " + new Gson().toJson(jsonMap));
        // Success carries an EmptyVo, so the callback ignores its argument and only clears the
        // loading state.
        errorListModel.submitError(provider, jsonMap, new BaseObserver<EmptyVo>(errorListView) {
            @Override
            public void onSuccess(@Nullable EmptyVo t) {
                errorListView.hideLoading();
            }
        });
    }
}
