/*
 * Presenter for the paper list: it owns a PaperListModelImpl and issues requestPaperList for the
 * injected view, logging the request map and result as JSON. pagerList and pagerListAlt send the
 * same request with the same log tags and differ only in the view method that receives the
 * PaperList: showPaperList or showPaperListFallback. Neither overrides onException, so failures
 * get only BaseObserver's own handling.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.PaperListModelImpl;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 试卷列表
 */
public final class PaperListPresenter {
    private final PaperListContract.PaperListView pagerListView;
    private final PaperListContract.PaperListModel pagerListModel;

    public PaperListPresenter(@NotNull PaperListContract.PaperListView pagerListView) {
        this.pagerListView = pagerListView;
        this.pagerListModel = new PaperListModelImpl();
    }

    public final void pagerList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        Log.e("QBankLog", "pagerList: " + new Gson().toJson(jsonMap));
        pagerListModel.requestPaperList(provider, jsonMap, new BaseObserver<PaperList>(pagerListView) {
            @Override
            public void onSuccess(@Nullable PaperList paperList) {
                Log.e("QBankLog", "pagerList-result1: " + new Gson().toJson(paperList));
                // The PaperList is forwarded unchanged, including when it is null.
                pagerListView.showPaperList(paperList);
            }
        });
    }

    public final void pagerListAlt(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        // The log text matches pagerList, so log lines alone do not tell the two entry points
        // apart.
        Log.e("QBankLog", "pagerList: " + new Gson().toJson(jsonMap));
        pagerListModel.requestPaperList(provider, jsonMap, new BaseObserver<PaperList>(pagerListView) {
            @Override
            public void onSuccess(@Nullable PaperList paperList) {
                Log.e("QBankLog", "pagerList-result1: " + new Gson().toJson(paperList));
                // Only this call differs from pagerList; the caller chooses which view method
                // receives the result.
                pagerListView.showPaperListFallback(paperList);
            }
        });
    }


}
