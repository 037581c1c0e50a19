/*
 * Compound view that fills a fixed layout from a Title in setData and reports user actions through
 * an AnalyzeViewCallback. It shows the right and user answers (entry groups for template 5, plain
 * answers otherwise), the analysis HTML and the point names. The voice and video entries appear
 * only when their analysis source is non-empty. For short-answer titles in paper state 4 it shows
 * either a right/wrong pair or a score box. The voice methods let the host show loading and
 * playback state. The callback must be set before any tap or score edit, since every listener
 * calls it directly.
 */
package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.HtmlTitleView;

import java.util.List;

/**
 * A title's analysis: right and user answers, analysis text, points, audio and video analysis,
 * share; in paper state 4 the self-evaluation (right / wrong) or, in mode 3, the self-score.
 */
public class QBankAnalyzeView<T extends QBankAnalyzeView.AnalyzePointItem> extends LinearLayout {

    private final TextView rightAnswerView;
    private final TextView userAnswerView;
    private final HtmlTitleView analyzeView;
    private final TextView pointsView;
    private final TextView voiceView;
    private final ProgressBar voiceLoading;
    private final TextView videoView;
    private final View evaluateLayout;
    private final TextView rightView;
    private final TextView wrongView;
    private final View scoreLayout;
    private final EditText scoreEdit;
    /**
     * Receives every tap and score edit; set through setEventCallBack.
     */
    private AnalyzeViewCallback<T> callback;

    public QBankAnalyzeView(Context context) {
        this(context, null);
    }

