/*
 * Keeps one watch-progress row per user and lecture and reads it back. Saving writes the row
 * locally and also hands the value to UploadServiceManager. Both methods key on that manager's
 * current user id.
 */
package com.evdanix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.Video;
import com.evdanix.video.utils.UploadServiceManager;

/**
 * Watch progress of the current user per lecture (ms), kept here and sent to the video server.
 */
public class CacheProgressDao {

    private static final CacheProgressDao INSTANCE = new CacheProgressDao();

    public static CacheProgressDao getInstance() {
        return INSTANCE;
    }

    public void saveProgress(Context context, Video.Lecture lecture, String whereCache, long progress) {
        UploadServiceManager manager = UploadServiceManager.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("userId", manager.getUserId());
        values.put("lectureId", lecture.getId());
        values.put("courseId", lecture.courseId);
        values.put("whereCache", whereCache);
        values.put("progress", progress);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE on the (userId, lectureId) key overwrites the earlier position, so each
        // user keeps only the latest one per lecture, stamped with the save time.
        VideoDb.get(context).insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        manager.upload(lecture, progress);
    }

    /** The saved position of a lecture for the current user, 0 when none. */
    public long getProgress(Context context, int lectureId) {
        Cursor c = VideoDb.get(context).rawQuery("SELECT progress FROM progress WHERE userId = ? AND lectureId = ?",
                new String[]{String.valueOf(UploadServiceManager.getInstance(context).getUserId()), String.valueOf(lectureId)});
        try {
            // No row for this user and lecture gives 0. The cursor closes even if reading throws.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }
}
