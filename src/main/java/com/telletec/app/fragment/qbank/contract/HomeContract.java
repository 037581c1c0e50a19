/*
 * Pairs the home page's view callbacks with the presenter actions that drive them. The presenter
 * loads modules, fresh or cached, and pushes results, network state, the day-and-score page and
 * the guide back through View.
 */
package com.telletec.app.fragment.qbank.contract;

import com.evdanix.qbankbase.bean.Subject;

import java.util.List;

public interface HomeContract {

    interface View {
        void showModules(List<Subject.Module> modules);

        void showNoNetwork();

        void hideNoNetwork();

        /** The load has ended (the host ends its pull-to-refresh). */
        void retryLoad();

        void showDayAndScorePage();

        void hideDayAndScorePage();

        void showGuide();
    }

    interface Presenter {
        void loadData();

        void loadCachedData();

        void onGuideShown();
    }
}
