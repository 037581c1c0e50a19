/*
 * Maps one row of the NpsBean table in the xUtils database. xUtils annotations tie each field to a
 * column and mark id as the key. The class only holds values: getters and setters read and write
 * the fields directly, with no checks or derived values, and both constructors just assign fields.
 */
package com.evdanix.nps_sdk.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * app配置表
 */
@Table(name = "NpsBean")
public class NpsBean {
    @Column(column = "id")
    @Id
    private int id;//主键id
    @Column(column = "appName")
    private String appName;//应用名称
    @Column(column = "version")
    private String version;//版本号
    @Column(column = "versionCode")
    private int versionCode;//版本号
    @Column(column = "platform")
    private int platform;//应用平台
    @Column(column = "appType")
    private int appType;//项目类别
    @Column(column = "score")
    private int score;//评分
    @Column(column = "userId")
    private int userId;//用户id
    /**
     * Kept as a long, like the two config thresholds below it, so counts and durations are not
     * limited to the int range.
     */
    @Column(column = "openTimes")
    private long openTimes;//打开应用次数
    @Column(column = "openTimesConfig")
    private long openTimesConfig;//应用配置打开次数
    @Column(column = "useTimeLongConfig")
    private long useTimeLongConfig;//应用配置使用时长
    @Column(column = "versionSymbol")
    private int versionSymbol;//申请版本开关
    /**
     * Because the field name already starts with "is", its accessor pair is isOpen()/setOpen()
     * rather than isIsOpen()/setIsOpen().
     */
    @Column(column = "isOpen")
    private boolean isOpen;//评分开关（true:开启，false:关闭）
    @Column(column = "environment")
    private int environment;//环境
    /**
     * The two accessors for this column, and the two for environment, sit above the constructors.
     * They behave like every other getter and setter here.
     */
    @Column(column = "resume")
    private boolean resume;//应用是否在前台返回

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * Takes all fifteen columns in declaration order, with id first. Five neighbouring parameters
     * (versionCode, platform, appType, score, userId) are ints and three (openTimes,
     * openTimesConfig, useTimeLongConfig) are longs, so swapping two of them still compiles but
     * stores wrong values.
     */
    public NpsBean(int id, String appName, String version, int versionCode, int platform, int appType, int score, int userId, long openTimes, long openTimesConfig, long useTimeLongConfig, int versionSymbol, boolean isOpen, int environment, boolean resume) {
        this.id = id;
        this.appName = appName;
        this.version = version;
        this.versionCode = versionCode;
        this.platform = platform;
        this.appType = appType;
        this.score = score;
        this.userId = userId;
        this.openTimes = openTimes;
        this.openTimesConfig = openTimesConfig;
        this.useTimeLongConfig = useTimeLongConfig;
        this.versionSymbol = versionSymbol;
        this.isOpen = isOpen;
        this.environment = environment;
        this.resume = resume;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Leaves every field at its Java default: 0 for the numbers, null for the two strings and
     * false for the two booleans.
     */
    public NpsBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(long openTimes) {
        this.openTimes = openTimes;
    }

    public long getOpenTimesConfig() {
        return openTimesConfig;
    }

    public void setOpenTimesConfig(long openTimesConfig) {
        this.openTimesConfig = openTimesConfig;
    }

    public long getUseTimeLongConfig() {
        return useTimeLongConfig;
    }

    public void setUseTimeLongConfig(long useTimeLongConfig) {
        this.useTimeLongConfig = useTimeLongConfig;
    }

    public int getVersionSymbol() {
        return versionSymbol;
    }

    public void setVersionSymbol(int versionSymbol) {
        this.versionSymbol = versionSymbol;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Writes the isOpen column; the parameter is named open only to avoid shadowing the field
     * name.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
