/*
 * Requests a paper list through the shared API service, passing the key from ApiKeyProvider and
 * the caller's field map as given.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class PaperListModelImpl implements PaperListContract.PaperListModel {

    @Override
    public void requestPaperList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<PaperList>> observer) {
        // The call runs on io, the observer is invoked on the main thread, and bindToLifecycle
        // stops delivery once the provider reaches its matching closing event.
        ApiClient.getService().getPaperList(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }
}
