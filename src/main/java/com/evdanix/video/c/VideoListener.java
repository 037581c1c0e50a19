package com.evdanix.video.c;

import com.evdanix.video.download.DownloadInfo;

/**
 * Told when a download task changes, by its video id or by the task.
 */
public interface VideoListener {
    void onVideoStateChanged(String videoId);

    void onVideoStateChanged(DownloadInfo info);
}
