/*
 * Serializable holder of user, course and display switches. Each field has a plain getter and
 * setter and nothing is checked.
 */
package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * What the app hands the video module when it opens a course or the download manager: the user,
 * the course and the switches of the screens.
 */
public class UserVideoInfo implements Serializable {
    /**
     * Numeric ids default to 0 when never set.
     */
    private int userId;
    private int courseId;
    private int dicCodeId;
    private int skuId;
    /**
     * Left as given; nothing here adds to or checks the string.
     */
    private String broadCastAction;
    private boolean vipUser;
    private boolean loginOfDownload;
    /**
     * The getter is isAllowDownload and the setter is setIsAllowDownload.
     */
    private boolean isAllowDownload;
    private boolean showChapterName;
    private boolean deleteBaoban;
    private boolean deleteShare;
    private boolean deleteXiaoNeng;
    /**
     * An int, not a boolean, unlike the other switches, and it defaults to 0.
     */
    private int isToListActivity;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public boolean isAllowDownload() {
        return isAllowDownload;
    }

    /**
     * Paired with isAllowDownload above; both read and write the same field.
     */
    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public boolean isDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean isDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean isDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public int getIsToListActivity() {
        return isToListActivity;
    }

    /**
     * Stores the int as given, without a range check.
     */
    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }
}
