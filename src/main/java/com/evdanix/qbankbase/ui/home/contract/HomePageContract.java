/*
 * Splits the home page into a view the presenter drives (modules, no-network, content, the
 * day-and-score page, the guide) and a presenter the page asks to refresh, replay cached data or
 * record the guide as seen.
 */
package com.evdanix.qbankbase.ui.home.contract;

import com.evdanix.qbankbase.bean.Subject;

import java.util.List;

public interface HomePageContract {

    interface HomePageView {
        void showModules(List<Subject.Module> modules);

        void showNoNetwork();

        void showContent();

        /** The load has ended (the host ends its pull-to-refresh). */
        void notifyHostRefresh();

        void showDayAndScorePage();

        void hideDayAndScorePage();

        void showGuide();
    }

    interface HomePagePresenter {
        void refreshModules();

        void loadCachedModules();

        void markGuideShown();
    }
}
