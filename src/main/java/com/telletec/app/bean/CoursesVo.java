/*
 * Serializable course list item with scores, counts, progress, a URL and the last-studied part.
 * The part is a nested serializable type that holds only a name. All fields are read through
 * getters only.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 课程列表的一项（versionMark 为播放器的课程id，part 为上次学到的小节）
 */
public class CoursesVo implements Serializable {
    private int versionMark;
    private String name;
    private int scroce;
    private int stuNum;
    private int watchPart;
    private int totalPart;
    private String url;
    /**
     * As an object field, part stays null unless filled, so getPart may return null.
     */
    private Part part;

    public int getVersionMark() {
        return versionMark;
    }

    public String getName() {
        return name;
    }

    public int getScroce() {
        return scroce;
    }

    public int getStuNum() {
        return stuNum;
    }

    public int getWatchPart() {
        return watchPart;
    }

    public int getTotalPart() {
        return totalPart;
    }

    public String getUrl() {
        return url;
    }

    public Part getPart() {
        return part;
    }

    public static class Part implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
