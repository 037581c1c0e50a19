package com.example.welcome_banner;

import android.text.TextUtils;

import java.io.Serializable;

@com.c.a.b.a.h(a = "WelcomeBanner")
public class WelcomeBanner implements Serializable {

    @com.c.a.b.a.f
    @com.c.a.b.a.b_2(a = "id")
    private int id;

    @com.c.a.b.a.b_2(a = "appType")
    private int appType;
    @com.c.a.b.a.b_2(a = "beginTime")
    private long beginTime;
    @com.c.a.b.a.b_2(a = "clickNum")
    private long clickNum;
    @com.c.a.b.a.b_2(a = "clickType")
    private int clickType;
    @com.c.a.b.a.b_2(a = "delType")
    private int delType;
    @com.c.a.b.a.b_2(a = "endTime")
    private long endTime;
    @com.c.a.b.a.b_2(a = "isVipShow")
    private int isVipShow;
    @com.c.a.b.a.b_2(a = "logoImg")
    private String logoImg;
    @com.c.a.b.a.b_2(a = "name")
    private String name;
    @com.c.a.b.a.b_2(a = "showLevel")
    private int showLevel;
    @com.c.a.b.a.b_2(a = "skuId")
    private int skuId;
    @com.c.a.b.a.b_2(a = "status")
    private int status;
    @com.c.a.b.a.b_2(a = "toValue")
    private String toValue;
    @com.c.a.b.a.b_2(a = "viewNum")
    private int viewNum;
    @com.c.a.b.a.b_2(a = "params")
    private String params;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsVipShow() {
        return isVipShow;
    }

    public void setIsVipShow(int isVipShow) {
        this.isVipShow = isVipShow;
    }

    public String getLogoImg() {
        return TextUtils.isEmpty(logoImg) ? "" : logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToValue() {
        return TextUtils.isEmpty(toValue) ? "" : toValue;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getParams() {
        return TextUtils.isEmpty(params) ? "" : params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "WelcomeBanner{" +
                "appType=" + appType +
                ", beginTime=" + beginTime +
                ", clickNum=" + clickNum +
                ", clickType=" + clickType +
                ", delType=" + delType +
                ", endTime=" + endTime +
                ", isVipShow=" + isVipShow +
                ", logoImg='" + logoImg + '\'' +
                ", name='" + name + '\'' +
                ", showLevel=" + showLevel +
                ", skuId=" + skuId +
                ", status=" + status +
                ", toValue='" + toValue + '\'' +
                ", viewNum=" + viewNum +
                ", params=" + params +
                '}';
    }
}
