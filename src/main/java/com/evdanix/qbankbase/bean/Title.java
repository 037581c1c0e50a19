/*
 * Holds one question as Gson builds it from short JSON keys: its texts, its scores and state, and
 * lists of options, answers, FenluGroup entries, sub-questions, points and paragraph texts. All
 * nested types are static and Serializable, so a whole question tree can go through Java
 * serialization. Nearly every member is a plain accessor. The logic is in the two-argument
 * setUserAnswers and setUserFenluAnswers: for isExam 0 or 2 they recompute titleState from the
 * given answers before storing them. Three fields have no @SerializedName, so Gson matches them
 * under their Java names.
 */
package com.evdanix.qbankbase.bean;

import android.text.TextUtils;

import com.evdanix.qbankbase.helper.FilterUtils;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 题目实体
 */
public class Title implements Serializable {

    private
    @SerializedName("a")
    int titleId;
    // 题目描述    b
    private
    @SerializedName("b")
    String titleDes;
    // 音频题目描述    c
    private
    @SerializedName("c")
    String titleAudioDes;
    // 视频题目描述    d
    private
    @SerializedName("d")
    String titleVideoDes;
    // 题目解析    e
    private
    @SerializedName("e")
    String titleAnalyze;
    // 音频题目解析    f
    private
    @SerializedName("f")
    String titleAudioAnalyze;
    // 视频题目解析    g
    private
    @SerializedName("g")
    String titleVideoAnalyze;

    /**
     * 题目作答情况    h
     */
    private
    @SerializedName("h")
    int titleState = -1;
    /**
     * 个人成绩    i
     */
    private
    @SerializedName("i")
    double userScore = -9999;

    /**
     * 题目模板    j
     */
    private
    @SerializedName("j")
    int titleTemplate;
    /**
     * 题目分值    k
     */
    private
    @SerializedName("k")
    double titleScore;
    //题目收藏状态     q
    private
    @SerializedName("q")
    int collect;

    /**
     * 题目的标记状态    r
     */
    private
    @SerializedName("r")
    int sign;

    // 该题正确率    s
    private
    @SerializedName("s")
    String allRightRate;
    // 该用户的答题次数    u
    private
    @SerializedName("u")
    int exerciseCount;
    // 该题型正确率    t
    private
    @SerializedName("t")
    String rightRate;
    // 题目的题型名字    w
    private
    @SerializedName("w")
    String titleTypeName;
    // 题目选项    as
    private
    @SerializedName("as")
    List<Option> options;
    // 题目正确答案    bs
    private
    @SerializedName("bs")
    List<Answer> rightAnswers;
    // 题目的分录答案    cs
    private
    @SerializedName("cs")
    List<FenluGroup> rightFenluAnswers;
    // 题目用户回答答案    ds
    private
    @SerializedName("ds")
    List<Answer> userAnswers;
    // 题目用户的分录答案    es
    private
    @SerializedName("es")
    List<FenluGroup> userFenluAnswers;
    // 小的分题 fs
    private
    @SerializedName("fs")
    List<Title> dataTitles;
    // 题目知识点 gs
    private
    @SerializedName("gs")
    List<Point> points;
    // 题目信息 hs
    private
    @SerializedName("hs")
    List<ParagraphOption> paragraphOptions;
    //是否显示解析
    private boolean isShowJiexi;

    //当前任务进度
    private int currentProgress;

