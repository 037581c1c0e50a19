/*
 * A report screen receives either the statistic with its report or a load failure;
 * ReportContract's view maps both onto its own methods.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.ui.base.BaseView;

/**
 * Report view of ReportPresenter.
 */
public interface AnswerContract3 {

    interface AnswerView extends BaseView {
        void showReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report);

        void showLoadFailed();
    }
}
