/*
 * Callbacks an answer screen receives for a loaded paper, a failed submit (given an id and a mode)
 * and finishing.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.ui.base.BaseView;

/**
 * Answer screen driven by AnswerPresenter2.
 */
public interface AnswerContract {

    interface AnswerView extends BaseView {
        void onPaperLoaded();

        void showSubmitFailedDialog(int id, int mode);

        void finishAnswer();
    }
}
