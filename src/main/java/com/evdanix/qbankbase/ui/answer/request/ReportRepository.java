/*
 * Fetches report and statistics data from the ApiClient singleton for the answer screens. Each
 * method runs the request on the io pool, delivers results on the main thread and ties the
 * subscription to the given lifecycle. The observer is a BaseObserver typed with the payload
 * itself: TitlesReport, or TitlesStatistic of Title or TitleGroup.
 */
package com.evdanix.qbankbase.ui.answer.request;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.net.BaseObserver;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ReportRepository{

    /**
     * Delivers a TitlesReport for the given URL and parameter map.
     */
    public void fetchReport(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, BaseObserver<TitlesReport> observer){
        ApiClient.getInstance().fetchReport(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Delivers statistics at the level of single questions, typed with Title.
     */
    public void fetchTitleStatistic(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, BaseObserver<TitlesStatistic<Title>> observer){
        ApiClient.getInstance().fetchTitleStatistic(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Delivers statistics at the level of question groups, typed with TitleGroup.
     */
    public void fetchGroupStatistic(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, BaseObserver<TitlesStatistic<TitleGroup>> observer){
        ApiClient.getInstance().fetchGroupStatistic(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }
}
