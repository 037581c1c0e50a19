/*
 * Keeps the list of unfinished video downloads, starts each one through xUtils HttpUtils, and
 * saves every DownloadInfo row in a local xUtils database, so the list is rebuilt from the rows
 * not in SUCCESS state when a manager is built. Every request gets a DownloadCallback. On each
 * event it saves state and progress, then forwards to the caller's callback and to a static
 * listener. On success it also records the course and sends a broadcast. On failure it either
 * reports directly or fetches a fresh URL with RxJava and restarts the same DownloadInfo. The
 * switchNode value, written by the stop methods and the retry path, decides which of these
 * happens.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.video.a.BroadcastActions;
import com.evdanix.video.b.VideoApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.c.VideoListener;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownloadSyncManager;
import com.evdanix.video.db.DownloadVideoDao;
import com.evdanix.video.db.LectureDbHelper;
import com.evdanix.video.download.b.RxDisposableManager;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.NetworkUtils;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.SystemInfoUtils;
import com.evdanix.video.utils.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */
public class DownloadManager {

    /**
     * In-memory task list. The constructor loads it, addNewDownload appends to it, and
     * removeCompletedDownloads and deleteDownload prune it. getDownloadInfos and
     * removeCompletedDownloads return this same list object, not a copy.
     */
    private List<DownloadInfo> downloadInfos;
    private DbUtils dbManager;
    private Context context;
    private VideoListener videoListener;
    /**
     * Passed to configRequestThreadPoolSize on each new HttpUtils created in addNewDownload and
     * startDownload.
     */
    private int threadCount = 3;
    /**
     * Either 1 or 2, read from the online "datares" value in the constructor. retryOrHandleFailure
     * maps 1 to resType 2 and 2 to resType 1.
     */
    private int dataResMode = 1;
    private int defaultLine = 1;
    /**
     * Static, so one listener is shared by all instances and gets events from every task's
     * DownloadCallback.
     */
    private static DownloadListener downloadListener;

    /**
     * 下载监听
     */
    public interface DownloadListener {
        public void onStarted();

        /**
         * Called from DownloadCallback.onLoading with the same total and current byte counts that
         * were just saved into the entry.
         */
        public void onProgress(long total, long current, boolean isUploading);

        public void onSuccess();

        public void onCancelled();

        /**
         * Called only from handleFailure. A failure that leads to a retry with a new URL does not
         * reach it.
         */
        public void onFailure();
    }

