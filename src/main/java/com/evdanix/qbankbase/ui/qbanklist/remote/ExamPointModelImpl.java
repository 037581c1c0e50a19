/*
 * Fetches exam-point years and the exam-point list through the shared API service, tagging each
 * request with the key from ApiKeyProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointContract;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class ExamPointModelImpl implements ExamPointContract.ExamPointModel {

    @Override
    public void requestYears(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ListYearVo>> observer) {
        // The years come from a different service method than the one ListYearModelImpl uses,
        // though both deliver a ListYearVo.
        ApiClient.getService().getExamPointYears(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

    @Override
    public void requestExamPoints(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ExampointListVo>> observer) {
        // The network work runs on io and delivery on the main thread, and the lifecycle binding
        // comes last before subscribe, so the stream ends once the provider's matching closing
        // event fires.
        ApiClient.getService().getExamPointList(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

}
