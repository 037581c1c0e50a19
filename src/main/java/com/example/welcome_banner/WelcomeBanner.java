/*
 * Banner record with three roles: Gson fills it from the banner response, xUtils maps each
 * annotated field to a column of the WelcomeBanner table, and it is Serializable. BannerStorage
 * saves it and selects it by its beginTime and endTime columns. The String getters return an empty
 * string instead of null or empty values, while toString prints the raw fields.
 */
package com.example.welcome_banner;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The table name must stay equal to the one used in the raw ALTER TABLE of BannerDatabase's
 * upgrade, or the version-1 upgrade misses it.
 */
@com.lidroid.xutils.db.annotation.Table(name = "WelcomeBanner")
public class WelcomeBanner implements Serializable {

    /**
     * NoAutoIncrement stores the id value received from the server rather than letting the
     * database assign one.
     */
    @com.lidroid.xutils.db.annotation.NoAutoIncrement
    @com.lidroid.xutils.db.annotation.Column(column = "id")
    private int id;

    @com.lidroid.xutils.db.annotation.Column(column = "appType")
    private int appType;
    /**
     * loadActiveBanner compares beginTime and endTime with System.currentTimeMillis, so both must
     * be epoch milliseconds. Both bounds are inclusive.
     */
    @com.lidroid.xutils.db.annotation.Column(column = "beginTime")
    private long beginTime;
    @com.lidroid.xutils.db.annotation.Column(column = "clickNum")
    private long clickNum;
    @com.lidroid.xutils.db.annotation.Column(column = "clickType")
    private int clickType;
    @com.lidroid.xutils.db.annotation.Column(column = "delType")
    private int delType;
    @com.lidroid.xutils.db.annotation.Column(column = "endTime")
    private long endTime;
    /**
     * In isBannerReady, 0 shows the banner to everyone and 1 only when the stored VIP flag is
     * false. Any other value is never shown.
     */
    @com.lidroid.xutils.db.annotation.Column(column = "isVipShow")
    private int isVipShow;
    @com.lidroid.xutils.db.annotation.Column(column = "logoImg")
    private String logoImg;
    @com.lidroid.xutils.db.annotation.Column(column = "name")
    private String name;
    @com.lidroid.xutils.db.annotation.Column(column = "showLevel")
    private int showLevel;
    @com.lidroid.xutils.db.annotation.Column(column = "skuId")
    private int skuId;
    @com.lidroid.xutils.db.annotation.Column(column = "status")
    private int status;
    @com.lidroid.xutils.db.annotation.Column(column = "toValue")
    private String toValue;
    @com.lidroid.xutils.db.annotation.Column(column = "viewNum")
    private int viewNum;
    /**
     * Databases created at version 1 gain this column through BannerDatabase's upgrade.
     */
    @com.lidroid.xutils.db.annotation.Column(column = "params")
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

    /**
     * Never returns null, so getLogoUri always receives a string. The fetch path treats an empty
     * result as a missing logo and does not save the banner.
     */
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
        // Prints raw values, so null strings show as null even though the getters return empty
        // strings. The id field is left out.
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
