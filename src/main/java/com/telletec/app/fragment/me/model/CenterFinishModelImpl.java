/*
 * Fetches the finish counts for one user and commodity from the API service. The request runs on
 * the IO scheduler, and the result goes to the caller's observer on the Android main thread.
 */
package com.telletec.app.fragment.me.model;

import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CenterFinishNumsVo;
import com.telletec.app.fragment.me.MeContract;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CenterFinishModelImpl implements MeContract.MeRepository {
    @Override
    public void loadCenterNums(RxFragment fragment, Observer<BaseModle<CenterFinishNumsVo>> observer,int userId,long commodityId) {
        // compose(bindToLifecycle()) ties the request to the fragment, so the subscription is
        // disposed at the matching lifecycle event and callbacks cannot reach a torn-down view.
        ApiClient.getApiService().getCenterFinishNums(userId,commodityId).compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
