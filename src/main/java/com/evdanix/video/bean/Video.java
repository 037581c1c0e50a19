/*
 * Course data with its lecture list, read-only through getters. The nested Lecture class holds one
 * lesson and can also be built directly with its main fields.
 */
package com.evdanix.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course of the video server with its lectures.
 */
public class Video implements Serializable {
    private int courseId;
    private String courseName;
    private String picpath;
    /**
     * Returned as stored; it is null if the data had no lectures.
     */
    private List<Lecture> lectures;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPicpath() {
        return picpath;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    /**
     * One lecture (lesson) of a course.
     */
    public static class Lecture implements Serializable {
        private int id;
        /**
         * Public, unlike the other fields, and it has no getter.
         */
        public int courseId;
        private String lectureName;
        private String chapterName;
        private String teacherName;
        private String videoSize;

        public Lecture() {
        }

        /**
         * Leaves teacherName and videoSize null.
         */
        public Lecture(int id, int courseId, String lectureName, String chapterName) {
            this.id = id;
            this.courseId = courseId;
            this.lectureName = lectureName;
            this.chapterName = chapterName;
        }

        public int getId() {
            return id;
        }

        public String getLectureName() {
            return lectureName;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getVideoSize() {
            return videoSize;
        }
    }
}
