/*
 * Serializable user record with two id fields, VIP and product ids, and profile strings. Every
 * field except id and mobile has a setter. Any field not set stays at its default: 0 for ints and
 * null for strings.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 用户（登录/注册接口返回 id；本地保存的用户以 userId 为准）
 */
public class User implements Serializable {
    /**
     * id and userId are separate fields, and nothing here copies one into the other; code that
     * needs userId must set it through setUserId.
     */
    private int id;
    private int userId;
    private String vipInfo;
    private int commodityId;
    /**
     * skuId is the value HFApp reads through UserManager.getUser() and passes on as the current
     * product for the welcome-banner parameters.
     */
    private int skuId;
    private int duiaSku;
    private String nickName;
    private String picture;
    private String sex;
    private String province;
    private String address;
    private String education;
    private String profession;
    private String courseBasis;
    private String qq;
    private String regTime;
    private String mobile;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Changes only userId; id keeps whatever value it already had.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getDuiaSku() {
        return duiaSku;
    }

    public void setDuiaSku(int duiaSku) {
        this.duiaSku = duiaSku;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCourseBasis() {
        return courseBasis;
    }

    public void setCourseBasis(String courseBasis) {
        this.courseBasis = courseBasis;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    /**
     * mobile has no setter here, so it changes only through whatever fills the object.
     */
    public String getMobile() {
        return mobile;
    }
}
