/*
 * Holds one download task for DownloadManager and the download list. It records where to fetch the
 * file and where to save it, progress against the total length, the task's HttpHandler state, and
 * the course data shown with the task. It has only getters and setters and does no work of its
 * own.
 */
package com.evdanix.video.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download task, stored by DownloadManager's DbUtils in table
 * com_evdanix_video_download_DownloadInfo; the running handler is not stored.
 */
public class DownloadInfo {

    private long id;
    private transient HttpHandler<File> handler;
    /**
     * The last known state. NewHasCacheActivity treats null as not running, and WAITING, STARTED
     * and LOADING as running.
     */
    private HttpHandler.State state;
    private String downloadUrl;
    /**
     * Kept as a string. NewHasCacheActivity parses it as an int to delete the matching
     * download_video row, so a non-numeric id makes that delete fail.
     */
    private String videoId;
    private String fileName;
    private String fileSavePath;
    /**
     * Bytes received so far. Together with fileLength it gives the list's percent, e.g. 50 of 200
     * shows 25%.
     */
    private long progress;
    /**
     * When this is 0, the list shows 0% instead of dividing by it.
     */
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;
    private int skuId;
    private int diccodeId;
    private int courseId;
    private String diccodeName;
    private String picpath;
    private String videoSize;
    private int isSwitchNode;
    private int currentNode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Returns the stored int as it is, not a boolean.
     */
    public int isSwitchNode() {
        return isSwitchNode;
    }

    public void setSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }
}
