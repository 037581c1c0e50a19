/*
 * Holds one user's statistics for a subject as Gson reads them. The object carries counts and
 * rates, the user's own RankInfo, a list of recent ExamResult entries, a ranking list of
 * RankInfoEx rows, a target score and three exam dates. Only one derived value exists:
 * isOpenDayAndScorePage() turns the int flag from key "l" into a boolean. RankInfoEx extends
 * RankInfo, so a ranking-list row carries RankInfo's keys "a" to "e" plus "f".
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSubjectStatistics {


    private
    @SerializedName("a")
    int paperNum;      // 试卷数        a

    private
    @SerializedName("b")
    int titleNum;     // 总题数        b

    private
    @SerializedName("c")
    int userCorrectRate; //用户的正确率   c

    private
    @SerializedName("d")
    int userWrongNum; //用户所做错题总数   d

    /**
     * The outer userTotalNum is read from key "e", while RankInfo's field of the same name is read
     * from key "d".
     */
    private
    @SerializedName("e")
    int userTotalNum; //用户的总人数   e

    private
    @SerializedName("f")
    int userTimeLength; //用户的总时长  f

    private
    @SerializedName("g")
    RankInfo userRankInfo; //用户的个人排名信息  g

    private
    @SerializedName("as")
    List<ExamResult> examResultList;  //用户的最近的考试成绩  as

    private
    @SerializedName("bs")
    List<RankInfoEx> rankInfoList;  // 排名集合  bs
    private
    @SerializedName("h")
    double targetScore;  // 用户目标分数  h

    private
    @SerializedName("i")
    long accurateExamDate;    //精准估分考试时间  i

    private
    @SerializedName("j")
    long userExamDate;    //用户自己的模考的考试时间  j

    private
    @SerializedName("k")
    long comExamDate;    //科目统一考试时间  k


    /**
     * Starts at 1. When Gson builds the object through the implicit no-arg constructor and "l" is
     * absent, the page therefore counts as shown.
     */
    private
    @SerializedName("l")
    int isOpenDayAndScorePage=1;    //该科目是否显示[排名 and 条形图]: -1：不显示, 1：表示显示

    public int getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public int getTitleNum() {
        return titleNum;
    }

    public void setTitleNum(int titleNum) {
        this.titleNum = titleNum;
    }

    public int getUserCorrectRate() {
        return userCorrectRate;
    }

    public void setUserCorrectRate(int userCorrectRate) {
        this.userCorrectRate = userCorrectRate;
    }

    public int getUserWrongNum() {
        return userWrongNum;
    }

    public void setUserWrongNum(int userWrongNum) {
        this.userWrongNum = userWrongNum;
    }

    public int getUserTotalNum() {
        return userTotalNum;
    }

    public void setUserTotalNum(int userTotalNum) {
        this.userTotalNum = userTotalNum;
    }

    public int getUserTimeLength() {
        return userTimeLength;
    }

    public void setUserTimeLength(int userTimeLength) {
        this.userTimeLength = userTimeLength;
    }

    public RankInfo getUserRankInfo() {
        return userRankInfo;
    }

    public void setUserRankInfo(RankInfo userRankInfo) {
        this.userRankInfo = userRankInfo;
    }

    public List<ExamResult> getExamResultList() {
        return examResultList;
    }

    public void setExamResultList(List<ExamResult> examResultList) {
        this.examResultList = examResultList;
    }

    public List<RankInfoEx> getRankInfoList() {
        return rankInfoList;
    }

    public void setRankInfoList(List<RankInfoEx> rankInfoList) {
        this.rankInfoList = rankInfoList;
    }

    public double getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(double targetScore) {
        this.targetScore = targetScore;
    }

    public long getAccurateExamDate() {
        return accurateExamDate;
    }

    public void setAccurateExamDate(long accurateExamDate) {
        this.accurateExamDate = accurateExamDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public void setUserExamDate(long userExamDate) {
        this.userExamDate = userExamDate;
    }

    public long getComExamDate() {
        return comExamDate;
    }

    public void setComExamDate(long comExamDate) {
        this.comExamDate = comExamDate;
    }

    /**
     * Returns the raw int flag; isOpenDayAndScorePage() below gives its boolean reading.
     */
    public int getIsOpenDayAndScorePage() {
        return isOpenDayAndScorePage;
    }

    public void setIsOpenDayAndScorePage(int isOpenDayAndScorePage) {
        this.isOpenDayAndScorePage = isOpenDayAndScorePage;
    }
    /**
     * True for any value other than -1, not only for 1. Values of 0 or 2 and a missing key (which
     * keeps the default 1) all give true; only -1 gives false.
     */
    public boolean isOpenDayAndScorePage(){
        return isOpenDayAndScorePage!=-1;
    }



    /**
     * One user's ranking entry. rankPosition is a String, so the text under "e" is kept exactly as
     * read.
     */
    public static class RankInfo {

        private
        @SerializedName("a")
        int userId;  // 用户id  a

        private
        @SerializedName("b")
        String userHeadPic; // 用户头像  b

        private
        @SerializedName("c")
        String userName; //用户昵称    c

        private
        @SerializedName("d")
        int userTotalNum; //用户的总人数   d

        private  //排行的位置(前几名)   e
         @SerializedName("e")
        String rankPosition;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserTotalNum() {
            return userTotalNum;
        }

        public void setUserTotalNum(int userTotalNum) {
            this.userTotalNum = userTotalNum;
        }

        public String getRankPosition() {
            return rankPosition;
        }

        public void setRankPosition(String rankPosition) {
            this.rankPosition = rankPosition;
        }
    }


    /**
     * Gson also fills the fields inherited from RankInfo, so each row is read from keys "a" to
     * "f".
     */
    public static class RankInfoEx extends RankInfo {
        private
        @SerializedName("f")
        boolean isTheCurrentUser; //是否是当前用户

        /**
         * Gson reads key "f" straight into the field, not through these methods. The methods are
         * named isTheCurrentUser and setTheCurrentUser, while the field keeps the "is" prefix.
         */
        public boolean isTheCurrentUser() {
            return isTheCurrentUser;
        }

        public void setTheCurrentUser(boolean theCurrentUser) {
            isTheCurrentUser = theCurrentUser;
        }

    }

    /**
     * One recent exam's result and time length, read from keys "a" and "b".
     */
    public static class ExamResult {

        private
        @SerializedName("a")
        double result; //用户的考试成绩   a

        private
        @SerializedName("b")
        long timeLength; //用户的考试时长   b

        public double getResult() {
            return result;
        }

        public void setResult(double result) {
            this.result = result;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }
    }
}
