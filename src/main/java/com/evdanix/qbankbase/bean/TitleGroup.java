/*
 * Bundles a list of Title questions under one id, type, name and rules string, which Gson reads
 * from keys "a" to "d" and "as". Both the group and the Title objects in it are Serializable, so
 * the group and its questions can be serialized together.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TitleGroup implements Serializable {

    // title组id a
    private
    @SerializedName("a")
    int titleGroupId;
    // title组的类型 b
    private
    @SerializedName("b")
    int titleGroupType;
    // title组的名字 c
    private
    @SerializedName("c")
    String titleGroupName;
    //title规则 d
    private
    @SerializedName("d")
    String titleGroupRules;
    // title组具体信息 as
    private
    @SerializedName("as")
    List<Title> titles;

    public int getTitleGroupId() {
        return titleGroupId;
    }

    public void setTitleGroupId(int titleGroupId) {
        this.titleGroupId = titleGroupId;
    }

    public int getTitleGroupType() {
        return titleGroupType;
    }

    public void setTitleGroupType(int titleGroupType) {
        this.titleGroupType = titleGroupType;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public void setTitleGroupRules(String titleGroupRules) {
        this.titleGroupRules = titleGroupRules;
    }

    /**
     * Returns the stored list reference. It stays null when the "as" key is absent.
     */
    public List<Title> getTitles() {
        return titles;
    }

    public void setTitles(List<Title> titles) {
        this.titles = titles;
    }
}
