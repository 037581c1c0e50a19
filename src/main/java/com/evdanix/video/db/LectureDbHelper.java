/*
 * Caches lectures by id in the lecture table and looks one up again. saveLectures writes what the
 * server listed, and getLecture rebuilds a Video.Lecture from the stored fields.
 */
package com.evdanix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.Video;

import java.util.List;

/**
 * The lectures listed from the video server, kept so that downloads and progress can find them.
 */
public class LectureDbHelper {

    private static final LectureDbHelper INSTANCE = new LectureDbHelper();

    public static LectureDbHelper getInstance() {
        return INSTANCE;
    }

    public void saveLectures(Context context, List<Video.Lecture> lectures) {
        SQLiteDatabase db = VideoDb.get(context);
        for (Video.Lecture lecture : lectures) {
            ContentValues values = new ContentValues();
            values.put("id", lecture.getId());
            values.put("courseId", lecture.courseId);
            values.put("lectureName", lecture.getLectureName());
            values.put("chapterName", lecture.getChapterName());
            // Replacing on the id key updates a lecture that is seen again instead of failing.
            // Only id, courseId and the two names are stored, so teacher name and video size are
            // not kept here.
            db.insertWithOnConflict("lecture", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public Video.Lecture getLecture(Context context, int lectureId) {
        Cursor c = VideoDb.get(context).rawQuery("SELECT id, courseId, lectureName, chapterName FROM lecture WHERE id = ?",
                new String[]{String.valueOf(lectureId)});
        try {
            // An unknown id gives null.
            return c.moveToFirst() ? new Video.Lecture(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3)) : null;
        } finally {
            c.close();
        }
    }
}
