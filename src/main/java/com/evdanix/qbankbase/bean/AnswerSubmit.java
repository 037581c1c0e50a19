/*
 * Describes the answer-submission payload that Gson turns into JSON with one- and two-letter keys
 * set by @SerializedName, so Java field names can change without changing the wire format. The
 * paper-level record carries the user paper id, paper type, SKU id, submit type and used time. It
 * also holds a list of per-question AnswerTitle entries, each with a question id, a state, the
 * user's score and lists of Title.Answer and Title.FenluGroup values.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerSubmit {

    @SerializedName("a")
    private String userPaperId;

    @SerializedName("b")
    private int paperType;

    @SerializedName("c")
    private int skuId;

    @SerializedName("d")
    private int submitType;

    /**
     * Used time is a long and goes out as a JSON number; nothing here converts its unit, so it
     * carries whatever the caller stores.
     */
    @SerializedName("e")
    private long usedTime;

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public List<AnswerTitle> getAnswerTitles() {
        return answerTitles;
    }

    public void setAnswerTitles(List<AnswerTitle> answerTitles) {
        this.answerTitles = answerTitles;
    }

    /**
     * Declared after the accessors, but Gson maps by field, so its position has no effect. Under
     * Gson's default settings a null list is left out of the JSON entirely, while an empty list is
     * written as "as":[].
     */
    @SerializedName("as")
    private List<AnswerTitle> answerTitles;

    /**
     * The two answer lists reuse Title's nested types, so their JSON shape follows whatever
     * mapping Title declares for Answer and FenluGroup.
     */
    public static class AnswerTitle {
        @SerializedName("a")
        private int titleId;

        /**
         * State and score are strings, not numbers, so a score is sent as a JSON string such as
         * "2.5" rather than the number 2.5.
         */
        @SerializedName("b")
        private String titleState;

        @SerializedName("c")
        private String userScore;

        @SerializedName("as")
        private List<Title.Answer> userAnswers;

        @SerializedName("bs")
        private List<Title.FenluGroup> userFenluAnswers;

        public int getTitleId() {
            return titleId;
        }

        public void setTitleId(int titleId) {
            this.titleId = titleId;
        }

        public String getTitleState() {
            return titleState;
        }

        public void setTitleState(String titleState) {
            this.titleState = titleState;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public List<Title.Answer> getUserAnswers() {
            return userAnswers;
        }

        public void setUserAnswers(List<Title.Answer> userAnswers) {
            this.userAnswers = userAnswers;
        }

        public List<Title.FenluGroup> getUserFenluAnswers() {
            return userFenluAnswers;
        }

        public void setUserFenluAnswers(List<Title.FenluGroup> userFenluAnswers) {
            this.userFenluAnswers = userFenluAnswers;
        }
    }

}
