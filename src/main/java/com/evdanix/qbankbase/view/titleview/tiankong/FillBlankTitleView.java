/*
 * Turns a title body into inline fill-in blanks. setTitleData stores the body, options and answers
 * and then calls showBlanks. showBlanks rebuilds the text from the raw body each time, putting the
 * user's answers into the blanks. An unlocked blank gets a clickable span that opens askAnswer.
 * askAnswer's dialog calls setBlankAnswer, which saves the answer, redraws and reports the whole
 * answer list to the listener. Blanks are matched to answers by their order in the body.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title body whose blanks ("____") take answers inline: a tap on a blank asks for its text
 * (template 7) or its option (template 8). Locked, each blank shows the user's and the right
 * answer.
 */
public class FillBlankTitleView extends QbankTitleBodyTextView {

    public static final String BLANK = "____";

    /**
     * Raw body with "____" markers. It is kept unchanged so every redraw starts from the same
     * text.
     */
    private CharSequence body;
    private List<Title.Option> options;
    private List<Title.Answer> rightAnswers;
    /**
     * Indexed by blank order. It may be shorter than the number of blanks, and the missing entries
     * show as empty blanks.
     */
    private List<Title.Answer> userAnswers = new ArrayList<>();
    private int titleTemplate;
    private boolean locked;
    private OnBlankAnswerListener blankAnswerListener;

    public FillBlankTitleView(Context context) {
        super(context);
    }

    public FillBlankTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillBlankTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text directly, with no blank processing and no change to the stored body.
     */
    public void setTitleBody(CharSequence body) {
        setText(body);
    }

    public void setOnBlankAnswerListener(OnBlankAnswerListener listener) {
        this.blankAnswerListener = listener;
    }

    public void setTitleData(CharSequence des, List<Title.Option> options, List<Title.Answer> rightAnswers, List<Title.Answer> userAnswers, int titleTemplate, boolean locked) {
        this.body = des;
        this.options = options;
        this.rightAnswers = rightAnswers;
        // A copy, so answers added here do not change the caller's list.
        this.userAnswers = userAnswers == null ? new ArrayList<Title.Answer>() : new ArrayList<>(userAnswers);
        this.titleTemplate = titleTemplate;
        this.locked = locked;
        showBlanks();
    }

    /**
     * Example: body "A ____ B ____" with one user answer "x", unlocked, becomes "A _x_ B ____",
     * and both blanks are clickable. If locked with right answers "y" and "z", it becomes "A
     * _x_(y) B ____(z)" in green.
     */
    private void showBlanks() {
        SpannableStringBuilder text = new SpannableStringBuilder(body);
        int index = 0;
        for (int start = text.toString().indexOf(BLANK); start >= 0; start = text.toString().indexOf(BLANK, start)) {
            // Final copy of the blank's number, captured by the click handler.
            final int blank = index++;
            String user = blank < userAnswers.size() ? userAnswers.get(blank).getAnswer() : "";
            String shown = user.isEmpty() ? BLANK : "_" + user + "_";
            if (locked && rightAnswers != null && blank < rightAnswers.size()) {
                shown = shown + "(" + rightAnswers.get(blank).getAnswer() + ")";
            }
            text.replace(start, start + BLANK.length(), shown);
            if (locked) {
                text.setSpan(new ForegroundColorSpan(0xFF2E9E5B), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        askAnswer(blank);
                    }
                }, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Skips past the inserted text, so an answer that itself contains "____" is not taken
            // as a further blank.
            start += shown.length();
        }
        setText(text);
    }

    /**
     * Template 8 with options shows a list of the option texts. Any other case shows a text field,
     * and its trimmed input is saved when OK is pressed.
     */
    private void askAnswer(final int blank) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (titleTemplate == 8 && options != null) {
            final String[] items = new String[options.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = options.get(i).getOptionDes();
            }
            builder.setItems(items, (dialog, which) -> setBlankAnswer(blank, items[which]));
        } else {
            final EditText input = new EditText(getContext());
            input.setId(android.R.id.edit);
            builder.setView(input).setPositiveButton("确定", (dialog, which) -> setBlankAnswer(blank, input.getText().toString().trim()));
        }
        builder.show();
    }

    /**
     * Grows the list up to the tapped index first. Tapping blank 2 on an empty list adds three
     * entries, so get(blank) cannot go out of range.
     */
    private void setBlankAnswer(int blank, String answer) {
        while (userAnswers.size() <= blank) {
            userAnswers.add(new Title.Answer());
        }
        userAnswers.get(blank).setAnswer(answer);
        showBlanks();
        if (blankAnswerListener != null) {
            blankAnswerListener.onBlankAnswers(userAnswers);
        }
    }

    public interface OnBlankAnswerListener {
        void onBlankAnswers(List<Title.Answer> answers);
    }
}
