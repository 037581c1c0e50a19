/*
 * Drives the SKU choice screen: it shows a loading indicator, asks the repository for the user's
 * SKU list or to save a chosen SKU, and reports each outcome to ChoiceSkuView. Every callback
 * dismisses the indicator first. It then either hands data to the view or shows a toast. The toast
 * uses the response's state text for server-side outcomes and a string resource for network
 * problems.
 */
package com.telletec.app.activity.choicesku.presenter;

import android.content.Context;

import com.telletec.app.R;
import com.telletec.app.activity.choicesku.ChoiceSkuContract;
import com.telletec.app.activity.choicesku.remote.ChoiceSkuRemoteRepository;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.telletec.app.bean.SetMenuVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public class ChoiceSkuPresenter extends ContextHolder {

    private ChoiceSkuContract.ChoiceSkuView view;
    /**
     * Both fields are set once in the constructor, and the repository is always the remote one.
     * Both requests share them, and context from ContextHolder feeds ApiObserver and the string
     * lookups.
     */
    private ChoiceSkuContract.ChoiceSkuModel repository;

    public ChoiceSkuPresenter(Context context, ChoiceSkuContract.ChoiceSkuView view) {
        super(context);
        this.view = view;
        this.repository = new ChoiceSkuRemoteRepository();
    }

    /**
     * userId is passed unchanged to the SKU list request.
     */
    public void loadSkuMenu(RxAppCompatActivity activity, int userId) {
        view.showLoading("加载中...");
        // The repository delivers results on the main thread, so each callback below can call the
        // view directly.
        repository.fetchSkuList(activity, new ApiObserver<BaseModle<ArrayList<SetMenuVo>>>(context, false) {

            @Override
            public void onSuccess(BaseModle<ArrayList<SetMenuVo>> setMenuVoBaseModle) {
                view.dismissLoading();
                // A null result and an empty list both go to showList(). For example, a response
                // whose resInfo is an empty ArrayList never reaches showSkuList.
                if (setMenuVoBaseModle.getResInfo() != null && setMenuVoBaseModle.getResInfo().size() > 0) {
                    view.showSkuList(setMenuVoBaseModle.getResInfo());
                } else {
                    view.showList();
                }
            }

            @Override
            public void onFailure(Throwable e, BaseModle<ArrayList<SetMenuVo>> errorResponse) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<ArrayList<SetMenuVo>> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<ArrayList<SetMenuVo>> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast(context.getString(R.string.no_network));
                // Only this no-network path also switches the view to its no-network state. The
                // other outcomes just toast.
                view.showNoNet();
            }
        }, userId);
    }

    /**
     * position and selected are never sent to the server. They are handed back to onSkuSelected
     * only after the change succeeds, so a failed request leaves the view's selection as it was.
     */
    public void submitSku(RxAppCompatActivity activity, int userId, int commodityId, int position, int skuId, boolean selected) {
        view.showLoading("加载中...");
        // This method takes userId, commodityId, position, skuId, selected, but the repository
        // takes userId, commodityId, skuId. All of them except selected are ints, so a swapped
        // argument would still compile.
        repository.changeSku(activity, new ApiObserver<BaseModle<EmptyVo>>(context, false) {

            @Override
            public void onSuccess(BaseModle<EmptyVo> emptyVoBaseModle) {
                view.dismissLoading();
                // The anonymous observer captures position and selected, so they keep the values
                // they had when submitSku was called.
                view.onSkuSelected(position, selected);
            }

            @Override
            public void onFailure(Throwable e, BaseModle<EmptyVo> errorResponse) {
                view.dismissLoading();
                view.showToast(context.getString(R.string.net_err));
            }

            @Override
            public void onServerError(BaseModle<EmptyVo> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<EmptyVo> response) {
                view.dismissLoading();
                view.showToast(response.getStateInfo());
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                // There is no showNoNet call here, so a change that fails for lack of network does
                // not switch the view to its no-network state.
                view.showToast(context.getString(R.string.no_network));
            }
        }, userId, commodityId, skuId);
    }
}
