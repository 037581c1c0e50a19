/*
 * Presenter for the Xq list: it owns an XqListModel, forwards each xqList call's lifecycle
 * provider and request map to requestXqList, and passes the XqListVo, possibly null, to
 * showXqList. Unlike the other presenters in this package it logs nothing and leaves failures to
 * BaseObserver alone.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter;

import com.evdanix.qbankbase.bean.XqListVo;
import com.evdanix.qbankbase.net.BaseObserver;
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract;
import com.evdanix.qbankbase.ui.qbanklist.remote.XqListModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class XqListPresenter {
    private XqListContract.XqListView xqView;
    private XqListModel xqModel;

    public XqListPresenter(@NotNull  XqListContract.XqListView xqView) {
        this.xqView = xqView;
        this.xqModel = new XqListModel();
    }

    public final void xqList(@NotNull LifecycleProvider<ActivityEvent> provider, @NotNull HashMap<String, Object> jsonMap) {
        xqModel.requestXqList(provider, jsonMap, new BaseObserver<XqListVo>(xqView) {
            @Override
            public void onSuccess(@Nullable XqListVo xqListVo) {
                xqView.showXqList(xqListVo);
            }
        });
    }

    /**
     * Returns the view given to the constructor, so callers can reach it through the presenter.
     */
    @NotNull
    public final XqListContract.XqListView getXqView() {
        return this.xqView;
    }


}
