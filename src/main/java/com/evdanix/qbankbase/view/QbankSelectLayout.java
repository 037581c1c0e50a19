/*
 * Answer panel for choice-type titles: it lists options through SelectOptionsAdapter and, for
 * answer type 10, adds a judge label and a free-text reason field. Picks reported by the adapter
 * and text typed into the reason field are merged into one answer list and passed to the
 * OnAnswerFinalListener. loadOptions sets the type and creates the adapter once. setUserAnswers
 * then restores saved answers, splitting a type 10 list into option picks and a trailing reason.
 * For type 2 the picks are sorted by answer text.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.adapter.SelectOptionsAdapter;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QbankSelectLayout extends LinearLayout implements SelectOptionsAdapter.OnAnswerChangeListener {

    private Context context;
    private ArrayList<Title.Option> options = new ArrayList<>();
    private ArrayList<Title.Answer> answers = new ArrayList<>();
    /**
     * Filled by the reason watcher with the current picks followed by the reason; onAnswersChanged
     * reuses it to keep the reason after new picks.
     */
    private ArrayList<Title.Answer> tempAnswers = new ArrayList<>(); //用户选择判断题理由临时记录
    private RecyclerView optionsRecycler;
    private TextView judgeLabel;
    private EditTextForScrollView reasonEdit;
    /**
     * Set by loadOptions. A value of 10 enables the reason field and reason merging, 2 sorts picks
     * by text, and any other value reports picks as given.
     */
    private int answerType;
    private boolean editable;
    SelectOptionsAdapter optionsAdapter;

    private OnAnswerFinalListener answerFinalListener;

    public QbankSelectLayout(Context context) {
        this(context,null);
    }

    public QbankSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QbankSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before context is stored, but the field is read only later, inside the
        // reason watcher.
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        // Inflated without attaching, then added with addView at the end of initView.
        View root = LayoutInflater.from(context).inflate(R.layout.qbank_select_layout, this, false);
        optionsRecycler = (RecyclerView) root.findViewById(R.id.rcl_selects);
        LinearLayoutManager optionManager = new LinearLayoutManager(context);
        optionsRecycler.setLayoutManager(optionManager);
        judgeLabel = (TextView) root.findViewById(R.id.tv_judge);
        reasonEdit = (EditTextForScrollView) root.findViewById(R.id.et_judgereason);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while this layout or a child has focus count, so the setText
                // calls in setUserAnswers report nothing.
                if (hasFocus()) {
                    tempAnswers.clear();
                    reasonEdit.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group8));
                    String answerStr = reasonEdit.getText().toString().trim();
                    Title.Answer reasonAnswer = new Title.Answer();
                    if (answerStr != null && !answerStr.equals("")) {
                        reasonAnswer.setAnswer(answerStr);
                    } else {
                        reasonAnswer.setAnswer("");
                    }
                    // With two entries the second is dropped, with one nothing changes, and in any
                    // other case a blank entry is appended. So with no pick and the text because,
                    // the report is [blank, because], and with pick A it is [A, because].
                    if (answers.size() == 2) {
                        answers.remove(1);
                    } else if (answers.size() == 1) {

                    } else {
                        Title.Answer tempAnswer = new Title.Answer();
                        tempAnswer.setAnswer("");
                        answers.add(tempAnswer);
                    }
                    tempAnswers.addAll(answers);
                    tempAnswers.add(reasonAnswer);
                    // The reported list is tempAnswers itself, which is cleared and refilled on
                    // the next edit.
                    answerFinalListener.onAnswersChanged(tempAnswers);
                }
            }
        });

        optionsRecycler.setFocusable(false);
        optionsRecycler.setNestedScrollingEnabled(false);
        addView(root);
    }
    public SelectOptionsAdapter  getOptionsAdapter(){
        return optionsAdapter;
    }


    @Override
    public void onAnswersChanged(ArrayList<Title.Answer> options) {
        // For type 2 the picks are sorted in place by answer text, e.g. picking C then A reports
        // [A, C].
        if (answerType != 10) {
            if (answerType == 2) {
                //  对答案进行排序
                Collections.sort(options, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareAnswers((Title.Answer) o1, (Title.Answer) o2);

                    }

                    public int compareAnswers(Title.Answer answer1, Title.Answer answer2) {
                        return answer1.getAnswer().compareTo(answer2.getAnswer());
                    }
                });
            }
            answers.clear();
            answers.addAll(options);
        } else {
            answers.clear();
            answers.addAll(options);
            // For type 10 the new picks are followed by the reason. A two-entry tempAnswers drops
            // its first entry, so [A, why] followed by a new pick B reports [B, why].
            if (tempAnswers.size() == 2) {
                tempAnswers.remove(0);
            }
            answers.addAll(tempAnswers);
        }
        answerFinalListener.onAnswersChanged(answers);

    }

    public void setAnswerFinalLister(OnAnswerFinalListener listener) {
        answerFinalListener = listener;
    }

    @Override
    public void setClickable(boolean able) {
        editable = able;
    }

    public void loadOptions(ArrayList<Title.Option> data, int type, boolean able) {
        options.clear();
        options.addAll(data);
        answerType = type;
        editable = able;
        // The adapter is made once and reads the shared options list refilled above; later calls
        // pass only the new type, not the editable flag.
        if (optionsAdapter == null) {
            optionsAdapter = new SelectOptionsAdapter(options, context, answerType, editable);
            optionsAdapter.setOnAnswerChangeListener(this);
            optionsRecycler.setAdapter(optionsAdapter);
        } else {
            optionsAdapter.setAnswerType(answerType);
        }
        if (answerType == 10) {
            judgeLabel.setVisibility(VISIBLE);
            reasonEdit.setVisibility(VISIBLE);
        } else {
            judgeLabel.setVisibility(GONE);
            reasonEdit.setVisibility(GONE);
        }
    }

    /**
     * Expects loadOptions to have run, since the empty-input branch calls the adapter directly.
     */
    public void setUserAnswers(ArrayList<Title.Answer> answers) {
        // What was picked or typed for the title shown before goes, so it is not reported again.
        this.answers.clear();
        tempAnswers.clear();
        if (answers == null || answers.size() <= 0) {
            reasonEdit.getText().clear();
            optionsAdapter.setAnswers(answers);
        } else {
            if (optionsAdapter != null) {
                if (answerType != 10) {
                    optionsAdapter.setAnswers(answers);
                } else {
                    // For type 10 the last entry is the reason. If the first entry has text, the
                    // reason is removed from the caller's list before the rest goes to the
                    // options. If it is empty, only the reason is shown. The restored options and
                    // reason are kept as if just given, so a new pick keeps the reason and a new
                    // reason keeps the options.
                    if (answers.size() > 1) {
                        tempAnswers.add(answers.get(answers.size() - 1));
                        if (!answers.get(0).getAnswer().equals("")) {
                            reasonEdit.setText(answers.get(answers.size() - 1).getAnswer());
                            answers.remove(answers.size() - 1);
                            optionsAdapter.setAnswers(answers);
                            this.answers.addAll(answers);
                        } else {
                            reasonEdit.setText(answers.get(answers.size() - 1).getAnswer());
                        }
                        reasonEdit.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group8));
                    } else {
                        optionsAdapter.setAnswers(answers);
                        this.answers.addAll(answers);
                    }
                }
            }
        }
        // The reason field takes focus only when editable, a flag set by loadOptions or
        // setClickable; without focus, the reason watcher ignores changes.
        reasonEdit.setFocusable(editable);
    }

    public interface OnAnswerFinalListener {
        void onAnswersChanged(ArrayList<Title.Answer> finalAnswers);
    }
}
