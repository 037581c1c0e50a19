package com.evdanix.video.db;

import android.content.Context;

import java.io.File;

/**
 * Keeps the records of finished downloads in step with the files: a record whose file is gone is
 * dropped.
 */
public class DownloadSyncManager {

    private static final DownloadSyncManager INSTANCE = new DownloadSyncManager();

    public static DownloadSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync(Context context) {
        DownloadVideoDao dao = new DownloadVideoDao(context);
        for (String[] row : dao.findDownloaded()) {
            if (row[2] == null || !new File(row[2]).exists()) {
                dao.delete(Integer.parseInt(row[0]));
            }
        }
    }
}
