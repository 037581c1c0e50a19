package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 考试统计数据
 */
public class TitlesReport {

    /**
     * Server keys run "a" to "l". The fields bs and i carry no annotation, so Gson reads them
     * under the keys "bs" and "i".
     */
    private
    @SerializedName("a")
    double scoreOrRate;//用户成绩或正确率   a

    private
    @SerializedName("b")
    long finishTime;//用户完成时间   b

    private
    @SerializedName("c")
    double allAverageScoreOrRate;// 所有用户平均成绩或正确率   c

    private
    @SerializedName("d")
    int allRank;// 用户排名  d

    /**
     * The field name starts with a capital letter, but the getter and setter use the normal
     * camel-case name. Only the "e" key matters for parsing.
     */
    private
    @SerializedName("e")
    long AllAverageUseTime;//所有用户平均耗时  e

    private
    @SerializedName("f")
    double allHighScore;// 最高成绩  f

    private
    @SerializedName("g")
    String numberPeopleOrTopicName;//人数或主题名称  g

    /**
     * Its type is the private inner class UserScoreInfo below, so code outside this class can hold
     * the value but cannot name its type.
     */
    private
    @SerializedName("h")
    UserScoreInfo userScoreInfo;// 用户成绩信息  h

    /**
     * Each entry of type ChartPoint pairs a rate or score with the time it belongs to. The field is
     * capitalised but exposed through getChartData.
     */
    private
    @SerializedName("as")
    ArrayList<ChartPoint> ChartData; // 曲线图数据  as

    private ArrayList<RankItem> bs;//排行榜数据

    private int i;

    private
    @SerializedName("j")
    String uniqueExamId;//模考类型id

    private
    @SerializedName("k")
    String paperId;//试卷id

    //用户的提交时间
    private
    @SerializedName("l")
    String submitTime;

    public double getScoreOrRate() {
        return scoreOrRate;
    }

    public void setScoreOrRate(double scoreOrRate) {
        this.scoreOrRate = scoreOrRate;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public double getAllAverageScoreOrRate() {
        return allAverageScoreOrRate;
    }

    public void setAllAverageScoreOrRate(double allAverageScoreOrRate) {
        this.allAverageScoreOrRate = allAverageScoreOrRate;
    }

    public int getAllRank() {
        return allRank;
    }

    public void setAllRank(int allRank) {
        this.allRank = allRank;
    }

    public long getAllAverageUseTime() {
        return AllAverageUseTime;
    }

    public void setAllAverageUseTime(long allAverageUseTime) {
        AllAverageUseTime = allAverageUseTime;
    }

    public double getAllHighScore() {
        return allHighScore;
    }

    public void setAllHighScore(double allHighScore) {
        this.allHighScore = allHighScore;
    }

    public String getNumberPeopleOrTopicName() {
        return numberPeopleOrTopicName;
    }

    public void setNumberPeopleOrTopicName(String numberPeopleOrTopicName) {
        this.numberPeopleOrTopicName = numberPeopleOrTopicName;
    }

    public UserScoreInfo getUserScoreInfo() {
        return userScoreInfo;
    }

    public void setUserScoreInfo(UserScoreInfo userScoreInfo) {
        this.userScoreInfo = userScoreInfo;
    }

    public ArrayList<ChartPoint> getChartData() {
        return ChartData;
    }

    public void setChartData(ArrayList<ChartPoint> chartData) {
        ChartData = chartData;
    }

    public ArrayList<RankItem> getBs() {
        return bs;
    }

    public void setBs(ArrayList<RankItem> bs) {
        this.bs = bs;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getUniqueExamId() {
        return uniqueExamId;
    }

    public void setUniqueExamId(String uniqueExamId) {
        this.uniqueExamId = uniqueExamId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Here rank is a String, while in RankItem it is an int, so the two rank values are not
     * directly comparable.
     */
    private class UserScoreInfo {
        private
        @SerializedName("a")
        String rank;//排名 a

        private
        @SerializedName("b")
        String nickName;//昵称 b

        private
        @SerializedName("c")
        double achievement;//成绩/正确率 c

        private
        @SerializedName("d")
        long userTime;//用户用时 d

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getAchievement() {
            return achievement;
        }

        public void setAchievement(double achievement) {
            this.achievement = achievement;
        }

        public long getUserTime() {
            return userTime;
        }

        public void setUserTime(long userTime) {
            this.userTime = userTime;
        }
    }
    /**
     * The only public inner class here, so callers can name the element type returned by
     * getChartData.
     */
    public class ChartPoint {
        private
        @SerializedName("a")
        double rightRateOrScore;//答题正确率或分数  a

        private
        @SerializedName("b")
        long useTime;//与正确率对应的时间 b

        public double getRightRateOrScore() {
            return rightRateOrScore;
        }

        public void setRightRateOrScore(double rightRateOrScore) {
            this.rightRateOrScore = rightRateOrScore;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }

    /**
     * A leaderboard row. Its score and time keys "c" and "d" differ from the "c" and "d" used in
     * UserScoreInfo.
     */
    private class RankItem {
        private
        @SerializedName("a")
        int rank;//用户排名

        private
        @SerializedName("b")
        String nickName;//用户昵称

        private
        @SerializedName("c")
        //用户分数
        double score;

        private
        @SerializedName("d")
        //用户用时
        long useTime;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }

}
