/*
 * Pairs a paper-list view with a model that requests one paper list and hands it, wrapped in
 * BaseModle, to the observer it is given.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import java.util.HashMap;

public interface PaperListContract {

    interface PaperListView extends BaseView {

        void showPaperList(PaperList paperList);

        /**
         * Implementers that do not override this get the empty body in PaperListViewDefaults, so
         * the call does nothing.
         */
        default void showPaperListFallback(PaperList paperList) { PaperListViewDefaults.showPaperList(this, paperList); }

        // Default no-op body for showPaperListFallback.
        final class PaperListViewDefaults {
            public static void showPaperList(PaperListView view, PaperList paperList) {
            }
        }
    }

    interface PaperListModel {

        void requestPaperList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<PaperList>> observer);
    }
}
