/*
 * Tracks each chosen video by videoId in download_video. insert records it with state "false",
 * update changes the state, and findDownloaded lists only rows whose state is "true". delete and
 * isExist also work by videoId.
 */
package com.evdanix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos chosen for download: state "false" while downloading, "true" once done; with the
 * file, its name and its course for the list of downloaded videos.
 */
public class DownloadVideoDao {

    private final Context context;

    public DownloadVideoDao(Context context) {
        this.context = context;
    }

    public void insert(int videoId, String fileName, String filePath, int courseId, String courseName) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("state", "false");
        values.put("fileName", fileName);
        values.put("filePath", filePath);
        values.put("courseId", courseId);
        values.put("courseName", courseName);
        // Replacing on the videoId key means a repeated insert resets that video's state to
        // "false" and overwrites its file and course fields.
        VideoDb.get(context).insertWithOnConflict("download_video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isExist(int videoId) {
        return DatabaseUtils.queryNumEntries(VideoDb.get(context), "download_video", "videoId = ?",
                new String[]{String.valueOf(videoId)}) > 0;
    }

    public String getState(int videoId) {
        // stringForQuery throws when no row matches, so isExist can be checked first.
        return DatabaseUtils.stringForQuery(VideoDb.get(context), "SELECT state FROM download_video WHERE videoId = ?",
                new String[]{String.valueOf(videoId)});
    }

    public void delete(int videoId) {
        VideoDb.get(context).delete("download_video", "videoId = ?", new String[]{String.valueOf(videoId)});
    }

    public void update(int videoId, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        VideoDb.get(context).update("download_video", values, "videoId = ?", new String[]{String.valueOf(videoId)});
    }

    /** The finished downloads: videoId, fileName, filePath, courseId, courseName. */
    public List<String[]> findDownloaded() {
        List<String[]> rows = new ArrayList<>();
        Cursor c = VideoDb.get(context).rawQuery("SELECT videoId, fileName, filePath, courseId, courseName FROM download_video"
                + " WHERE state = ? ORDER BY courseId, videoId", new String[]{"true"});
        try {
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
            }
        } finally {
            c.close();
        }
        return rows;
    }
}
