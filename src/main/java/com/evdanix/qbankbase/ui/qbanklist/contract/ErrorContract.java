/*
 * Pairs the view callbacks for an error list with a model that loads that list and submits an
 * error. The model reports through the observer it is given, with each result wrapped in
 * BaseModle; a submitError success carries an EmptyVo.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import java.util.HashMap;

public interface ErrorContract {

    interface ErrorView extends BaseView {
        void hideLoading();

        void setLoading(boolean isLoadMore);

        void showErrorList(ErrorListVo errorListVo, boolean isRefresh);

    }

    interface ErrorModel {

        void requestErrorList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ErrorListVo>> observer);

        void submitError(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<EmptyVo>> observer);

    }

}
