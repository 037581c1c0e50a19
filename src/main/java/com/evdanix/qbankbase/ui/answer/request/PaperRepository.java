/*
 * Gives the answer screens the paper endpoints of the ApiClient singleton. Three fetch methods
 * take a URL and a parameter map, and three submit methods take a URL and an AnswerSubmit body.
 * Each passes its observer a BaseModle around a Paper whose items are either TitleGroup or Title,
 * depending on the endpoint.
 */
package com.evdanix.qbankbase.ui.answer.request;

import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.net.ApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Every method here follows one pattern: get the request from ApiClient, subscribe on
 * Schedulers.io(), deliver results on the Android main thread, and bind to the given lifecycle.
 * Nothing is returned, so a request can be stopped only through that lifecycle or the Disposable
 * the observer receives.
 */
public class PaperRepository{

    /**
     * Delivers a Paper of TitleGroup items, the same payload type as fetchPapers.
     */
    public void fetchPaperGroups(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, Observer<BaseModle<Paper<TitleGroup>>> observer){
        // subscribeOn moves the request to the io pool, and observeOn delivers results on the main
        // thread so the observer may touch views; the lifecycle binding is composed after that and
        // ends the subscription when the provider's lifecycle ends.
        ApiClient.getInstance().fetchPaperGroups(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    public void fetchPapers(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, Observer<BaseModle<Paper<TitleGroup>>> observer){
        ApiClient.getInstance().fetchPapers(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * The only fetch here whose Paper holds single Title items rather than groups.
     */
    public void fetchTitles(LifecycleProvider lifecycleProvider, String url, HashMap<String,Object> params, Observer<BaseModle<Paper<Title>>> observer){
        ApiClient.getInstance().fetchTitles(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Sends the AnswerSubmit as the request body; the reply holds a Paper of TitleGroup items.
     */
    public void submitPaperGroups(LifecycleProvider lifecycleProvider, String url, AnswerSubmit answerSubmit, Observer<BaseModle<Paper<TitleGroup>>> observer){
        ApiClient.getInstance().submitPaperGroups(url,answerSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Same body as the other submit methods, but the reply holds a Paper of Title items.
     */
    public void submitPapers(LifecycleProvider lifecycleProvider, String url, AnswerSubmit answerSubmit, Observer<BaseModle<Paper<Title>>> observer){
        ApiClient.getInstance().submitPapers(url,answerSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Same request and reply types as submitPaperGroups; only the ApiClient call differs.
     */
    public void submitTitleGroups(LifecycleProvider lifecycleProvider, String url, AnswerSubmit answerSubmit, Observer<BaseModle<Paper<TitleGroup>>> observer){
        ApiClient.getInstance().submitTitleGroups(url,answerSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(observer);
    }
}
