/*
 * Maps an exam-date response holding an int type and three long date values: a general exam date,
 * a user-set one and a system one. It also holds an "as" list of OptionDate entries. The class
 * stores these side by side and has no logic choosing among them, so deciding which date applies
 * is left to the caller.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QbankExamDate {

    @SerializedName("a")
    private int type;

    /**
     * The dates are longs with no unit conversion here; a key missing from the JSON leaves its
     * field at 0.
     */
    @SerializedName("b")
    private long examDate;

    @SerializedName("c")
    private long userExamDate;

    @SerializedName("d")
    private long systemExamDate;

    @SerializedName("as")
    private List<OptionDate> optionDates;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public long getUserExamDate() {
        return userExamDate;
    }

    public void setUserExamDate(long userExamDate) {
        this.userExamDate = userExamDate;
    }

    public long getSystemExamDate() {
        return systemExamDate;
    }

    public void setSystemExamDate(long systemExamDate) {
        this.systemExamDate = systemExamDate;
    }

    public List<OptionDate> getOptionDates() {
        return optionDates;
    }

    public void setOptionDates(List<OptionDate> optionDates) {
        this.optionDates = optionDates;
    }

    /**
     * Each option wraps one long under key "a", so the JSON list looks like [{"a":value}, ...]
     * rather than a bare array of numbers.
     */
    public static class OptionDate {

        @SerializedName("a")
        private long optionDate;

        public long getOptionDate() {
            return optionDate;
        }

        public void setOptionDate(long optionDate) {
            this.optionDate = optionDate;
        }
    }

}
