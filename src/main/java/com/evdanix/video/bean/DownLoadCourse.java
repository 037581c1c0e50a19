/*
 * Plain holder of a downloaded course's ids, name and picture path, with one getter and setter per
 * field and no logic.
 */
package com.evdanix.video.bean;

/**
 * A course (or dictionary code) of which a video was downloaded.
 */
public class DownLoadCourse {
    /**
     * Each field starts at 0 or null until its setter is called.
     */
    private int courseId;
    private int diccodeId;
    private int skuId;
    private String diccodeName;
    private String picpath;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
