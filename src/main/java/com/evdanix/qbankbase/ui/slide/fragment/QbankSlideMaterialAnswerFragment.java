/*
 * Shows the sub-titles of a material title one at a time. A strip of number buttons selects one,
 * and showSubTitle swaps in its text and either the choice layout or a free-text box. subTitle is
 * the state both input listeners write into, so an answer lands on whichever sub-title is shown.
 * Each switch, including the first one done when the view is built, posts the index on the
 * EventBus with the analyze message code.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.HtmlTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer tab for template 4 (材料题): one sub-title at a time, picked by its number; the pick is
 * posted so the analysis tab follows it.
 */
public class QbankSlideMaterialAnswerFragment extends QbankSlideBaseFragment {

    private LinearLayout numbers;
    private HtmlTitleView desView;
    private QbankSelectLayout selectLayout;
    private EditText answerEdit;
    /**
     * Sub-title currently shown. showSubTitle sets it, and both the select-layout listener and the
     * text watcher read it.
     */
    private Title subTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_material_answer, container, false);
        numbers = (LinearLayout) rootView.findViewById(R.id.qbank_slide_material_numbers_ll);
        desView = (HtmlTitleView) rootView.findViewById(R.id.qbank_slide_material_des_htv);
        selectLayout = (QbankSelectLayout) rootView.findViewById(R.id.qbank_slide_material_select);
        answerEdit = (EditText) rootView.findViewById(R.id.qbank_slide_material_et);
        // Input is allowed only in paper states 0 and 2. The text box is disabled here, and the
        // choice layout gets the flag through loadOptions.
        final boolean editable = getPaperState() == 0 || getPaperState() == 2;
        // Choice answers from the select layout are saved as a copy onto whichever sub-title is
        // shown when they arrive.
        selectLayout.setAnswerFinalLister(answers -> subTitle.setUserAnswers(new ArrayList<>(answers), getPaperState()));
        answerEdit.setEnabled(editable);
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the box has focus are saved. This keeps a setText from
                // showSubTitle from being written back when the box is not focused.
                if (!answerEdit.hasFocus()) {
                    return;
                }
                // Empty or whitespace-only text saves an empty list. Otherwise one trimmed answer
                // is saved, so "  abc " is stored as "abc".
                List<Title.Answer> list = new ArrayList<>();
                if (s.toString().trim().length() > 0) {
                    Title.Answer answer = new Title.Answer();
                    answer.setAnswer(s.toString().trim());
                    list.add(answer);
                }
                subTitle.setUserAnswers(list, getPaperState());
            }
        });
        // A null sub-title list is treated as empty: no number buttons are built and nothing is
        // shown.
        List<Title> dataTitles = getTitle().getDataTitles() == null ? new ArrayList<Title>() : getTitle().getDataTitles();
        for (int i = 0; i < dataTitles.size(); i++) {
            TextView number = (TextView) inflater.inflate(R.layout.item_qbank_slide_material_number, numbers, false);
            number.setText(String.valueOf(i + 1));
            final int index = i;
            number.setOnClickListener(v -> showSubTitle(index, editable));
            numbers.addView(number);
        }
        if (dataTitles.size() > 0) {
            showSubTitle(0, editable);
        }
        return rootView;
    }

    private void showSubTitle(int index, boolean editable) {
        // The index always comes from a button built over this same list, so it is in range.
        subTitle = getTitle().getDataTitles().get(index);
        // Only the button at index is marked selected; every other button is cleared.
        for (int i = 0; i < numbers.getChildCount(); i++) {
            numbers.getChildAt(i).setSelected(i == index);
        }
        // The number goes in front of the text, so index 1 shows as "2、" followed by the
        // description.
        desView.setTitleBody((index + 1) + "、" + subTitle.getTitleDes());
        int template = subTitle.getTitleTemplate();
        // Templates 1, 2, 3 and 10 use the choice layout. Every other template uses the free-text
        // box.
        boolean choice = template == 1 || template == 2 || template == 3 || template == 10;
        selectLayout.setVisibility(choice ? View.VISIBLE : View.GONE);
        answerEdit.setVisibility(choice ? View.GONE : View.VISIBLE);
        if (choice) {
            // The layout receives copies of the options and saved answers, not the sub-title's own
            // lists. A null answer list is passed on as null.
            selectLayout.loadOptions(subTitle.getOptions() == null ? new ArrayList<Title.Option>() : new ArrayList<>(subTitle.getOptions()), template, editable);
            selectLayout.setUserAnswers(subTitle.getUserAnswers() == null ? null : new ArrayList<>(subTitle.getUserAnswers()));
        } else {
            // The text box shows the first saved answer, or stays empty when there is none.
            answerEdit.setText(subTitle.getUserAnswers() != null && subTitle.getUserAnswers().size() > 0 ? subTitle.getUserAnswers().get(0).getAnswer() : "");
        }
        EventMsg<Integer> msg = new EventMsg<>();
        msg.eventCode = EventMsg.SLIDE_ANALYZE_MSG_CODE;
        msg.obj = index;
        EventBus.getDefault().post(msg);
    }
}
