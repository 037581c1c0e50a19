/*
 * Extends the report view with a bottom bar, loading calls and a statistic method. Default methods
 * mean an implementer only has to write showStatistic: a report goes to showStatistic and a failed
 * load becomes a toast.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import android.content.Context;
import android.widget.Toast;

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

        void showLoading();

        void hideLoading();

        default void showMessage(String message) {
            // The cast means this default works only for an implementer that is itself a Context,
            // such as an activity; any other type fails at the cast.
            Toast.makeText((Context) this, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Empty by default, so implementers that don't override it show nothing on error.
         */
        default void showError() {
        }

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
