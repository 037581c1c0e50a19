/*
 * Presenter for the collected-item list: it takes a view, builds its own CollectModelImpl, and
 * turns each call into a model request whose BaseObserver callback pushes the result back to the
 * view. collectList fetches a page and hands the CollectListVo plus the caller's isLoading flag to
 * the view. removeCollect submits a removal through submitCollect and only hides the loading
 * indicator on success. The caller's lifecycle provider and request map are passed through
 * unchanged.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.CollectModelImpl;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 收藏列表
 */
public final class CollectListPresenter {
    private final CollectContract.CollectView collectListView;
    private final CollectContract.CollectModel collectListModel;

    public CollectListPresenter(@NotNull CollectContract.CollectView collectListView) {
        this.collectListView = collectListView;
        // The model is created here rather than passed in; only the view comes from the caller.
        collectListModel = new CollectModelImpl();
    }

    public final void collectList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap, final boolean isLoading) {
        Log.e("QBankLog", "collectList: " + new Gson().toJson(jsonMap));
        // The view is also given to the BaseObserver, so the base class receives it alongside
        // these overrides.
        collectListModel.requestCollectList(provider, jsonMap, new BaseObserver<CollectListVo>(collectListView) {
            @Override
            public void onSuccess(@Nullable CollectListVo collectListVo) {
                Log.e("QBankLog", "collectList-result1: " + new Gson().toJson(collectListVo));
                collectListView.showCollectList(collectListVo, isLoading);
            }

            @Override
            public void onException(int code, @Nullable String msg, @Nullable String className) {
                super.onException(code, msg, className);
                // After the base handling, the same isLoading flag is handed back so the view can
                // restore that mode when the request fails.
                collectListView.setLoading(isLoading);
            }
        });
    }

    public final void removeCollect(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        collectListModel.submitCollect(provider, jsonMap, new BaseObserver<Object>(collectListView) {
            @Override
            public void onSuccess(@Nullable Object object) {
                collectListView.hideLoading();
            }
        });
    }
}
