/*
 * Maps a score response with full, recommended and user scores as doubles, plus an "as" list of
 * TargetScore entries that each hold one double. Fields are package-private, so classes in this
 * package can read them directly as well as through the getters.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Score {

    /**
     * A key missing from the JSON leaves its score at 0.0, so zero does not by itself tell a
     * missing value from a real score of zero.
     */
    @SerializedName("a")
    double fullScore;

    @SerializedName("b")
    double recScore;
    @SerializedName("c")
    double userScore;

    @SerializedName("as")
    List<TargetScore> targetScoreList;

    public double getFullScore() {
        return fullScore;
    }

    public void setFullScore(double fullScore) {
        this.fullScore = fullScore;
    }

    public double getRecScore() {
        return recScore;
    }

    public void setRecScore(double recScore) {
        this.recScore = recScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public List<TargetScore> getTargetScoreList() {
        return targetScoreList;
    }

    public void setTargetScoreList(List<TargetScore> targetScoreList) {
        this.targetScoreList = targetScoreList;
    }

    /**
     * Wraps one double under "a", so the target list is sent as [{"a":60.0}, ...].
     */
    public static class TargetScore {
        @SerializedName("a")
        double score;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
