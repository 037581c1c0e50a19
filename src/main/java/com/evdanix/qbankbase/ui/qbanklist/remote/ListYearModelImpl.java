/*
 * Requests the year list through the shared API service, sending the key from ApiKeyProvider and
 * the caller's map.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.ListYearContract;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class ListYearModelImpl implements ListYearContract.ListYearModel {

    @Override
    public void requestYears(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ListYearVo>> observer) {
        // The network call runs on io and the result reaches the observer on the main thread;
        // bindToLifecycle ends the stream at the provider's closing event.
        ApiClient.getService().getListYears(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

}
