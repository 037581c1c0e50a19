/*
 * Builds request parameters for two subject queries, logs them as JSON and sends them through the
 * ApiClient service with the API key. Each call is tied to the given lifecycle. The request runs
 * on the IO scheduler, and results reach the subscriber on the Android main thread.
 */
package com.evdanix.qbankbase.session;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.helper.ApiKeyProvider;
import com.evdanix.qbankbase.net.ApiClient;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SubjectApi {

    public void getHomeSubjectList(com.trello.rxlifecycle2.LifecycleProvider lifecycle, int qbankType, int skuId, int vip, Observer<BaseModle<ASList<Subject>>> subscriber) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("a", qbankType);
        // A zero SKU id leaves key "b" out. For qbankType 3, skuId 0 and vip 1 the request sends
        // {"a":3,"c":1}, while skuId 5 adds "b":5.
        if (skuId != 0) {
            params.put("b", skuId);
        }
        params.put("c", vip);
        Log.e("QBankLog","homeSubjectList: "+new Gson().toJson(params));
        // bindToLifecycle stops the stream once the given lifecycle ends, so the subscriber
        // receives no more results after that point.
        ApiClient.getService().getHomeSubjectList(ApiKeyProvider.getApiKey(), params)
                .compose(lifecycle.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getUserSubjectStatistics(com.trello.rxlifecycle2.LifecycleProvider lifecycle, int subjectId, int skuId, Observer<BaseModle<UserSubjectStatistics>> subscriber) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("a", subjectId);
        // Unlike the home list, this call sends the SKU id even when it is 0.
        params.put("b", skuId);
        Log.e("QBankLog","getUserSubjectStatistics: "+new Gson().toJson(params));
        ApiClient.getService().getUserSubjectStatistics(ApiKeyProvider.getApiKey(), params)
                .compose(lifecycle.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
