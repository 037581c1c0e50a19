/*
 * Builds the presenter side of the finish-count query: the constructor fixes the repository to
 * CenterFinishModelImpl, and loadFinishNums hands that repository an ApiObserver whose callbacks
 * become calls on the MeView. The model does the threading and lifecycle binding, so these
 * callbacks run on the main thread and may touch the view directly.
 */
package com.telletec.app.fragment.me.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CenterFinishNumsVo;
import com.telletec.app.fragment.me.MeContract;
import com.telletec.app.fragment.me.model.CenterFinishModelImpl;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;

/**
 * Loads the finish counts for one user and commodity, and routes each outcome to a toast or to the
 * view.
 */
public class CenterFinishPresenter extends ContextHolder {

    private MeContract.MeRepository model;
    private MeContract.MeView view;

    public CenterFinishPresenter(Context context,MeContract.MeView view) {
        super(context);
        this.view = view;
        model = new CenterFinishModelImpl();
    }

    /**
     * The fragment is passed through only so the model can bind the request to its lifecycle;
     * userId and commodityId go unchanged into the API call.
     */
    public void loadFinishNums(RxFragment fragment,int userId,long commodityId){
        model.loadCenterNums(fragment, new ApiObserver<BaseModle<CenterFinishNumsVo>>(context,false) {

            @Override
            public void onNoResInfo(BaseModle<CenterFinishNumsVo> centerFinishNumsVoBaseModle) {
                // Both onNoResInfo and onServerError show the server-supplied state text, while
                // the failure and no-network paths show fixed string resources instead.
                view.showToast(centerFinishNumsVoBaseModle.getStateInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<CenterFinishNumsVo> centerFinishNumsVoBaseModle) {
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<CenterFinishNumsVo> centerFinishNumsVoBaseModle) {
                view.showToast(centerFinishNumsVoBaseModle.getStateInfo());
            }

            @Override
            public void onSuccess(BaseModle<CenterFinishNumsVo> centerFinishNumsVoBaseModle) {
                // Only the response's resInfo payload reaches the view; the surrounding wrapper is
                // dropped here.
                view.showFinishNums(centerFinishNumsVoBaseModle.getResInfo());
            }

            // Left empty because disposal comes from the lifecycle binding applied in the model,
            // not from a Disposable kept by this observer.
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNoNetwork() {
                view.showToast(context.getString(R.string.no_network));
            }
        },userId,commodityId);
    }
}