    DownloadManager(Context mContext) {
        // Registered before DbUtils is created and used, because the state field is an
        // HttpHandler.State enum that is stored as an integer column.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new DownloadStateConverter());
        context = mContext;
        dataResMode = getDataResMode(mContext);
        // Database version 4. An ALTER failure during upgrade is only logged, so construction
        // carries on.
        dbManager = DbUtils.create(mContext, "shejujun_download_xutils.db", 4, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // Runs only for an upgrade that ends at version 4, e.g. from 3 to 4. A database
                // already at 4 never reaches the ALTER statements.
                if (newVersion == 4 && newVersion > oldVersion) {
                    try {
                        db.execNonQuery("ALTER TABLE com_evdanix_video_download_DownloadInfo ADD COLUMN isSwitchNode INT;");
                        db.execNonQuery("ALTER TABLE com_evdanix_video_download_DownloadInfo ADD COLUMN currentNode INT;");
                    } catch (DbException e) {
                        Log.e("DownloadManager", "DownloadManager db upgrade e:" + e.toString());
                    }

                }
            }
        });
        try {
            // Tasks that finished in an earlier session are left out. A DbException leaves
            // downloadInfos null, and the check below replaces it with an empty list.
            downloadInfos = dbManager.findAll(Selector.from(DownloadInfo.class).where("state", "!=", HttpHandler.State.SUCCESS));
        } catch (DbException e) {
        }
        if (downloadInfos == null) {
            downloadInfos = new ArrayList<DownloadInfo>();
        }
    }

    public int getDownloadCount() {
        return downloadInfos.size();
    }

    /**
     * Returns null instead of throwing when index is at or past the end, e.g. size 3 with index 3.
     * A negative index goes to List.get unchecked.
     */
    public DownloadInfo getDownloadInfo(int index) {

        return ((downloadInfos.size() > 0) && (index < downloadInfos.size())) ? downloadInfos.get(index) : null;
    }

    /**
     * Returns 2 when a record for ireadId exists in any state other than "1", -1 when url is
     * empty, and 1 after the request starts and the entry is saved. A record in state "1" is
     * deleted first, so that video can be queued again. ireadId must parse as an int and as a
     * long, or NumberFormatException is thrown. isAutoResume and isAutoRename are stored on the
     * entry, but this first request passes true for both.
     */
    public int addNewDownload(String ireadId, String lectureId, String url, String fileName,
                              String target, boolean isAutoResume, boolean isAutoRename,
                              RequestCallBack<File> callback, String lectureName, String teacherName,
                              int skuId, int diccodeId, int courseId,
                              String diccodeName, String picpath, String videoSize,
                              int currentNode) throws DbException {
        DownloadVideoDao dao = new DownloadVideoDao(context);
        if (dao.isExist(Integer.valueOf(ireadId))) {
            if (dao.getState(Integer.valueOf(ireadId)).equals("1")) {
                dao.delete(Integer.valueOf(ireadId));
            } else {
                return 2;
            }

        }
        if (TextUtils.isEmpty(url)) {
            Log.e("DownloadManager", "addNewDownload 下载url为空");
            return -1;
        }
        DownloadInfo info = new DownloadInfo();
        // ireadId becomes the entry id, while lectureId is kept as videoId and later parsed as an
        // int by removeCompletedDownloads and retryOrHandleFailure.
        info.setId(Long.valueOf(ireadId));
        info.setDownloadUrl(url);
        info.setVideoId(lectureId);
        info.setAutoRename(isAutoRename);
        info.setAutoResume(isAutoResume);
        info.setFileName(fileName);
        info.setFileSavePath(target);
        info.setSkuId(skuId);
        info.setDiccodeId(diccodeId);
        info.setDiccodeName(diccodeName);
        info.setPicpath(picpath);
        info.setCourseId(courseId);
        info.setVideoSize(videoSize);
        info.setCurrentNode(currentNode);
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadCount);
        // The request is opened before the handler is attached to info. That is why
        // DownloadCallback reads the handler from info at each event and checks it for null.
        HttpHandler<File> handler = http.download(url, target, true, true,
                new DownloadCallback(info, callback));
        info.setHandler(handler);
        info.setState(handler.getState());
        // The entry joins the list before it is saved. A DbException from saveBindingId therefore
        // leaves it listed and downloading while the method throws.
        downloadInfos.add(info);
        dbManager.saveBindingId(info);
        return 1;
    }

    /**
     * Used by restarts and retries. It opens a new request with the entry's stored URL, path and
     * auto flags, replaces the handler and saves the entry. It never adds the entry to
     * downloadInfos, so only entries already in the list show up there.
     */
    public void startDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback)
            throws DbException {
        HttpUtils http = new HttpUtils();
        http.configRequestThreadPoolSize(threadCount);
        HttpHandler handler =
                http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
                        downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
                        new DownloadCallback(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        Log.e("DownloadManager", " State2:" + handler.getState());
        // The state comes from the fresh handler, overriding the WAITING that restartAllDownloads
        // and restartDownload set just before calling this method.
        downloadInfo.setState(handler.getState());
        dbManager.saveOrUpdate(downloadInfo);
    }

    /**
     * 获取 等待下载 的数量
     */
    public long getWaitingCount() {
        long waitCount = 0;
        try {
            // Counted in the database rather than in downloadInfos, so the result reflects the
            // last saved state of each row. Returns 0 if the query throws.
            waitCount = dbManager.count(Selector.from(DownloadInfo.class).where("state", "==",
                    HttpHandler.State.WAITING));
        } catch (DbException e) {
        }
        return waitCount;
    }

    /**
     * 获取 已开始的下载的数量
     */
    public long getStartedCount() {
        long startCount = 0;
        try {
            // Same database count as getWaitingCount, but for STARTED rows. Returns 0 on a
            // DbException.
            startCount = dbManager.count(Selector.from(DownloadInfo.class).where("state", "==",
                    HttpHandler.State.STARTED));
        } catch (DbException e) {
        }
        return startCount;
    }

    /**
     * 开启自动下载功能
     */
    public void autoStartDownloads() {
        // Runs only when a network is available. On a non-Wi-Fi network it also needs the
        // "is_start_234cache" preference to be true. All tasks are stopped and then started again,
        // so each one gets a new handler.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isWifi(context) ||
                    PreferenceUtils.getBoolean(context, "is_start_234cache", false)) {
                try {
                    // A DbException here is only printed, and the restart below still runs.
                    stopAllDownloads();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // stopAllDownloads has just set switchNode 1 on every entry, and the restart does
                // not reset it. A task restarted here that fails later therefore takes the
                // direct-failure branch in onFailure.
                restartAllDownloads();
            }
        }
    }

    /**
     * 删除下载任务
     */
    public void deleteDownloadAt(int index) throws DbException {

        // Throws IndexOutOfBoundsException for an index outside the list.
        deleteDownload(downloadInfos.get(index));

    }

    /**
     * 删除下载任务
     */
    public void deleteDownload(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // The handler is dealt with first, then the entry leaves the list and is passed to
        // dbManager.delete, and only then is the saved file removed.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        downloadInfos.remove(downloadInfo);
        dbManager.delete(downloadInfo);
        FileUtils.deleteFile(downloadInfo.getFileSavePath());
    }

    /**
     * 停止下载任务
     */
    public void stopDownload(DownloadInfo download) throws DbException {
        HttpHandler<File> handler = download.getHandler();
        if (handler != null && !handler.isCancelled()) {
            // After cancel() the entry's state is not set here. DownloadCallback copies the
            // handler's state into the entry when a later event runs.
            handler.cancel();
        } else {
            // With no handler, or when isCancelled() is true, the state is set here directly. Marking 1
            // means a later failure of this task skips the retry.
            download.setState(HttpHandler.State.CANCELLED);
        }
        download.setSwitchNode(1);
        dbManager.saveOrUpdate(download);
    }

    /**
     * 停止所有下载任务
     */
    public void stopAllDownloads() throws DbException {
        // Same per-entry rule as stopDownload, followed by a single saveOrUpdateAll for the whole
        // list instead of one save per entry.
        for (DownloadInfo download : downloadInfos) {
            HttpHandler<File> handler = download.getHandler();
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            } else {
                download.setState(HttpHandler.State.CANCELLED);
            }
            download.setSwitchNode(1);
        }
        dbManager.saveOrUpdateAll(downloadInfos);
    }

    /**
     * Unlike stopAllDownloads, every entry is set to CANCELLED whether or not its handler was
     * reached, and it is marked 2. Only 0 allows a retry and only 1 leads to direct failure. So a
     * later failure of an entry marked 2 that is not a missing-file error reaches
     * retryOrHandleFailure, which reports it without a retry.
     */
    public void stopAllForNodeSwitch() throws DbException {
        for (DownloadInfo download : downloadInfos) {
            HttpHandler<File> handler = download.getHandler();
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            }
            download.setState(HttpHandler.State.CANCELLED);
            //nodeSwitch=2
            download.setSwitchNode(2);
        }
        dbManager.saveOrUpdateAll(downloadInfos);
    }

    /**
     * 移除已成功下载的任务
     */
    public List<DownloadInfo> removeCompletedDownloads() {
        // The iterator's remove is used so entries can be dropped while looping. Each SUCCESS
        // entry marks its video record "true" through DownloadVideoDao, which needs videoId to
        // parse as an int.
        Iterator<DownloadInfo> iter = downloadInfos.iterator();
        while (iter.hasNext()) {
            DownloadInfo download = iter.next();
            if (download.getState() == HttpHandler.State.SUCCESS) {
                iter.remove();
                new DownloadVideoDao(context).update(Integer.valueOf(download.getVideoId()), "true");
            }
        }
        // This is downloadInfos itself, now without the completed entries.
        return downloadInfos;
    }

    /**
     * 重新开始所有下载任务
     */
    public void restartAllDownloads() {
        // Without a network nothing changes. Completed entries are pruned first, so only
        // unfinished ones restart. A DbException from any startDownload ends the loop and is
        // swallowed, so later entries stay unstarted.
        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                List<DownloadInfo> downloads = removeCompletedDownloads();
                for (DownloadInfo download : downloads) {
                    RequestCallBack<File> callBack = new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                        }
                    };
                    // A task that had a handler keeps the caller's callback that its old handler's
                    // DownloadCallback wraps; otherwise a do-nothing callback is used.
                    if (download.getHandler() != null) {
                        // Every handler made in this class carries a DownloadCallback, so the cast
                        // reaches the caller's callback that the old request wrapped.
                        callBack = ((DownloadCallback) download.getHandler().getRequestCallBack()).delegate;
                    }
                    download.setState(HttpHandler.State.WAITING);
                    startDownload(download, callBack);
                }
            } catch (DbException e) {
            }
        }
    }

    /**
     * Copies each attached handler's state into its entry and saves the whole list. Entries with
     * no handler keep their stored state.
     */
    public void refreshDownloadStates() throws DbException {
        for (DownloadInfo download : downloadInfos) {
            HttpHandler<File> handler = download.getHandler();
            if (handler != null) {
                download.setState(handler.getState());
                Log.e("DownloadManager", "状态:" + download.getState().toString());
            }
        }
        dbManager.saveOrUpdateAll(downloadInfos);
    }

    /**
     * 根据videoId刷新item状态
     */
    public void notifyVideoListenerById(VideoListener videoListener, String videoId) {
        videoListener.onVideoStateChanged(videoId);
    }

    /**
     * 根据info刷新item状态
     */
    public void notifyVideoListenerByInfo(VideoListener videoListener, DownloadInfo info) {
        videoListener.onVideoStateChanged(info);
    }


    /**
     * Called by DownloadCallback after a success, with the videoId, and after a reported failure,
     * with the whole entry.
     */
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;

    }


    /**
     * Static setter, so it replaces the listener for every instance at once.
     */
    public static void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Wraps the caller's callback. Each event first copies the handler's state into info and
     * saves info, then forwards to delegate, then to the shared downloadListener.
     */
    public class DownloadCallback extends RequestCallBack<File> {

        /**
         * The caller's callback, which may be null; each event checks for that.
         * restartAllDownloads and restartDownload read it back, so a new request keeps the same
         * caller callback.
         */
        private RequestCallBack<File> delegate;
        /**
         * The same object that sits in downloadInfos, so state and progress written here are seen
         * through the list.
         */
        private DownloadInfo info;

        public void setDelegate(RequestCallBack<File> callBack) {
            delegate = callBack;
        }

        /**
         * Private, so only DownloadManager code creates one, always with the entry it will update.
         */
        private DownloadCallback(DownloadInfo download, RequestCallBack<File> callback) {
            this.delegate = callback;
            this.info = download;
        }

        @Override
        public void setUserTag(Object o) {
            if (delegate != null) {
                delegate.setUserTag(o);
            }
        }

        @Override
        public void onStart() {
            // The handler is read at event time because it is attached to info only after
            // http.download returns.
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                // A DbException while saving is logged, and the forwarding below still happens.
                dbManager.saveOrUpdate(info);
            } catch (DbException e) {
                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onStart();
            }
            if (downloadListener != null) {
                downloadListener.onStarted();
            }

        }

        @Override
        public void onCancelled() {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbManager.saveOrUpdate(info);
            } catch (DbException e) {
                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onCancelled();
            }
            if (downloadListener != null) {
                downloadListener.onCancelled();
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            // Saved on every progress event, so stored progress survives a restart. For example,
            // total 1000 and current 250 store fileLength 1000 and progress 250.
            info.setFileLength(total);
            info.setProgress(current);
            try {
                dbManager.saveOrUpdate(info);
            } catch (DbException e) {
                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onLoading(total, current, isUploading);
            }
            if (downloadListener != null) {
                downloadListener.onProgress(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbManager.saveOrUpdate(info);
            } catch (DbException e) {
                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
            }
            //保存下载的课程信息
            DownLoadCourseDao downLoadCourseDao = new DownLoadCourseDao(context);
            DownLoadCourse downLoadCourse = new DownLoadCourse();
            downLoadCourse.setPicpath(info.getPicpath());
            downLoadCourse.setDiccodeName(info.getDiccodeName());
            downLoadCourse.setDiccodeId(info.getDiccodeId());
            downLoadCourse.setSkuId(info.getSkuId());
            downLoadCourse.setCourseId(info.getCourseId());
            // A diccodeId of -1 keys the course record by courseId, and any other value keys it by
            // diccodeId. A second video of the same group adds no new row.
            if (info.getDiccodeId() != -1) {
                if (!downLoadCourseDao.isExistDiccode(info.getDiccodeId())) {
                    downLoadCourseDao.insert(downLoadCourse);
                }
            } else {
                if (!downLoadCourseDao.isExistCourse(info.getCourseId())) {
                    downLoadCourseDao.insert(downLoadCourse);
                }
            }
            // Runs after the state copy above, so the entry is pruned and its video marked "true"
            // only if the handler already reports SUCCESS.
            removeCompletedDownloads();
            if (delegate != null) {
                delegate.onSuccess(responseInfo);
            }
            ToastUtils.show(context, info.getFileName() + ",下载完成", Toast.LENGTH_SHORT);
            Log.e("DownloadManager", "fileName:" + info.getFileName() + " videoId:"
                    + info.getVideoId() + " videoLength:" + info.getFileLength() + " downloadUrl:" + info.getDownloadUrl());
            if (videoListener != null) {
                notifyVideoListenerById(videoListener, info.getVideoId());
            }
            if (downloadListener != null) {
                downloadListener.onSuccess();
            }
            Intent intent = new Intent();
            // The action is the app's package name followed by the success suffix.
            intent.setAction(context.getPackageName() + BroadcastActions.ACTION_DOWNLOAD_SUCCESS);
            context.sendBroadcast(intent);
            DownloadSyncManager.getInstance().sync(context);
        }


        @Override
        public void onFailure(final HttpException error, final String msg) {
            // Every failure is first counted as a "video_down_failure" event with course, video,
            // sku and line values.
            Map<String, String> map = new HashMap<>();
            map.put("courseId", String.valueOf(info.getCourseId()));
            map.put("videoId", String.valueOf(info.getVideoId()));
            map.put("skuId", String.valueOf(info.getSkuId()));
            map.put("line", String.valueOf(info.getCurrentNode()));
            MobclickAgent.onEvent(context, "video_down_failure", map);

            // Direct failure happens when the error text holds a FileNotFoundException or the
            // entry has switchNode 1. Every other error, including entries marked 2, goes to
            // retryOrHandleFailure.
            if (error.toString().
                    contains("com.lidroid.xutils.exception.HttpException: java.io.FileNotFoundException:")
                    || info != null && info.isSwitchNode() == 1) {
                // A background thread checks whether the file exists and reads the network type
                // for a second analytics event. It runs alongside handleFailure below instead of
                // blocking it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String netInfoTypeName = "";
                        boolean fileExists = false;
                        try {
                            fileExists = FileUtils.exists(
                                    info.getFileSavePath());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                        // getActiveNetworkInfo returns null with no active network, and then the
                        // type name part of the event is left blank.
                        if (activeNetworkInfo != null) {
                            netInfoTypeName = activeNetworkInfo.getTypeName();
                        }
                        MobclickAgent.onEvent(context, "letvcdndownloaderror", info
                                .getFileName() + " " + info.getDownloadUrl() +
                                " " + SystemInfoUtils.getSystemInfo()
                                + " " + error.getExceptionCode() + " " + Build.VERSION.SDK + " " + Build.MANUFACTURER +
                                Build.MODEL + " " + info.getFileSavePath() + " " + fileExists + " " + netInfoTypeName);
                    }
                }.start();
                handleFailure(error, msg);
                // This runs after handleFailure has already saved info, so the value 2 stays only
                // in memory until info is next saved.
                if (error.toString().
                        contains("com.lidroid.xutils.exception.HttpException: java.io.FileNotFoundException:")) {
                    //nodeSwitch=2
                    info.setSwitchNode(2);
                }
            } else {
                Log.e("DownloadManager", " HttpException:" + error.toString());
                retryOrHandleFailure(error, msg);
            }

        }

        /**
         * Reports a failure with no retry. It copies the handler's state, saves, forwards to the
         * delegate and to videoListener, stores the error text, then notifies downloadListener and
         * sends the failure broadcast. It is also reached from requestVideoUrl when the fetch
         * errors or returns no usable URL.
         */
        private void handleFailure(HttpException error, String msg) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
                info.setState(handler.getState());
            }
            try {
                dbManager.saveOrUpdate(info);
            } catch (DbException e) {
                Log.e("DownloadManager", " DbException:" + e.toString());
            }
            if (delegate != null) {
                delegate.onFailure(error, msg);
            }
            if (videoListener != null) {
                notifyVideoListenerByInfo(videoListener, info);
            }
            // Only the latest error text is kept, because each failure overwrites the earlier one.
            PreferenceUtils.putString(context, "failureMsg", error.toString());
            Log.e("DownloadManager", "onfailure:" + error.toString() + " msg:"
                    + msg + " videoId:" + info.getVideoId() + " fileName:"
                    + info.getFileName() + " downloadProgress:" + info.getProgress() + " videoLength:" + info.getFileLength()
                    + " downloadUrl:" + info.getDownloadUrl() + " filePath:" + info.getFileSavePath());
            if (downloadListener != null) {
                downloadListener.onFailure();
            }
            Intent intent = new Intent();
            intent.setAction(context.getPackageName() + BroadcastActions.ACTION_DOWNLOAD_FAILURE);
            context.sendBroadcast(intent);
        }

        /**
         * Any exception thrown inside, e.g. from a non-numeric videoId, is only printed. That
         * failure is then neither retried nor reported.
         */
        private void retryOrHandleFailure(final HttpException error, final String msg) {
            try {
                Log.e("NewDownloadActivity", "downloadNode retry" + info.getId() + "currentNode:" + info.getCurrentNode()
                        + "iswitchNode:" + info.isSwitchNode());
                // Only switchNode 0 gets one retry with a fresh URL. Any other value, or no lecture
                // found, reports the failure through handleFailure.
                if (info != null && info.isSwitchNode() == 0) {
                    Video.Lecture lecture = LectureDbHelper.getInstance(
                    ).getLecture(
                            context,
                            Integer.parseInt(info.getVideoId()));
                    // A retry happens only when the saved file is missing or empty. A partial file
                    // of, say, 5000 bytes goes to handleFailure instead.
                    long length = 0;
                    if (lecture != null) {
                        File file = new File(info.getFileSavePath());
                        if (file.isFile() && file.exists()) {
                            length = file.length();
                        }

                        if (length <= 0) {
                            //nodeSwitch=1
                            info.setSwitchNode(1);
                            // switchNode is set to 1 and saved before the new
                            // request. If the restarted download fails again, it takes the
                            // direct-failure branch instead of looping.
                            try {

                                dbManager.saveOrUpdate(info);
                            } catch (DbException e) {
                                com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
                            }
                            PreferenceUtils.putBoolean(context, "isShowFeedBack", true);
                            int resType;
                            // Because dataResMode is only ever 1 or 2, the retry asks for the
                            // other resource type: mode 1 requests 2, and mode 2 requests 1.
                            if (dataResMode == 1) {
                                resType = 2;
                            } else {
                                resType = 1;
                            }
                            requestVideoUrl(info, lecture.courseId, lecture.getId(), resType, defaultLine);
                        } else {
                            handleFailure(error, msg);
                        }
                    } else {
                        handleFailure(error, msg);
                    }
                } else {
                    handleFailure(error, msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Fetches candidate URLs on the io scheduler and handles the reply on the main thread. The
         * subscription is stored in RxDisposableManager under "dmdownloadVideoUrl".
         */
        private void requestVideoUrl(final DownloadInfo download,
                                     final int courseId, int lessonId, final int dataRes, final int currentNode) {

            Observable<BaseModle<List<VideoUrlBean>>> observable = VideoApiClient.getInstance(context)
                    .getVideoUrls(courseId, lessonId, dataRes, currentNode);
            Observer observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    RxDisposableManager.getInstance().add("dmdownloadVideoUrl", disposable);
                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> listBaseModle) {
                    handleResponse(listBaseModle);
                }

                @Override
                public void onError(Throwable t) {
                    Log.e("newvideopath", t.toString());
                    handleFailure(new HttpException(t), t.toString());
                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(BaseModle<List<VideoUrlBean>> modle) {
                    // State 0 with URLs restarts the download. State 0 with an empty or null list,
                    // and state -1, report failure. Any other state does nothing, so the entry
                    // stays marked 1 with no new request.
                    switch (modle.getState()) {
                        case 0:
                            if (modle.getResInfo() != null && modle.getResInfo().size() > 0) {
                                // Orders the beans by videoDefinition in ascending order.
                                Comparator comparator = new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        int flag = 0;
                                        VideoUrlBean m1 = (VideoUrlBean) lhs;
                                        VideoUrlBean m2 = (VideoUrlBean) rhs;
                                        if (m1.getVideoDefinition() < m2.getVideoDefinition()) {
                                            flag = -1;
                                        } else if (m1.getVideoDefinition() == m2.getVideoDefinition()) {
                                            flag = 0;
                                        } else if (m1.getVideoDefinition() > m2.getVideoDefinition()) {
                                            flag = 1;
                                        }
                                        return flag;
                                    }
                                };
                                Collections.sort(modle.getResInfo(), comparator);
                                String downloadUrl;
                                // After the sort the second-lowest definition is preferred. For
                                // example, definitions 3, 1, 2 sort to 1, 2, 3, and the URL with 2
                                // is taken. With a single entry, or an empty second URL, the
                                // lowest one is used.
                                if (modle.getResInfo().size() > 1 && modle.getResInfo().get(1) != null && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {
                                    downloadUrl = modle.getResInfo().get(1).getVideoUrl();
                                } else {
                                    downloadUrl = modle.getResInfo().get(0).getVideoUrl();
                                }
                                // dataRes is passed as the line argument, so the stored
                                // currentNode becomes the resType value, e.g. 2 when dataResMode
                                // is 1.
                                restartDownload(downloadUrl, download, dataRes);
                            } else {
                                handleFailure(new HttpException(modle.getStateInfo()), modle.getStateInfo());
                            }
                            break;
                        case -1:
                            handleFailure(new HttpException(modle.getStateInfo()), modle.getStateInfo());
                            break;
                        default:
                            break;
                    }
                }

            };
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

        /**
         * Reuses the same DownloadInfo: it sets the new URL and line, keeps the caller callback
         * from the old handler and starts a new request through startDownload. Any exception,
         * including from a null handler, is only logged.
         */
        private void restartDownload(String downloadUrl, DownloadInfo download, int line) {
            download.setDownloadUrl(downloadUrl);
            //currentNode
            download.setCurrentNode(line);
            try {
                //start download
                RequestCallBack<File> callback = ((DownloadCallback) download.getHandler().getRequestCallBack()).delegate;
                Log.e("DownloadManager", " State1:" + download.getState());
                // WAITING is set first, then replaced by the new handler's state inside
                // startDownload.
                download.setState(HttpHandler.State.WAITING);
                startDownload(download, callback);
                if (!TextUtils.isEmpty(downloadUrl)) {
                    Log.e("DownloadManager", " downloadVideo downloadUrl:" + downloadUrl + " currentNode:" + line + " videoId:" + download.getId());
                }
            } catch (Exception e) {
                Log.e("NewDownloadActivity", " downloadVideo:" + e.toString());
            }
        }
    }


    /**
     * Stores the state as an INTEGER column. It is written through value.value() and read back with
     * State.valueOf on the cursor's int. A null state passed to toDbValue throws, while a null string
     * parses to null.
     */
    private class DownloadStateConverter implements ColumnConverter {

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            return toDbValue((HttpHandler.State) fieldValue);
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            return readFromCursor(cursor, index);
        }

        @Override
        public Object getFieldValue(String value) {
            return parseFromString(value);
        }

        public HttpHandler.State readFromCursor(Cursor cursor, int index) {
            // State.valueOf(int) maps the stored integer back. It must be the inverse of value()
            // used in toDbValue for rows to round-trip.
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        public HttpHandler.State parseFromString(String fieldStringValue) {
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        public Object toDbValue(HttpHandler.State value) {
            return value.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    /**
     * Returns the live list, so callers see and can change the manager's own entries.
     */
    public List<DownloadInfo> getDownloadInfos() {
        return this.downloadInfos;
    }

    public int getDataResMode(Context context) {
        String datares = OnlineConfig.getInstance().getValue(context, "datares");
        // isEmpty is called directly, so the online value must not be null. An empty value or "1"
        // gives mode 1, and any other value gives mode 2.
        if (datares.isEmpty() || datares.equals("1")) {
            return 1;
        }
        return 2;
    }
}
