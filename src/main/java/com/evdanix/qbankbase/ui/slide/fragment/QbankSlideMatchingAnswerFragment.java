/*
 * Builds one row per option of a matching title and keeps a parallel answers list whose slots line
 * up with the rows. Saved user answers fill that list by position. Tapping a row's choice text
 * opens a letter dialog. A pick updates that row's slot and label, then hands the title a copy of
 * the whole list along with the paper state.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer tab for template 9 (matching): each statement takes one paragraph letter; statements
 * left blank keep an empty answer.
 */
public class QbankSlideMatchingAnswerFragment extends QbankSlideBaseFragment {

    /**
     * One slot per option row, in row order. choose() writes into it by row index, so it must stay
     * aligned with the options list. Only onCreateView fills it.
     */
    private final List<Title.Answer> answers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_matching_answer, container, false);
        LinearLayout rows = (LinearLayout) rootView.findViewById(R.id.qbank_slide_matching_ll);
        List<Title.Option> options = getTitle().getOptions() == null ? new ArrayList<Title.Option>() : getTitle().getOptions();
        List<Title.Answer> userAnswers = getTitle().getUserAnswers();
        // Rows react to taps only in paper states 0 and 2. In any other state the saved letters
        // are shown but cannot be changed.
        final boolean editable = getPaperState() == 0 || getPaperState() == 2;
        for (int i = 0; i < options.size(); i++) {
            Title.Answer answer = new Title.Answer();
            // Saved answers are matched to rows by position. With 2 saved answers and 4 options,
            // rows 3 and 4 start with the empty string.
            answer.setAnswer(userAnswers != null && i < userAnswers.size() ? userAnswers.get(i).getAnswer() : "");
            answers.add(answer);
            final View row = inflater.inflate(R.layout.item_qbank_slide_matching, rows, false);
            ((TextView) row.findViewById(R.id.qbank_matching_des_tv)).setText(Html.fromHtml((i + 1) + ". " + options.get(i).getOptionDes()));
            final TextView choice = (TextView) row.findViewById(R.id.qbank_matching_choice_tv);
            // An empty answer shows the prompt 选择 instead of a letter.
            choice.setText(answer.getAnswer().isEmpty() ? "选择" : answer.getAnswer());
            final int index = i;
            choice.setOnClickListener(v -> {
                if (editable) {
                    choose(index, choice);
                }
            });
            rows.addView(row);
        }
        return rootView;
    }

    private void choose(final int index, final TextView choice) {
        List<Title.ParagraphOption> paragraphs = getTitle().getParagraphOptions();
        // Letters run A, B, C and so on, one per paragraph option. With no paragraph options the
        // dialog opens with no items.
        final String[] letters = new String[paragraphs == null ? 0 : paragraphs.size()];
        String[] items = new String[letters.length];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = String.valueOf((char) ('A' + i));
            items[i] = letters[i] + ". " + paragraphs.get(i).getParagraphOption();
        }
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            // which is the tapped item's position, so tapping the third item stores "C" in this
            // row's slot.
            answers.get(index).setAnswer(letters[which]);
            choice.setText(letters[which]);
            // A fresh copy is passed each time, so the title never holds this fragment's own list
            // object.
            getTitle().setUserAnswers(new ArrayList<>(answers), getPaperState());
        }).show();
    }
}
