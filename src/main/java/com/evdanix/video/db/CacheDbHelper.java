package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Video;

/**
 * The lecture of a downloaded video, for the player.
 */
public class CacheDbHelper {

    private static final CacheDbHelper INSTANCE = new CacheDbHelper();

    public static CacheDbHelper getInstance() {
        return INSTANCE;
    }

    public Video.Lecture queryLecture(Context context, int videoId) {
        return LectureDbHelper.getInstance().getLecture(context, videoId);
    }
}
