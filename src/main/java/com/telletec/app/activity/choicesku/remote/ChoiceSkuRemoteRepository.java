/*
 * Wraps the SKU list and SKU change calls from ApiClient's service in RxJava streams tied to the
 * calling activity, and subscribes the presenter's observer to them.
 */
package com.telletec.app.activity.choicesku.remote;

import com.telletec.app.activity.choicesku.ChoiceSkuContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.telletec.app.bean.SetMenuVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.util.ArrayList;

public class ChoiceSkuRemoteRepository implements ChoiceSkuContract.ChoiceSkuModel {
    @Override
    public void fetchSkuList(RxAppCompatActivity activity, Observer<BaseModle<ArrayList<SetMenuVo>>> observer, int userId) {
        // bindToLifecycle ends the stream at the lifecycle event opposite the one in which it was
        // subscribed, so a late response never reaches the observer. The request runs on the io
        // scheduler and its result arrives on the main thread.
        ApiClient.getApiService().getVipList(userId)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void changeSku(RxAppCompatActivity activity, Observer<BaseModle<EmptyVo>> observer, int userId, int commodityId, int skuId) {
        // This is the same chain as fetchSkuList. The three ids go to saveCourseWatch in the order
        // received.
        ApiClient.getApiService().saveCourseWatch(userId, commodityId, skuId)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
