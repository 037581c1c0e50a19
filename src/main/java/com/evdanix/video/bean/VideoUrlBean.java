package com.evdanix.video.bean;

/**
 * One video file of a lecture: its definition (1 low, 2 standard, 3 high) and its URL.
 */
public class VideoUrlBean {
    private int videoDefinition;
    private String videoUrl;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
