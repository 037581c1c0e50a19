/*
 * Holds one paper as read from JSON: user paper and paper ids, type, name, rules text, state, used
 * time, question total, time, the done-question count and a generic list of question groups. The
 * element type T is left open so one class serves different group shapes. The class is also
 * Serializable, so a whole paper can pass through Java serialization.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Given only Paper.class, Gson cannot see T and fills titleGroups with its own map objects, so
 * deserializing needs the full generic type, e.g. a TypeToken of Paper over the group class. For
 * Java serialization every element of titleGroups must itself be Serializable, or writing the
 * paper throws NotSerializableException.
 */
public class Paper<T> implements Serializable {

    @SerializedName("a")
    private String userPaperId;

    @SerializedName("b")
    private String paperId;

    @SerializedName("c")
    private int paperType;

    @SerializedName("d")
    private String paperName;

    @SerializedName("e")
    private String rules;

    @SerializedName("f")
    private int paperState;

    @SerializedName("g")
    private long usedTime;

    @SerializedName("h")
    private int titleSum;

    @SerializedName("i")
    private int time;

    @SerializedName("j")
    private int didTitleNum;

    @SerializedName("as")
    private List<T> titleGroups;

    private long createPaperTime;

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDidTitleNum() {
        return didTitleNum;
    }

    public void setDidTitleNum(int didTitleNum) {
        this.didTitleNum = didTitleNum;
    }

    public List<T> getTitleGroups() {
        return titleGroups;
    }

    public void setTitleGroups(List<T> titleGroups) {
        this.titleGroups = titleGroups;
    }

    public long getCreatePaperTime() {
        return createPaperTime;
    }

    public void setCreatePaperTime(long createPaperTime) {
        this.createPaperTime = createPaperTime;
    }
}
