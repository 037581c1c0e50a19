/*
 * Checks by course id or by diccode id whether a downloaded-course row exists, and inserts such
 * rows. Each method opens the shared VideoDb database.
 */
package com.evdanix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.evdanix.video.bean.DownLoadCourse;

/**
 * The courses of which videos were downloaded.
 */
public class DownLoadCourseDao {

    private final Context context;

    public DownLoadCourseDao(Context context) {
        this.context = context;
    }

    public boolean isExistDiccode(int diccodeId) {
        return DatabaseUtils.queryNumEntries(VideoDb.get(context), "download_course", "diccodeId = ?",
                new String[]{String.valueOf(diccodeId)}) > 0;
    }

    public boolean isExistCourse(int courseId) {
        return DatabaseUtils.queryNumEntries(VideoDb.get(context), "download_course", "courseId = ?",
                new String[]{String.valueOf(courseId)}) > 0;
    }

    public void insert(DownLoadCourse course) {
        ContentValues values = new ContentValues();
        values.put("courseId", course.getCourseId());
        values.put("diccodeId", course.getDiccodeId());
        values.put("skuId", course.getSkuId());
        values.put("diccodeName", course.getDiccodeName());
        values.put("picpath", course.getPicpath());
        // A plain insert with an autoincrement id, so nothing here stops a second row for the same
        // course. isExistCourse or isExistDiccode can check first.
        VideoDb.get(context).insert("download_course", null, values);
    }
}
