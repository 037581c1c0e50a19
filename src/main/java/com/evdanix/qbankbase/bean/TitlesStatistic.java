/*
 * Carries summary statistics for a set of answered items: participant counts, a score status, and
 * total, right and wrong counts. Every count and status is held as a String exactly as read. items
 * holds elements of a caller-chosen type T. Gson can build them as T only when it is given the
 * full parameterised type, for example through a TypeToken.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TitlesStatistic<T> {

    private
    @SerializedName("a")
    String userPaperNumber;  //答题人数或浏览人数  a

    private
    @SerializedName("b")
    String PaperNumber;  //试卷人数或浏览人数  b

    private
    @SerializedName("f")
    String scoreStatus;//成绩或正确率  f

    private int g;//评级 g


    private
    @SerializedName("as")
    List<T> items;// 专项小题或试卷小题  as

    private
    @SerializedName("h")
    String titleSum;// 总题数  h

    //正确题数
    private
    @SerializedName("i")
    String rightNumber;

    //错误题数
    private
    @SerializedName("j")
    String wrongNumber;


    public String getPaperNumber() {
        return PaperNumber;
    }

    public void setPaperNumber(String paperNumber) {
        PaperNumber = paperNumber;
    }

    /**
     * Prints every field except PaperNumber, and shows items under its JSON key "as".
     */
    @Override
    public String toString() {
        return "TitlesStatistic{" +
                "userPaperNumber='" + userPaperNumber + '\'' +
                ", scoreStatus='" + scoreStatus + '\'' +
                ", g=" + g +
                ", as=" + items +
                ", titleSum='" + titleSum + '\'' +
                ", rightNumber='" + rightNumber + '\'' +
                ", wrongNumber='" + wrongNumber + '\'' +
                '}';
    }

    public String getUserPaperNumber() {
        return userPaperNumber;
    }

    public void setUserPaperNumber(String userPaperNumber) {
        this.userPaperNumber = userPaperNumber;
    }

    public String getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(String scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    /**
     * getAs and setAs read and write the items field; their names follow its "as" key.
     */
    public List<T> getAs() {
        return items;
    }

    public void setAs(List<T> items) {
        this.items = items;
    }

    public String getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(String titleSum) {
        this.titleSum = titleSum;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(String rightNumber) {
        this.rightNumber = rightNumber;
    }

    public String getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(String wrongNumber) {
        this.wrongNumber = wrongNumber;
    }
}
