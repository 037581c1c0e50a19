package com.telletec.app.activity.choicesku.remote;

import com.telletec.app.activity.choicesku.ChoiceSkuContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.telletec.app.bean.SetMenuVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.util.ArrayList;

/**
 * Remote model for the SKU screen. Each call subscribes the caller's observer directly, so all
 * result handling stays with the caller.
 */
public class ChoiceSkuRemoteRepository implements ChoiceSkuContract.ChoiceSkuModel {
    @Override
    public void fetchSkuList(RxAppCompatActivity activity, Observer<BaseModle<ArrayList<SetMenuVo>>> observer, int id) {
        // bindToLifecycle ties the request to the activity's lifecycle, and observeOn(mainThread)
        // lets the observer's callbacks update views.
        ApiClient.getApiService().getVipList(id)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void changeSku(RxAppCompatActivity activity, Observer<BaseModle<EmptyVo>> observer, int goodsId, int skuId, int type) {
        ApiClient.getApiService().saveCourseWatch(goodsId, skuId, type)
                .compose(activity.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
