/*
 * Presenter for the list of paper years: it owns a ListYearModelImpl, sends the caller's request
 * map through requestYears, and reports back to the injected view. A successful response is
 * unwrapped with getAs() into showYears, and a null response becomes a null list. A failure ends
 * in hideLoading. The request map and the response are logged as JSON around the call.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.ListYearContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.ListYearModelImpl;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 试卷年份列表
 */
public final class PaperListYearPresenter {
    private ListYearContract.ListYearView paperListYearView;
    private ListYearContract.ListYearModel paperListYearModel;

    public PaperListYearPresenter(@NotNull ListYearContract.ListYearView paperListYearView) {
        this.paperListYearView = paperListYearView;
        paperListYearModel = new ListYearModelImpl();
    }

    public final void paperListYear(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "PaperListYear: " + new Gson().toJson(jsonMap));
        paperListYearModel.requestYears(provider, jsonMap, new BaseObserver<ListYearVo>(paperListYearView) {
            @Override
            public void onSuccess(@Nullable ListYearVo listYearVo) {
                Log.e("QBankLog", "PaperListYear-result1: " + new Gson().toJson(listYearVo));
                // getAs() is read only when listYearVo is non-null, so showYears may receive null
                // and must accept it.
                paperListYearView.showYears(listYearVo != null ? listYearVo.getAs() : null);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                // Base handling runs first, then hideLoading is called on the view.
                super.onException(code, msg, className);
                paperListYearView.hideLoading();
            }
        });
    }
}