    //当前任务时间
    private int totalTime;

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * The getter returns FilterUtils.filter's result rather than the stored field. setTitleDes
     * stores its argument unchanged, and no other text getter here applies the filter.
     */
    public String getTitleDes() {
        return FilterUtils.filter(titleDes);
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public String getTitleAudioDes() {
        return titleAudioDes;
    }

    public void setTitleAudioDes(String titleAudioDes) {
        this.titleAudioDes = titleAudioDes;
    }

    public String getTitleVideoDes() {
        return titleVideoDes;
    }

    public void setTitleVideoDes(String titleVideoDes) {
        this.titleVideoDes = titleVideoDes;
    }

    public String getTitleAnalyze() {
        return titleAnalyze;
    }

    public void setTitleAnalyze(String titleAnalyze) {
        this.titleAnalyze = titleAnalyze;
    }

    public String getTitleAudioAnalyze() {
        return titleAudioAnalyze;
    }

    public void setTitleAudioAnalyze(String titleAudioAnalyze) {
        this.titleAudioAnalyze = titleAudioAnalyze;
    }

    public String getTitleVideoAnalyze() {
        return titleVideoAnalyze;
    }

    public void setTitleVideoAnalyze(String titleVideoAnalyze) {
        this.titleVideoAnalyze = titleVideoAnalyze;
    }

    /**
     * titleState starts at -1. The two-argument answer setters write either -1 or 5 into it. If
     * Gson creates the object through the implicit no-arg constructor, a missing "h" key leaves -1
     * in place.
     */
    public int getTitleState() {
        return titleState;
    }

    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    /**
     * userScore starts at -9999 rather than 0, so a real score of 0 can be told apart from a score
     * that was never filled in.
     */
    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    /**
     * The value 9 changes how setUserAnswers(List, int) decides whether the question counts as
     * answered.
     */
    public int getTitleTemplate() {
        return titleTemplate;
    }

    public void setTitleTemplate(int titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public double getTitleScore() {
        return titleScore;
    }

    public void setTitleScore(double titleScore) {
        this.titleScore = titleScore;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getAllRightRate() {
        return allRightRate;
    }

    public void setAllRightRate(String allRightRate) {
        this.allRightRate = allRightRate;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public String getTitleTypeName() {
        return titleTypeName;
    }

    public void setTitleTypeName(String titleTypeName) {
        this.titleTypeName = titleTypeName;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Answer> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(List<Answer> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public List<FenluGroup> getRightFenluAnswers() {
        return rightFenluAnswers;
    }

    public void setRightFenluAnswers(List<FenluGroup> rightFenluAnswers) {
        this.rightFenluAnswers = rightFenluAnswers;
    }

    /**
     * Returns the stored list reference itself, so changing that list changes this Title.
     */
    public List<Answer> getUserAnswers() {
        return userAnswers;
    }

    /**
     * Stores the list and leaves titleState as it is. The two-argument overload calls this only
     * after it has updated the state.
     */
    public void setUserAnswers(List<Answer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Stores the user's answers. When isExam is 0 or 2 it first resets titleState: 5 if at least
     * one answer counts, otherwise -1. Any other isExam value only stores the list.
     */
    public void setUserAnswers(List<Answer> userAnswers, int isExam){
        if(isExam==0||isExam==2){
            // Starting at -1 means a null or empty list marks the question unanswered. So does a
            // template 9 list whose answers are all blank.
            int state = -1;
            if(userAnswers!=null&&userAnswers.size()>0){
                //模板9时空答案不算作答
                for(Answer answer:userAnswers){
                    // For any template except 9, the first answer already counts, even a blank
                    // one. For template 9 only a non-empty answer counts, and Answer.getAnswer
                    // turns null into "". Example: template 9 with "" and "B" reaches "B" and
                    // gives 5; template 9 with only "" stays -1; template 3 with only "" gives 5.
                    if(getTitleTemplate()!=9||!TextUtils.isEmpty(answer.getAnswer())){
                        state = 5;
                        // One counted answer is enough, so the loop stops at the first.
                        break;
                    }
                }
            }
            setTitleState(state);
        }
        // Runs for every isExam value, so the list is stored even when titleState is left
        // unchanged.
        setUserAnswers(userAnswers);
    }


    public List<FenluGroup> getUserFenluAnswers() {
        return userFenluAnswers;
    }

    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers) {
        this.userFenluAnswers = userFenluAnswers;
    }

    /**
     * Follows the rule of setUserAnswers(List, int) but has no template check. For isExam 0 or 2,
     * any non-empty group list sets titleState to 5 whatever the groups contain, and null or empty
     * sets -1.
     */
    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers, int isExam){
        if(isExam==0||isExam==2){
            int state = -1;
            if(userFenluAnswers!=null&&userFenluAnswers.size()>0){
                state = 5;
            }
            setTitleState(state);
        }
        setUserFenluAnswers(userFenluAnswers);
    }

    /**
     * Sub-questions are full Title objects, so each carries its own titleState, answers and
     * further dataTitles.
     */
    public List<Title> getDataTitles() {
        return dataTitles;
    }

    public void setDataTitles(List<Title> dataTitles) {
        this.dataTitles = dataTitles;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<ParagraphOption> getParagraphOptions() {
        return paragraphOptions;
    }

    public void setParagraphOptions(List<ParagraphOption> paragraphOptions) {
        this.paragraphOptions = paragraphOptions;
    }

    public boolean isShowJiexi() {
        return isShowJiexi;
    }

    public void setShowJiexi(boolean showJiexi) {
        isShowJiexi = showJiexi;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * One choice of the question, identified by optionId and read from keys "a" to "c".
     */
    public static class Option implements Serializable {
        //选项id  a
        private
        @SerializedName("a")
        int optionId;
        //选项描述  b
        private
        @SerializedName("b")
        String optionDes;
        //选项错误率    c
        private
        @SerializedName("c")
        int fallibility;

        public int getOptionId() {
            return optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }

        public String getOptionDes() {
            return optionDes;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }

        public int getFallibility() {
            return fallibility;
        }

        public void setFallibility(int fallibility) {
            this.fallibility = fallibility;
        }
    }

    public static class Answer implements Serializable {
        //答案
        private
        @SerializedName("a")
        String answer;

        public String getAnswer() {
            // Never returns null: a missing or null "a" value comes back as an empty string.
            return answer == null ? "" : answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * 分录答案
     */
    public static class FenluGroup implements Serializable {

        //分组id
        private
        @SerializedName("a")
        int groupId;
        //分录答案
        private
        @SerializedName("as")
        List<FenluAnswer> fenluAnswers;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public List<FenluAnswer> getFenluAnswers() {
            return fenluAnswers;
        }

        public void setFenluAnswers(List<FenluAnswer> fenluAnswers) {
            this.fenluAnswers = fenluAnswers;
        }
    }

    /**
     * fenluAnswerMoney starts at -9999, like userScore. When the object is built through its
     * no-arg constructor, an amount that was never set stays distinguishable from 0.
     */
    public static class FenluAnswer implements Serializable {
        //分录答案id  a
        private
        @SerializedName("a")
        int fenluAnswerId;
        //分录答案类型    b
        private
        @SerializedName("b")
        String fenluAnswerType;
        //分录答案科目    c
        private
        @SerializedName("c")
        String fenluAnswerSubject;
        //分录答案金额    d
        private
        @SerializedName("d")
        double fenluAnswerMoney = -9999;

        public int getFenluAnswerId() {
            return fenluAnswerId;
        }

        public void setFenluAnswerId(int fenluAnswerId) {
            this.fenluAnswerId = fenluAnswerId;
        }

        public String getFenluAnswerType() {
            return fenluAnswerType;
        }

        public void setFenluAnswerType(String fenluAnswerType) {
            this.fenluAnswerType = fenluAnswerType;
        }

        public String getFenluAnswerSubject() {
            return fenluAnswerSubject;
        }

        public void setFenluAnswerSubject(String fenluAnswerSubject) {
            this.fenluAnswerSubject = fenluAnswerSubject;
        }

        public double getFenluAnswerMoney() {
            return fenluAnswerMoney;
        }

        public void setFenluAnswerMoney(double fenluAnswerMoney) {
            this.fenluAnswerMoney = fenluAnswerMoney;
        }
    }

    /**
     * Implements QBankAnalyzeView.AnalyzePointItem, so the analysis view reads the point name
     * through getPointName. That method must keep matching the interface.
     */
    public static class Point implements QBankAnalyzeView.AnalyzePointItem, Serializable {
        //知识点  a
        private
        @SerializedName("a")
        String pointName;

        @Override
        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }
    }

    /**
     * 段落题的段落内容
     */
    public static class ParagraphOption implements Serializable {

        /**
         * Holds one paragraph text read from key "a".
         */
        private
        @SerializedName("a")
        String paragraphOption;

        public String getParagraphOption() {
            return paragraphOption;
        }

        public void setParagraphOption(String paragraphOption) {
            this.paragraphOption = paragraphOption;
        }
    }

}
