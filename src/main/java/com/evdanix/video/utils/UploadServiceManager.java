/*
 * Keeps the current user's id in preferences and stores which courses belong to a user in the
 * local database. It finds the most recently watched lecture among a set of courses and sends
 * watch progress to the video server in the background. It is a lazily built, process-wide
 * singleton holding the application context. upload reads the id stored by updateUserId, so
 * getUserId, and with it each upload, uses 0 until an id is stored.
 */
package com.evdanix.video.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.b.VideoApiClient;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.LectureDbHelper;
import com.evdanix.video.db.VideoDb;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps whose watch records are written (the user and the user's courses) and sends each record
 * to the video server.
 */
public class UploadServiceManager {

    private static UploadServiceManager instance;
    private final Context context;

    private UploadServiceManager(Context context) {
        // Keeping the application context instead of the caller's means the long-lived singleton
        // does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads making the first call at the same time still build only one
     * instance; later contexts passed in are ignored.
     */
    public static synchronized UploadServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadServiceManager(context);
        }
        return instance;
    }

    public void updateUserId(int userId) {
        PreferenceUtils.putInt(context, "video_userId", userId);
    }

    public int getUserId() {
        return PreferenceUtils.getInt(context, "video_userId", 0);
    }

    /** Records the user's courses; null (none saved yet) changes nothing. */
    public void updateCourseIds(int userId, Map<String, Integer> courseIds) {
        if (courseIds == null) {
            return;
        }
        SQLiteDatabase db = VideoDb.get(context);
        // Only the map's values are stored; its keys are ignored.
        for (Integer courseId : courseIds.values()) {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("courseId", courseId);
            // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped instead of
            // raising an error, so the loop continues with the next course.
            db.insertWithOnConflict("user_course", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** The lecture the user watched last among these courses, or null. */
    public Video.Lecture findLecture(ArrayList<Integer> courseIds, int userId) {
        if (courseIds == null || courseIds.isEmpty()) {
            return null;
        }
        StringBuilder in = new StringBuilder();
        // args[0] binds userId and args[1..n] bind the course ids, one placeholder each; for
        // example, courses [5, 9] give "IN (?,?)" and args {userId, "5", "9"}.
        String[] args = new String[courseIds.size() + 1];
        args[0] = String.valueOf(userId);
        for (int i = 0; i < courseIds.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i + 1] = String.valueOf(courseIds.get(i));
        }
        // Sorts the user's progress rows newest first by time and keeps only the top one.
        Cursor c = VideoDb.get(context).rawQuery("SELECT lectureId, courseId FROM progress WHERE userId = ? AND courseId IN ("
                + in + ") ORDER BY time DESC LIMIT 1", args);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // Prefers the full lecture from LectureDbHelper; when it has none, builds one from
            // only the lecture and course ids, with empty strings for the other two fields.
            Video.Lecture lecture = LectureDbHelper.getInstance().getLecture(context, c.getInt(0));
            return lecture != null ? lecture : new Video.Lecture(c.getInt(0), c.getInt(1), "", "");
        } finally {
            // The cursor is closed on every path, including the early null return when no row
            // matched.
            c.close();
        }
    }

    /** Sends a watch record to the server in the background; a failure keeps only the local one. */
    public void upload(Video.Lecture lecture, long progress) {
        // The empty error consumer keeps a failed request from reaching RxJava's global error
        // handler as an unhandled error; nothing is retried and the result is ignored.
        VideoApiClient.getInstance(context).saveRecord(getUserId(), lecture.courseId, lecture.getId(), progress)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                    }
                });
    }
}