    public QBankAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qbank_view_analyze, this);
        rightAnswerView = (TextView) findViewById(R.id.qbank_analyze_right_tv);
        userAnswerView = (TextView) findViewById(R.id.qbank_analyze_user_tv);
        analyzeView = (HtmlTitleView) findViewById(R.id.qbank_analyze_htv);
        pointsView = (TextView) findViewById(R.id.qbank_analyze_points_tv);
        voiceView = (TextView) findViewById(R.id.qbank_analyze_voice_tv);
        voiceLoading = (ProgressBar) findViewById(R.id.qbank_analyze_voice_pb);
        videoView = (TextView) findViewById(R.id.qbank_analyze_video_tv);
        evaluateLayout = findViewById(R.id.qbank_analyze_evaluate_ll);
        rightView = (TextView) findViewById(R.id.qbank_analyze_evaluate_right_tv);
        wrongView = (TextView) findViewById(R.id.qbank_analyze_evaluate_wrong_tv);
        scoreLayout = findViewById(R.id.qbank_analyze_score_ll);
        scoreEdit = (EditText) findViewById(R.id.qbank_analyze_score_et);
        voiceView.setOnClickListener(v -> callback.onVoiceClick());
        videoView.setOnClickListener(v -> callback.onVideoClick());
        findViewById(R.id.qbank_analyze_share_tv).setOnClickListener(v -> callback.onShareClick());
        // Right reports state 1 and wrong reports state 0, matching the states showEvaluation
        // selects.
        rightView.setOnClickListener(v -> evaluate(1));
        wrongView.setOnClickListener(v -> evaluate(0));
        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports only while the score box is shown, which is the mode-3 self-check case.
                if (scoreLayout.getVisibility() != VISIBLE) {
                    return;
                }
                // -9999.0 stands for no score. Blank or unparsable text such as "" or "1.2.3"
                // reaches the callback as -9999.0, while "7.5" gives 7.5.
                double score = -9999.0;
                try {
                    score = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    // blank: no score
                }
                callback.onScoreChanged(score);
            }
        });
    }

    public void setEventCallBack(AnalyzeViewCallback<T> callback) {
        this.callback = callback;
    }

    public void setData(Title title, int paperState, int paperMode, boolean fromList) {
        // a journal-entry (分录) title holds its answers as entry groups
        boolean fenlu = title.getTitleTemplate() == 5;
        // Each label is followed by the joined answers, or by 未作答 when there are none.
        rightAnswerView.setText("正确答案：" + (fenlu ? joinEntries(title.getRightFenluAnswers()) : join(title.getRightAnswers())));
        userAnswerView.setText("你的答案：" + (fenlu ? joinEntries(title.getUserFenluAnswers()) : join(title.getUserAnswers())));
        // 暂无解析 is shown when the analysis text is null or empty.
        analyzeView.setTitleBody(TextUtils.isEmpty(title.getTitleAnalyze()) ? "暂无解析" : title.getTitleAnalyze());
        StringBuilder points = new StringBuilder();
        if (title.getPoints() != null) {
            for (Title.Point point : title.getPoints()) {
                if (point.getPointName() != null) {
                    // Names are joined with spaces and the trailing space is trimmed, so points A
                    // and B give 知识点：A B. Points with no name are skipped.
                    points.append(point.getPointName()).append(' ');
                }
            }
        }
        pointsView.setText("知识点：" + points.toString().trim());
        voiceView.setVisibility(TextUtils.isEmpty(title.getTitleAudioAnalyze()) ? GONE : VISIBLE);
        videoView.setVisibility(TextUtils.isEmpty(title.getTitleVideoAnalyze()) ? GONE : VISIBLE);
        // only short answers wait for the user's own check; the server scores the others
        boolean selfCheck = paperState == 4 && title.getTitleTemplate() == 6;
        // Mode 3 picks the score box and any other mode the right/wrong pair. Both stay hidden
        // outside the self-check case.
        evaluateLayout.setVisibility(selfCheck && paperMode != 3 ? VISIBLE : GONE);
        scoreLayout.setVisibility(selfCheck && paperMode == 3 ? VISIBLE : GONE);
        // Applied even when the pair is hidden: state 1 selects right, 0 selects wrong, any other
        // state neither.
        showEvaluation(title.getTitleState());
        // A saved score is loaded only when the state is -100. Because the box is already visible,
        // this setText fires the watcher and the callback hears the score again.
        if (selfCheck && paperMode == 3 && title.getTitleState() == -100) {
            scoreEdit.setText(String.valueOf(title.getUserScore()));
        }
    }

    private void evaluate(int state) {
        // The selection is updated first, then the callback gets the same state.
        showEvaluation(state);
        callback.onStateChanged(state);
    }

    private void showEvaluation(int state) {
        rightView.setSelected(state == 1);
        wrongView.setSelected(state == 0);
    }

    private static String join(List<Title.Answer> answers) {
        StringBuilder text = new StringBuilder();
        if (answers != null) {
            for (Title.Answer answer : answers) {
                // Empty answers are skipped, so blank matching slots leave no gaps: "A", "", "C"
                // give A，C.
                if (!answer.getAnswer().isEmpty()) {
                    text.append(text.length() > 0 ? "，" : "").append(answer.getAnswer());
                }
            }
        }
        return text.length() > 0 ? text.toString() : "未作答";
    }

    /** Entry groups as "借:原材料 5000.0，贷:银行存款 5000.0", a blank amount left out. */
    private static String joinEntries(List<Title.FenluGroup> groups) {
        StringBuilder text = new StringBuilder();
        if (groups != null) {
            for (Title.FenluGroup group : groups) {
                // Entries without a subject are skipped. A negative amount counts as blank, so 借,
                // 原材料 with -1 gives 借:原材料.
                for (Title.FenluAnswer entry : group.getFenluAnswers()) {
                    if (!TextUtils.isEmpty(entry.getFenluAnswerSubject())) {
                        text.append(text.length() > 0 ? "，" : "").append(entry.getFenluAnswerType()).append(':')
                                .append(entry.getFenluAnswerSubject())
                                .append(entry.getFenluAnswerMoney() >= 0 ? " " + entry.getFenluAnswerMoney() : "");
                    }
                }
            }
        }
        return text.length() > 0 ? text.toString() : "未作答";
    }

    /**
     * Same effect as hideVoiceLoading.
     */
    public void hideVoiceProgress() {
        voiceLoading.setVisibility(GONE);
    }

    public void setVoiceTime(String time) {
        // time is appended after the label exactly as given; resetVoiceProgress restores the bare
        // label.
        voiceView.setText("语音解析 " + time);
    }

    public void showVoiceLoading() {
        voiceLoading.setVisibility(VISIBLE);
    }

    public void hideVoiceLoading() {
        voiceLoading.setVisibility(GONE);
    }

    public void showVoiceReady() {
        // Marks the voice entry selected; stopVoiceAnimation clears it again.
        voiceView.setSelected(true);
    }

    public void stopVoiceAnimation() {
        voiceView.setSelected(false);
    }

    public void resetVoiceProgress() {
        voiceView.setText("语音解析");
    }

    /**
     * Bound for T; this view never calls getPointName itself.
     */
    public interface AnalyzePointItem {
        String getPointName();
    }

    public interface AnalyzeViewCallback<T> {
        void onStateChanged(int state);

        void onScoreChanged(double score);

        void onPointSelected(T point);

        void onVideoClick();

        void onVoiceClick();

        void onShareClick();
    }
}
