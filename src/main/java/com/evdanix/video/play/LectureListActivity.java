/*
 * Loads a course's lectures through VideoApiClient, caches them with LectureDbHelper and lists
 * them, and onResume shows the last lecture UploadServiceManager finds for the user. Playing and
 * downloading both go through requestUrl, which fetches the lecture's video files off the main
 * thread and hands one URL to a callback on the main thread. A row tap opens the player with
 * one-element arrays. The row's download button checks login and network, then registers a task
 * with the shared DownloadManager and a download_video row. refreshTitle, onResume and download
 * all read info, so readIntentExtras must have set it first.
 */
package com.evdanix.video.play;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.b.VideoApiClient;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.PlayCacheVideoActivity;
import com.evdanix.video.db.DownloadVideoDao;
import com.evdanix.video.db.LectureDbHelper;
import com.evdanix.video.download.DownloadManager;
import com.evdanix.video.download.DownloadService;
import com.evdanix.video.utils.AppTypeHelper;
import com.evdanix.video.utils.NetworkUtils;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UploadServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A course's lectures from the video server, with the one last watched. A tap plays a lecture in
 * PlayCacheVideoActivity (from where it was left); "下载" adds it to the download manager.
 */
public class LectureListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The caller's UserVideoInfo. It supplies the course, user, sku and diccode ids and the login
     * and chapter-name switches.
     */
    private UserVideoInfo info;
    /**
     * Set only after a successful lecture load. The play and download callbacks read its course
     * name and picpath.
     */
    private Video video;
    /**
     * Replaced as a whole on each successful load, and adapter positions index it directly.
     */
    private final List<Video.Lecture> lectures = new ArrayList<>();
    private TextView titleText;
    private TextView lastText;
    private ListView listView;
    private final LectureAdapter adapter = new LectureAdapter();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_lecture_list);
    }

    @Override
    public void readIntentExtras() {
        info = (UserVideoInfo) getIntent().getSerializableExtra(AppTypeHelper.EXTRA_USER_VIDEO_INFO);
    }

    @Override
    public void findViews() {
        titleText = (TextView) findViewById(R.id.tv_lecture_title);
        lastText = (TextView) findViewById(R.id.tv_lecture_last);
        listView = (ListView) findViewById(R.id.lv_lectures);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.iv_lecture_back).setOnClickListener(this);
    }

    @Override
    public void refreshTitle() {
        VideoApiClient.getInstance(this).getLectures(info.getCourseId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<Video>>() {
                    @Override
                    public void accept(BaseModle<Video> modle) {
                        // A nonzero state or a missing body shows the server's message and leaves
                        // the current list as it was.
                        if (modle.getState() != 0 || modle.getResInfo() == null) {
                            ToastUtils.show(LectureListActivity.this, modle.getStateInfo(), Toast.LENGTH_SHORT);
                            return;
                        }
                        video = modle.getResInfo();
                        titleText.setText(video.getCourseName());
                        lectures.clear();
                        lectures.addAll(video.getLectures());
                        // Saved so that getLecture, which CacheDbHelper uses, can rebuild these
                        // lectures by id later.
                        LectureDbHelper.getInstance().saveLectures(LectureListActivity.this, lectures);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        ToastUtils.show(LectureListActivity.this, getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // findLecture takes a list of course ids, and only this course's id is passed here. The
        // hint is hidden when findLecture returns null.
        ArrayList<Integer> courseIds = new ArrayList<>();
        courseIds.add(info.getCourseId());
        Video.Lecture last = UploadServiceManager.getInstance(this).findLecture(courseIds, info.getUserId());
        lastText.setVisibility(last == null ? View.GONE : View.VISIBLE);
        if (last != null) {
            lastText.setText("上次学到：" + last.getLectureName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_lecture_back) {
            finish();
        } else if (v.getTag() instanceof Video.Lecture) {
            download((Video.Lecture) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Video.Lecture lecture = lectures.get(position);
        // The player gets one-element arrays and position 0, the same extras NewHasCacheActivity
        // sends for its whole downloaded list, so it plays only this lecture from the streamed
        // URL.
        requestUrl(lecture, new Consumer<String>() {
            @Override
            public void accept(String url) {
                Intent intent = new Intent(LectureListActivity.this, PlayCacheVideoActivity.class);
                intent.putExtra("cacheVideoPlayPath", new String[]{url});
                intent.putExtra("cacheVideoName", new String[]{lecture.getLectureName()});
                intent.putExtra("where_cache", new String[]{video.getCourseName()});
                intent.putExtra("videoId", new int[]{lecture.getId()});
                intent.putExtra("courseId", new int[]{lecture.courseId});
                intent.putExtra("position", 0);
                intent.putExtra("diccodename", video.getCourseName());
                startActivity(intent);
            }
        });
    }

    /** Adds the lecture to the downloads: on Wi-Fi, or on mobile data when the settings allow it. */
    private void download(final Video.Lecture lecture) {
        // Blocked only when the course info does not allow download and the stored login flag is
        // also false. Either one lets the download through.
        if (!info.isAllowDownload() && !PreferenceUtils.getBoolean(this, "video_isLogin", false)) {
            ToastUtils.show(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // Mobile data needs the is_start_234cache setting. Both checks run before any network
        // request is made.
        if (!NetworkUtils.isWifi(this) && !PreferenceUtils.getBoolean(this, "is_start_234cache", false)) {
            ToastUtils.show(this, "当前为非WiFi网络，可在设置中允许使用移动网络下载", Toast.LENGTH_SHORT);
            return;
        }
        requestUrl(lecture, new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                DownloadManager manager = DownloadService.getDownloadManager(LectureListActivity.this);
                String id = String.valueOf(lecture.getId());
                // Saved under the app's files dir as video/<courseId>_<lectureId>.mp4, e.g. course
                // 12 and lecture 345 give video/12_345.mp4. The same path goes to the manager and
                // to download_video.
                String target = new File(getFilesDir(), "video/" + lecture.courseId + "_" + id + ".mp4").getPath();
                // The lecture id fills both id parameters. Going by the toasts below, 1 means a
                // new task was added and 2 means it is already listed; any other result shows
                // nothing.
                int result = manager.addNewDownload(id, id, url, lecture.getLectureName(), target, true, true, null,
                        lecture.getLectureName(), lecture.getTeacherName(), info.getSkuId(), info.getDicCodeId(),
                        lecture.courseId, video.getCourseName(), video.getPicpath(), lecture.getVideoSize(),
                        manager.getDataResMode(LectureListActivity.this));
                if (result == 1) {
                    // The download_video row starts with state "false". NewHasCacheActivity lists
                    // it as downloaded only after its state becomes "true".
                    new DownloadVideoDao(LectureListActivity.this).insert(lecture.getId(), lecture.getLectureName(), target,
                            lecture.courseId, video.getCourseName());
                    ToastUtils.show(LectureListActivity.this, "已加入下载列表", Toast.LENGTH_SHORT);
                } else if (result == 2) {
                    ToastUtils.show(LectureListActivity.this, "已在下载列表中", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /** Asks the server for the lecture's videos from the current source and takes the standard definition. */
    private void requestUrl(Video.Lecture lecture, final Consumer<String> then) {
        // The manager's source mode is sent with the request, and download passes the same mode to
        // addNewDownload.
        int dataRes = DownloadService.getDownloadManager(this).getDataResMode(this);
        VideoApiClient.getInstance(this).getVideoUrls(lecture.courseId, lecture.getId(), dataRes, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<List<VideoUrlBean>>>() {
                    @Override
                    public void accept(BaseModle<List<VideoUrlBean>> modle) throws Exception {
                        List<VideoUrlBean> urls = modle.getResInfo();
                        if (modle.getState() != 0 || urls == null || urls.isEmpty()) {
                            ToastUtils.show(LectureListActivity.this, "暂无视频", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Sorts ascending by definition in the list the response holds, e.g. [3,
                        // 1, 2] becomes [1, 2, 3], so index 1 is the second-lowest definition.
                        Collections.sort(urls, new Comparator<VideoUrlBean>() {
                            @Override
                            public int compare(VideoUrlBean a, VideoUrlBean b) {
                                return a.getVideoDefinition() - b.getVideoDefinition();
                            }
                        });
                        // Takes index 1 when there are at least two files and its URL is
                        // non-empty, and index 0 otherwise. With definitions 1, 2 and 3 it picks
                        // 2; with only 1 and 3 it picks 3; with one file it picks that file.
                        then.accept(urls.size() > 1 && !TextUtils.isEmpty(urls.get(1).getVideoUrl())
                                ? urls.get(1).getVideoUrl() : urls.get(0).getVideoUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        ToastUtils.show(LectureListActivity.this, getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Binds each lecture's name, prefixed by its chapter name when info asks for it, and tags the
     * download button with the lecture for onClick.
     */
    private class LectureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lectures.size();
        }

        @Override
        public Object getItem(int position) {
            return lectures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.video_item_lecture, parent, false);
            }
            Video.Lecture lecture = lectures.get(position);
            ((TextView) view.findViewById(R.id.tv_lecture_name)).setText(
                    info.isShowChapterName() ? lecture.getChapterName() + " " + lecture.getLectureName() : lecture.getLectureName());
            View download = view.findViewById(R.id.tv_lecture_download);
            // The tag and listener are set again on every bind because list rows are reused for
            // other positions.
            download.setTag(lecture);
            download.setOnClickListener(LectureListActivity.this);
            return view;
        }
    }
}
