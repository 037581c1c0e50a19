/*
 * Pairs a presenter that owns one title's data and paper state with the view that draws it. The
 * view sends user answers, scores and the analysis request through Presenter and reads back the
 * title, mode and state. The presenter pushes the type, body, options, answers and button
 * visibilities through View.
 */
package com.evdanix.qbankbase.ui.answer.contract;

import android.os.Bundle;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * One title page and its AnswerPresenter.
 */
public interface AnswerContract2 {

    interface Presenter {
        void loadArguments(Bundle bundle);

        void showAnalysis();

        void setUserAnswers(List<Title.Answer> list);

        void submitScore(double score);

        Title getTitle();

        int getPaperMode();

        int getPaperState();
    }

    interface View {
        void showTitleType(String titleTypeName, String groupRules);

        void showTitleDes(String des);

        void showTitleWithOptions(String des, List<Title.Option> options, List<Title.Answer> rightAnswers, List<Title.Answer> userAnswers, int titleTemplate, boolean locked);

        void showOptions(List<Title.Option> options, int titleTemplate, boolean editable);

        void showUserAnswers(List<Title.Answer> answers);

        void setAnswerEnabled(boolean enabled);

        void setActionButtonVisibility(int visibility);

        void setJiexiButtonVisibility(int visibility);

        void setJiexiVisibility(int visibility);

        /**
         * Gets the shown title along with the paper state and mode, so the view can pick controls
         * that depend on the title's template.
         */
        void onTitleShown(Title title, int paperState, int paperMode);

        void onTitleMissing();
    }
}
