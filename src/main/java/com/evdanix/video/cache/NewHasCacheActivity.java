/*
 * Shows two lists on one screen: the download tasks held by the shared DownloadManager, and the
 * finished videos read from the download_video table. refreshTitle first checks login, then
 * registers this activity as the manager's video listener and as the static download listener,
 * starts queued tasks and calls refresh. refresh prunes completed tasks and reloads the downloaded
 * rows, and both adapters read what it leaves. Every download callback goes through refreshOnUi,
 * so the lists are rebuilt on the main thread, and onDestroy unhooks both listeners. Buttons carry
 * their task or row in the view tag, and onClick picks its action by the tag's type.
 */
package com.evdanix.video.cache;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.c.VideoListener;
import com.evdanix.video.db.DownloadVideoDao;
import com.evdanix.video.download.DownloadInfo;
import com.evdanix.video.download.DownloadManager;
import com.evdanix.video.download.DownloadService;
import com.evdanix.video.utils.AppTypeHelper;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager: the tasks with their state and progress (start, stop, delete), and the
 * downloaded videos, which play in PlayCacheVideoActivity.
 */
public class NewHasCacheActivity extends BaseActivity implements VideoListener, DownloadManager.DownloadListener,
        AdapterView.OnItemClickListener {

    /** How long (ms) after a share prompt the player may show it again; 0 never shows it. */
    public static long RESTART_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Set in refreshTitle. It stays null if the login check finishes the activity first, which is
     * why onDestroy and TaskAdapter.getCount test it.
     */
    private DownloadManager downloadManager;
    private DownloadVideoDao downloadVideoDao;
    private ListView taskList;
    private ListView videoList;
    private TextView emptyText;
    private final TaskAdapter taskAdapter = new TaskAdapter();
    private final VideoAdapter videoAdapter = new VideoAdapter();
    /**
     * Rows from DownloadVideoDao.findDownloaded as [videoId, fileName, filePath, courseId,
     * courseName]. The list is replaced, not changed in place, on each refresh, so the adapters
     * and onItemClick index the latest list.
     */
    private List<String[]> downloaded = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_has_cache);
    }

    @Override
    public void findViews() {
        taskList = (ListView) findViewById(R.id.lv_download_tasks);
        videoList = (ListView) findViewById(R.id.lv_cached_videos);
        emptyText = (TextView) findViewById(R.id.tv_cache_empty);
        findViewById(R.id.iv_cache_back).setOnClickListener(this);
        taskList.setAdapter(taskAdapter);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);
    }

    @Override
    public void refreshTitle() {
        UserVideoInfo info = (UserVideoInfo) getIntent().getSerializableExtra(AppTypeHelper.EXTRA_USER_VIDEO_INFO);
        // Leaves when the passed info does not allow download without login and the stored login
        // flag is false. With no info extra, the screen opens anyway.
        if (info != null && !info.isLoginOfDownload() && !PreferenceUtils.getBoolean(this, "video_isLogin", false)) {
            ToastUtils.show(this, "请先登录", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        downloadVideoDao = new DownloadVideoDao(this);
        downloadManager = DownloadService.getDownloadManager(this);
        // The video listener belongs to the manager instance while the download listener is set
        // statically, so onDestroy clears both.
        downloadManager.setVideoListener(this);
        DownloadManager.setDownloadListener(this);
        downloadManager.autoStartDownloads();
        refresh();
    }

    private void refresh() {
        // Completed tasks are removed first, so a finished video does not show both as a task and
        // as a downloaded file. The count used for emptyText is taken after this removal.
        downloadManager.removeCompletedDownloads();
        downloaded = downloadVideoDao.findDownloaded();
        taskAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        // The empty hint shows only when both lists are empty, e.g. 0 tasks and 0 downloaded rows.
        // One task alone hides it.
        emptyText.setVisibility(downloadManager.getDownloadCount() == 0 && downloaded.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so no callback reaches a destroyed activity. The static listener is
        // cleared even when downloadManager was never set.
        DownloadManager.setDownloadListener(null);
        if (downloadManager != null) {
            downloadManager.setVideoListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cache_back) {
            finish();
            return;
        }
        // Any exception here, such as a videoId that is not a number, only shows a failure toast.
        // refresh still runs below, so the lists show whatever did change.
        try {
            if (v.getTag() instanceof DownloadInfo) {
                DownloadInfo info = (DownloadInfo) v.getTag();
                // Delete removes the task and its download_video row. The toggle button stops a
                // running task and starts any other, choosing by isRunning.
                if (v.getId() == R.id.btn_task_delete) {
                    downloadManager.deleteDownload(info);
                    downloadVideoDao.delete(Integer.parseInt(info.getVideoId()));
                } else if (isRunning(info)) {
                    downloadManager.stopDownload(info);
                } else {
                    downloadManager.startDownload(info, null);
                }
            } else if (v.getTag() instanceof String[]) {
                String[] row = (String[]) v.getTag();
                // A downloaded-list row: deletes the file at its filePath, then its record by the
                // videoId in row[0].
                FileUtils.deleteFile(row[2]);
                downloadVideoDao.delete(Integer.parseInt(row[0]));
            }
        } catch (Exception e) {
            ToastUtils.show(this, "操作失败", Toast.LENGTH_SHORT);
        }
        refresh();
    }

    /** Plays the downloaded videos from the one tapped on. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds parallel arrays over every downloaded row so the player can move between videos,
        // and position indexes them all. For example, tapping the second row passes position 1 and
        // diccodename wheres[1].
        int size = downloaded.size();
        String[] paths = new String[size];
        String[] names = new String[size];
        String[] wheres = new String[size];
        int[] videoIds = new int[size];
        int[] courseIds = new int[size];
        for (int i = 0; i < size; i++) {
            String[] row = downloaded.get(i);
            videoIds[i] = Integer.parseInt(row[0]);
            names[i] = row[1];
            paths[i] = row[2];
            courseIds[i] = Integer.parseInt(row[3]);
            wheres[i] = row[4];
        }
        Intent intent = new Intent(this, PlayCacheVideoActivity.class);
        intent.putExtra("cacheVideoPlayPath", paths);
        intent.putExtra("cacheVideoName", names);
        intent.putExtra("where_cache", wheres);
        intent.putExtra("videoId", videoIds);
        intent.putExtra("courseId", courseIds);
        intent.putExtra("position", position);
        intent.putExtra("diccodename", wheres[position]);
        startActivity(intent);
    }

    private static boolean isRunning(DownloadInfo info) {
        // A null state counts as not running. WAITING, STARTED and LOADING count as running, so
        // the toggle shows 暂停 for them and 开始 for any other state.
        String state = info.getState() == null ? "" : info.getState().name();
        return state.equals("WAITING") || state.equals("STARTED") || state.equals("LOADING");
    }

    /**
     * Callbacks may arrive off the main thread. Each one posts a full refresh to the main thread
     * and skips it once the activity is finishing.
     */
    private void refreshOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onVideoStateChanged(String videoId) {
        refreshOnUi();
    }

    @Override
    public void onVideoStateChanged(DownloadInfo info) {
        refreshOnUi();
    }

    @Override
    public void onStarted() {
        refreshOnUi();
    }

    /**
     * Every progress tick triggers a full refresh, which redraws the task rows with their new
     * percentages.
     */
    @Override
    public void onProgress(long total, long current, boolean isUploading) {
        refreshOnUi();
    }

    @Override
    public void onSuccess() {
        refreshOnUi();
    }

    @Override
    public void onCancelled() {
        refreshOnUi();
    }

    @Override
    public void onFailure() {
        refreshOnUi();
    }

    /**
     * Reads tasks from the manager by position, so its rows follow the manager's current order and
     * count.
     */
    private class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloadManager == null ? 0 : downloadManager.getDownloadCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.video_item_download_task, parent, false);
            }
            DownloadInfo info = downloadManager.getDownloadInfo(position);
            // The percent is progress*100/fileLength, computed as a long before the int cast; e.g.
            // 30 MB of 120 MB gives 25. An unknown length of 0 shows 0.
            int percent = info.getFileLength() > 0 ? (int) (info.getProgress() * 100 / info.getFileLength()) : 0;
            ((TextView) view.findViewById(R.id.tv_task_name)).setText(info.getFileName());
            ((ProgressBar) view.findViewById(R.id.pb_task)).setProgress(percent);
            ((TextView) view.findViewById(R.id.tv_task_progress)).setText(
                    (isRunning(info) ? "下载中 " : info.getState() != null && info.getState().name().equals("FAILURE") ? "下载失败 " : "已暂停 ")
                            + percent + "%");
            TextView toggle = (TextView) view.findViewById(R.id.btn_task_toggle);
            toggle.setText(isRunning(info) ? "暂停" : "开始");
            // The tag hands the task to onClick. Tags and listeners are set again on every bind
            // because list rows are recycled for other positions.
            toggle.setTag(info);
            toggle.setOnClickListener(NewHasCacheActivity.this);
            View delete = view.findViewById(R.id.btn_task_delete);
            delete.setTag(info);
            delete.setOnClickListener(NewHasCacheActivity.this);
            return view;
        }
    }

    /**
     * Lists the downloaded rows, each labeled with its courseName and then its fileName.
     */
    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloaded.size();
        }

        @Override
        public Object getItem(int position) {
            return downloaded.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.video_item_cached, parent, false);
            }
            String[] row = downloaded.get(position);
            ((TextView) view.findViewById(R.id.tv_cached_name)).setText(row[4] + "：" + row[1]);
            View delete = view.findViewById(R.id.btn_cached_delete);
            // Tagging with the String[] row lets onClick tell a downloaded-file delete from a task
            // action.
            delete.setTag(row);
            delete.setOnClickListener(NewHasCacheActivity.this);
            return view;
        }
    }
}
