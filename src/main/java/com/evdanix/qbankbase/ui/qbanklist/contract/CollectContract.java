/*
 * Pairs the view callbacks for a collect list with a model that fetches that list and submits a
 * collect. Each model method takes a lifecycle provider, a map of request fields and an observer
 * that receives the result wrapped in BaseModle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import java.util.HashMap;

public interface CollectContract {

    interface CollectView extends BaseView {
        void setLoading(boolean isLoadMore);

        void hideLoading();

        void showCollectList(CollectListVo vo, boolean isRefresh);
    }

    interface CollectModel {

        void requestCollectList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<CollectListVo>> observer);

        void submitCollect(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<Object>> observer);
    }
}
