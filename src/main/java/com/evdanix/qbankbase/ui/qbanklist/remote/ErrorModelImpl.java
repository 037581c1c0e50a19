/*
 * Sends error-list and error-submit requests through the shared API service, each carrying the key
 * from ApiKeyProvider and the caller's field map unchanged.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorContract;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class ErrorModelImpl implements ErrorContract.ErrorModel {

    @Override
    public void requestErrorList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ErrorListVo>> observer) {
        // subscribeOn io keeps the call off the main thread, observeOn main thread lets the
        // observer touch views, and compose with bindToLifecycle cuts the stream when the provider
        // reaches its closing event.
        ApiClient.getService().getErrorList(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

    @Override
    public void submitError(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<EmptyVo>> observer) {
        // Same order of operators as requestErrorList; a success carries an EmptyVo.
        ApiClient.getService().submitError(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

}
