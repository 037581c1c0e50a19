/*
 * Pairs a view that shows years and loading indicators with a model that has one request for the
 * year list, whose observer receives a BaseModle wrapping a ListYearVo.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;

public interface ListYearContract {

    interface ListYearView extends BaseView {

        void showYears(List<? extends ListYearVo.Year> years);

        void showLoading();

        void hideLoading();
    }

    interface ListYearModel {

        void requestYears(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ListYearVo>> observer);
    }
}
