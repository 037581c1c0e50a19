/*
 * Fills the answer field from the first of the title's user answers, enables it only in paper
 * states 0 and 2, and writes every edit back to the current title. Each change replaces the stored
 * answers with a one-item list holding the trimmed text, or an empty list when the text is blank.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer tab for template 6 (简答): the answer text, editable in paper states 0 and 2.
 */
public class QbankSlideJianDaAnswerFragment extends QbankSlideBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_jianda_answer, container, false);
        EditText answerEdit = (EditText) rootView.findViewById(R.id.qbank_slide_jianda_et);
        List<Title.Answer> answers = getTitle().getUserAnswers();
        // Only the first answer is shown; any later ones are ignored.
        if (answers != null && answers.size() > 0) {
            answerEdit.setText(answers.get(0).getAnswer());
        }
        // Disabled in every other state, so the restored text is read-only there.
        answerEdit.setEnabled(getPaperState() == 0 || getPaperState() == 2);
        // Added after the initial setText, so restoring the saved answer isn't written back as an
        // edit.
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<Title.Answer> list = new ArrayList<>();
                // Whitespace-only text counts as empty: "  " stores an empty list, while " ok "
                // stores "ok".
                if (s.toString().trim().length() > 0) {
                    Title.Answer answer = new Title.Answer();
                    answer.setAnswer(s.toString().trim());
                    list.add(answer);
                }
                // Goes through getTitle on each edit, so the answer lands on whatever title the
                // host reports as current at that moment.
                getTitle().setUserAnswers(list, getPaperState());
            }
        });
        return rootView;
    }
}
