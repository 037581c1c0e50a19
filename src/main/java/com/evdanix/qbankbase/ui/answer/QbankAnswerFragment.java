/*
 * Shows one title of a paper and passes the user's input to AnswerPresenter, which onCreateView
 * creates and which answers through the AnswerContract2.View methods below. Index, paper state,
 * mode and source travel in the arguments Bundle built by newInstance, and the presenter reads
 * them in loadArguments. That call comes only after every listener is set, so the presenter's
 * first callbacks find wired views. Answers from the option layout or the HTML blanks go to
 * setUserAnswers as fresh lists, and the analysis score goes to submitScore. The action button and
 * the analysis media buttons open QBankSlideActivity for the same title.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract2;
import com.evdanix.qbankbase.ui.answer.presenter.AnswerPresenter;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.HtmlTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * One title page of the answer screen, rendered by AnswerPresenter. Titles answered in the slide
 * panel (material, journal entry, short answer, matching) open it from here.
 */
public class QbankAnswerFragment extends Fragment implements AnswerContract2.View {

    /**
     * Created in onCreateView, like every view field below, so the View callbacks assume
     * onCreateView has already run.
     */
    private AnswerPresenter presenter;
    private TextView typeView;
    private TextView rulesView;
    private HtmlTitleView titleView;
    private QbankSelectLayout selectLayout;
    private View jiexiButton;
    private TextView actionButton;
    private QBankAnalyzeView<Title.Point> analyzeView;

    /**
     * The argument keys are the same ones openSlide copies into the slide intent, so renaming a
     * key means changing both places; for example newInstance(3, 0, 1, 2) stores index 3, state 0,
     * mode 1 and source 2.
     */
    public static QbankAnswerFragment newInstance(int index, int paperState, int paperMode, int paperSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("QBANK_TITLE_INDEX", index);
        bundle.putInt("QBANK_PAPER_STATE", paperState);
        bundle.putInt("QBANK_PAPER_MODE", paperMode);
        bundle.putInt("QBANK_PAPER_SOURCE", paperSource);
        QbankAnswerFragment fragment = new QbankAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.qbank_fragment_answer, container, false);
        typeView = (TextView) root.findViewById(R.id.qbank_answer_type_tv);
        rulesView = (TextView) root.findViewById(R.id.qbank_answer_rules_tv);
        titleView = (HtmlTitleView) root.findViewById(R.id.qbank_answer_title_htv);
        selectLayout = (QbankSelectLayout) root.findViewById(R.id.qbank_answer_select_qsl);
        jiexiButton = root.findViewById(R.id.qbank_answer_jiexi_btn);
        actionButton = (TextView) root.findViewById(R.id.qbank_answer_action_btn);
        // The generic type can't be checked at runtime, so this cast is unchecked, which is why
        // the method suppresses the warning.
        analyzeView = (QBankAnalyzeView<Title.Point>) root.findViewById(R.id.qbank_answer_analyze_qav);
        presenter = new AnswerPresenter(this);
        // Both answer listeners copy the list before passing it on, so later changes inside the
        // views don't reach the presenter's list.
        selectLayout.setAnswerFinalLister(answers -> presenter.setUserAnswers(new ArrayList<>(answers)));
        titleView.setOnBlankAnswerListener(answers -> presenter.setUserAnswers(new ArrayList<>(answers)));
        jiexiButton.setOnClickListener(v -> presenter.showAnalysis());
        actionButton.setOnClickListener(v -> openSlide());
        // Only the score and the three media clicks act; state and point changes are ignored here.
        analyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeViewCallback<Title.Point>() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onScoreChanged(double score) {
                presenter.submitScore(score);
            }

            @Override
            public void onPointSelected(Title.Point point) {
            }

            @Override
            public void onVideoClick() {
                openSlide();
            }

            @Override
            public void onVoiceClick() {
                openSlide();
            }

            @Override
            public void onShareClick() {
                openSlide();
            }
        });
        // Called last, after every listener is wired, because from here the presenter starts
        // pushing title data back into these views.
        presenter.loadArguments(getArguments());
        return root;
    }

    /**
     * Index and source come from the fragment's own arguments, but mode and state come from the
     * presenter, so the slide panel gets the presenter's current values rather than the launch
     * arguments.
     */
    private void openSlide() {
        Bundle args = getArguments();
        startActivity(new Intent(getActivity(), QBankSlideActivity.class)
                .putExtra("QBANK_TITLE_INDEX", args.getInt("QBANK_TITLE_INDEX"))
                .putExtra("QBANK_PAPER_MODE", presenter.getPaperMode())
                .putExtra("QBANK_PAPER_STATE", presenter.getPaperState())
                .putExtra("QBANK_PAPER_SOURCE", args.getInt("QBANK_PAPER_SOURCE")));
    }

    @Override
    public void showTitleType(String titleTypeName, String groupRules) {
        typeView.setText(titleTypeName);
        rulesView.setText(groupRules);
        // Null or empty rules hide the line so it leaves no blank gap; any other text shows it.
        rulesView.setVisibility(groupRules == null || groupRules.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTitleDes(String des) {
        titleView.setTitleBody(des);
    }

    @Override
    public void showTitleWithOptions(String des, List<Title.Option> options, List<Title.Answer> rightAnswers, List<Title.Answer> userAnswers, int titleTemplate, boolean locked) {
        titleView.setTitleData(des, options, rightAnswers, userAnswers, titleTemplate, locked);
    }

    @Override
    public void showOptions(List<Title.Option> options, int titleTemplate, boolean editable) {
        selectLayout.setVisibility(View.VISIBLE);
        // The layout is made visible and always gets its own list: an empty one for null,
        // otherwise a copy.
        selectLayout.loadOptions(options == null ? new ArrayList<Title.Option>() : new ArrayList<>(options), titleTemplate, editable);
    }

    @Override
    public void showUserAnswers(List<Title.Answer> answers) {
        // Null passes through unchanged; any other list is copied first.
        selectLayout.setUserAnswers(answers == null ? null : new ArrayList<>(answers));
    }

    @Override
    public void setAnswerEnabled(boolean enabled) {
        selectLayout.setClickable(enabled);
    }

    @Override
    public void setActionButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    @Override
    public void setJiexiButtonVisibility(int visibility) {
        jiexiButton.setVisibility(visibility);
    }

    @Override
    public void setJiexiVisibility(int visibility) {
        analyzeView.setVisibility(visibility);
        // Analysis data is loaded each time the view is made visible, not when it is hidden, using
        // the presenter's current title, state and mode.
        if (visibility == View.VISIBLE) {
            analyzeView.setData(presenter.getTitle(), presenter.getPaperState(), presenter.getPaperMode(), false);
        }
    }

    @Override
    public void onTitleShown(Title title, int paperState, int paperMode) {
        int template = title.getTitleTemplate();
        // Only these four templates get the action button, since their titles are answered in the
        // slide panel; every other template hides it.
        if (template == 4 || template == 5 || template == 6 || template == 9) {
            actionButton.setVisibility(View.VISIBLE);
            // Label by state: 100 gives "查看解析", 4 gives "判分" in mode 3 and "评价" otherwise, and any
            // other state gives "作答"; for example state 4 with mode 1 shows "评价".
            actionButton.setText(paperState == 100 ? "查看解析" : paperState == 4 ? (paperMode == 3 ? "判分" : "评价") : "作答");
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleMissing() {
        // Only the type line shows the message; the other views keep whatever they last held.
        typeView.setText("题目不存在");
    }
}
