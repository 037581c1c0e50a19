package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;

/**
 * Report and answer-card screens; ReportPresenter's calls reach them through the defaults.
 */
public interface ReportContract {

    interface AnswerView extends AnswerContract3.AnswerView {
        void hideBottomBar();

        void showStatistic(TitlesStatistic<TitleGroup> statistic, TitlesReport report);

        @Override
        default void showReport(TitlesStatistic<TitleGroup> statistic, TitlesReport report) {
            showStatistic(statistic, report);
        }

        @Override
        default void showLoadFailed() {
            showMessage("加载失败");
        }
    }
}
