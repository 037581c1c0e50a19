/*
 * Maps a list response whose "as" array holds paper entries. Each PaperListItem takes keys "a" to
 * "l" through annotations, while m, n, o, p and q have none and travel under their own names,
 * continuing the same letter sequence. Only the getters for n and pagerState alter a value,
 * turning null into "0"; the rest return fields as stored. toString dumps every raw field for
 * logging.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperList {

    @SerializedName("as")
    private List<PaperListItem> paperList;

    public List<PaperListItem> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<PaperListItem> paperList) {
        this.paperList = paperList;
    }

    /**
     * The implicit no-arg constructor lets Gson run field initializers, so pagerState starts at
     * "0" and keeps it when the JSON has no "g" key.
     */
    public static class PaperListItem {

        @SerializedName("a")
        private String paperNumber;

        @SerializedName("b")
        private String paperName;

        /**
         * paramC and paramD are stored and returned as given; nothing in this class reads meaning
         * into them.
         */
        @SerializedName("c")
        private String paramC;

        @SerializedName("d")
        private int paramD;

        @SerializedName("e")
        private String paperDoId;

        @SerializedName("f")
        private String chaperName;

        //做题状态
        @SerializedName("g")
        private String pagerState = "0";

        @SerializedName("h")
        private int specalTestNum;

        /**
         * The field name starts with a capital, but the "i" annotation fixes its JSON key, so the
         * capital has no effect on the JSON.
         */
        @SerializedName("i")
        private int DoExerciseMode; //exercise_mode

        @SerializedName("j")
        private int specalPart;

        @SerializedName("k")
        private int rigthPart;

        @SerializedName("l")
        private int chapterTestRightNum;

        private int m;

        private String n;

        private String o;

        private long p;

        private int q;

        public int getQ() {
            return q;
        }

        public void setQ(int q) {
            this.q = q;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }

        /**
         * n has no initializer, so when "n" is absent or null this returns "0" instead of null; a
         * present value such as "12" comes back unchanged.
         */
        public String getN() {
            return n==null?"0":n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getO() {
            return o;
        }

        public void setO(String o) {
            this.o = o;
        }

        public long getP() {
            return p;
        }

        public void setP(long p) {
            this.p = p;
        }

        public String getPaperNumber() {
            return paperNumber;
        }

        public void setPaperNumber(String paperNumber) {
            this.paperNumber = paperNumber;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getParamC() {
            return paramC;
        }

        public void setParamC(String paramC) {
            this.paramC = paramC;
        }

        public int getParamD() {
            return paramD;
        }

        public void setParamD(int paramD) {
            this.paramD = paramD;
        }

        public String getPaperDoId() {
            return paperDoId;
        }

        public void setPaperDoId(String paperDoId) {
            this.paperDoId = paperDoId;
        }

        public String getChaperName() {
            return chaperName;
        }

        public void setChaperName(String chaperName) {
            this.chaperName = chaperName;
        }

        /**
         * A JSON "g":null overwrites the "0" initializer with null, which is why the getter checks
         * again. Callers therefore get a non-null state: either the stored string or "0".
         */
        public String getPagerState() {
            return pagerState==null?"0":pagerState;
        }

        public void setPagerState(String pagerState) {
            this.pagerState = pagerState;
        }

        public int getSpecalTestNum() {
            return specalTestNum;
        }

        public void setSpecalTestNum(int specalTestNum) {
            this.specalTestNum = specalTestNum;
        }

        public int getDoExerciseMode() {
            return DoExerciseMode;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * assignment reaches the field without a this prefix.
         */
        public void setDoExerciseMode(int doExerciseMode) {
            DoExerciseMode = doExerciseMode;
        }

        public int getSpecalPart() {
            return specalPart;
        }

        public void setSpecalPart(int specalPart) {
            this.specalPart = specalPart;
        }

        public int getRigthPart() {
            return rigthPart;
        }

        public void setRigthPart(int rigthPart) {
            this.rigthPart = rigthPart;
        }

        public int getChapterTestRightNum() {
            return chapterTestRightNum;
        }

        public void setChapterTestRightNum(int chapterTestRightNum) {
            this.chapterTestRightNum = chapterTestRightNum;
        }

        /**
         * Prints raw fields rather than getter results, so a null n or pagerState shows as 'null'
         * here even though getN and getPagerState would return "0".
         */
        @Override
        public String toString() {
            return "PaperListItem{" +
                    "paperNumber='" + paperNumber + '\'' +
                    ", paperName='" + paperName + '\'' +
                    ", paramC='" + paramC + '\'' +
                    ", paramD=" + paramD +
                    ", paperDoId='" + paperDoId + '\'' +
                    ", chaperName='" + chaperName + '\'' +
                    ", pagerState='" + pagerState + '\'' +
                    ", specalTestNum=" + specalTestNum +
                    ", DoExerciseMode=" + DoExerciseMode +
                    ", specalPart=" + specalPart +
                    ", rigthPart=" + rigthPart +
                    ", chapterTestRightNum=" + chapterTestRightNum +
                    ", m=" + m +
                    ", n='" + n + '\'' +
                    ", o='" + o + '\'' +
                    ", p=" + p +
                    ", q=" + q +
                    '}';
        }
    }
}
