/*
 * Opens one SQLite database at version 1 through a lazily built singleton helper and defines its
 * five tables. Every DAO in this package goes through get.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The video module's records: lectures seen on the server, watch progress per user, the user's
 * courses, downloaded videos and downloaded courses.
 */
public class VideoDb extends SQLiteOpenHelper {

    private static VideoDb instance;

    private VideoDb(Context context) {
        super(context, "video_records.db", null, 1);
    }

    /**
     * synchronized so that two threads cannot build two helpers. Using the application context
     * keeps the helper from holding an activity.
     */
    public static synchronized SQLiteDatabase get(Context context) {
        if (instance == null) {
            instance = new VideoDb(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lecture (id INTEGER PRIMARY KEY, courseId INTEGER, lectureName TEXT, chapterName TEXT)");
        // The composite key lets CacheProgressDao's replace-insert keep one row per user and
        // lecture.
        db.execSQL("CREATE TABLE progress (userId INTEGER, lectureId INTEGER, courseId INTEGER, whereCache TEXT,"
                + " progress INTEGER, time INTEGER, PRIMARY KEY (userId, lectureId))");
        db.execSQL("CREATE TABLE user_course (userId INTEGER, courseId INTEGER, PRIMARY KEY (userId, courseId))");
        // Making videoId the key lets DownloadVideoDao's replace-insert keep one row per video.
        db.execSQL("CREATE TABLE download_video (videoId INTEGER PRIMARY KEY, state TEXT, fileName TEXT, filePath TEXT,"
                + " courseId INTEGER, courseName TEXT)");
        db.execSQL("CREATE TABLE download_course (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId INTEGER,"
                + " diccodeId INTEGER, skuId INTEGER, diccodeName TEXT, picpath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
