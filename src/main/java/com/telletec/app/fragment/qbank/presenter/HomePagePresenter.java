/*
 * Adapts the question bank library's home presenter to this app's HomeContract. The constructor
 * wraps the app's view in an anonymous HomePageView that forwards each callback. It maps
 * showContent to hideNoNetwork and notifyHostRefresh to retryLoad, and passes the superclass a tag
 * string equal to the fragment's class name. The three presenter methods delegate straight to the
 * inherited refreshModules, loadCachedModules and markGuideShown.
 */
package com.telletec.app.fragment.qbank.presenter;

import android.content.Context;

import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract;
import com.evdanix.qbankbase.ui.home.presenter.HomePagePresenterImpl;
import com.telletec.app.fragment.qbank.HFQBankHomePageFragment;
import com.telletec.app.fragment.qbank.contract.HomeContract;

import java.util.List;

/** The question bank's home presenter for the app's own home page, under the app's contract names. */
public class HomePagePresenter extends HomePagePresenterImpl implements HomeContract.Presenter {

    public HomePagePresenter(HFQBankHomePageFragment fragment, Context context, final HomeContract.View view) {
        // Every library callback is translated one to one. The view parameter is final so the
        // anonymous adapter can capture it, and all forwarded calls reach that single
        // HomeContract.View for the presenter's lifetime.
        super(fragment, context, new HomePageContract.HomePageView() {
            @Override
            public void showModules(List<Subject.Module> modules) {
                view.showModules(modules);
            }

            @Override
            public void showNoNetwork() {
                view.showNoNetwork();
            }

            @Override
            public void showContent() {
                view.hideNoNetwork();
            }

            @Override
            public void notifyHostRefresh() {
                view.retryLoad();
            }

            @Override
            public void showDayAndScorePage() {
                view.showDayAndScorePage();
            }

            @Override
            public void hideDayAndScorePage() {
                view.hideDayAndScorePage();
            }

            @Override
            public void showGuide() {
                view.showGuide();
            }
        }, "HFQBankHomePageFragment");
    }

    @Override
    public void loadData() {
        refreshModules();
    }

    @Override
    public void loadCachedData() {
        loadCachedModules();
    }

    @Override
    public void onGuideShown() {
        markGuideShown();
    }
}
