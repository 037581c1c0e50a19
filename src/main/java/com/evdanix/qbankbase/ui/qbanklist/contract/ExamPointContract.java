/*
 * Pairs an exam-point view with a model that fetches a year list and an exam-point list, each
 * result reaching the observer passed in wrapped in BaseModle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.ui.base.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;

public interface ExamPointContract {

    interface ExamPointView extends BaseView {

        void showExamPoints(List<? extends ExamPointVo> examPoint);

        /**
         * This callback takes a further list and is kept apart from showExamPoints, so the view
         * needs no flag to tell the two calls apart.
         */
        void showMoreExamPoints(List<? extends ExamPointVo> more);

        void showYears(List<? extends ListYearVo.Year> more);

        void showLoading();

        void hideLoading();

    }

    interface ExamPointModel {

        void requestYears(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ListYearVo>> observer);

        void requestExamPoints(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> jsonMap, Observer<BaseModle<ExampointListVo>> observer);

    }
}
