/*
 * Requests an Xq list through the shared API service. Unlike the other model classes here, it
 * implements no contract interface, so callers hold it directly.
 */
package com.evdanix.qbankbase.ui.qbanklist.remote;

import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.XqListVo;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class XqListModel {

    public void requestXqList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<XqListVo>> observer) {
        // Same chain as the others: io for the call, the main thread for the observer, and a
        // lifecycle binding that ends the stream.
        ApiClient.getService().getXqList(ApiKeyProvider.getApiKey(), jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider.bindToLifecycle()).subscribe(observer);
    }
}
