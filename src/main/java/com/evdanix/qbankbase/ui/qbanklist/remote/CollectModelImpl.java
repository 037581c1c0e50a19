/*
 * Sends the collect-list and collect-submit requests through the shared API service, each tagged
 * with the key from ApiKeyProvider.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectContract;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class CollectModelImpl implements CollectContract.CollectModel {

    @Override
    public void submitCollect(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<Object>> observer) {
        // The call runs on the io scheduler and the result arrives on the main thread, so the
        // observer may update views. bindToLifecycle ends the stream at the provider's matching
        // lifecycle event, so callbacks stop once the screen goes away.
        ApiClient.getService().submitCollect(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

    @Override
    public void requestCollectList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<CollectListVo>> observer) {
        // Same chain as submitCollect; only the service method and the result type differ.
        ApiClient.getService().getCollectList(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }

}
