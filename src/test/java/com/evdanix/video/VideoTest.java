/*
 * Robolectric tests that drive the video module through its screens: opening a course's lecture
 * list, playing a lecture and resuming it, downloading and deleting, playing downloaded files,
 * offline behaviour, and download retries. setUp nulls static singletons by reflection, empties
 * DbUtils' instance map, makes every shadow media player report a 160x90 video, sets user 7 and
 * puts the device on Wi-Fi. Each test builds an activity, takes the intent it starts with
 * shadowOf(...).getNextStartedActivity(), and builds the next activity from that intent.
 * Downloads, HTTP requests and player timers run on real threads, so the helpers until,
 * nextStarted and waitReal poll or sleep for a bounded time and leave the failure to the assert
 * that follows. Before a player opens a path or URL, describe must register it with the shadow
 * player.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.cache.PlayCacheVideoActivity;
import com.evdanix.video.db.CacheProgressDao;
import com.evdanix.video.db.LectureDbHelper;
import com.evdanix.video.download.DownloadInfo;
import com.evdanix.video.download.DownloadManager;
import com.evdanix.video.download.DownloadService;
import com.evdanix.video.play.LectureListActivity;
import com.evdanix.video.utils.AppTypeHelper;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.view.BrightnessUtils;
import com.telletec.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The Robolectric application, set at the start of each test by setUp; network, downloads and
     * the other instance helpers read it, so they only work after setUp has run.
     */
    private Context context;

    /**
     * The resets come before any call that could build these objects, so this test's calls create
     * them anew instead of reusing objects from the previous test.
     */
    @Before
    public void setUp() throws Exception {
        // The module's singletons hold the Application and its database; each test has new ones.
        reset("com.evdanix.video.db.VideoDb", "instance");
        // reset throws if a class or field name stops matching, and then every test fails in
        // setUp.
        reset("com.evdanix.video.utils.UploadServiceManager", "instance");
        reset("com.evdanix.video.download.DownloadService", "downloadManager");
        // The map is cleared rather than replaced, so the static field keeps its object and only
        // the entries from earlier tests are dropped.
        Field dbs = Class.forName("com.lidroid.xutils.DbUtils").getDeclaredField("INSTANCES");
        dbs.setAccessible(true);
        ((java.util.Map<?, ?>) dbs.get(null)).clear();
        // The served files are 160x90 videos; Robolectric's player takes their size from here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            try {
                // Of the two names, "videoWidth" gets 160 and the other gets 90.
                for (String name : new String[]{"videoWidth", "videoHeight"}) {
                    Field size = ShadowMediaPlayer.class.getDeclaredField(name);
                    size.setAccessible(true);
                    size.setInt(shadow, name.equals("videoWidth") ? 160 : 90);
                }
            } catch (ReflectiveOperationException e) {
                // The lambda cannot throw checked exceptions, so reflection failures are rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        context = RuntimeEnvironment.getApplication();
        // User 7 matches the userId used later in findLecture and in the records query.
        AppTypeHelper.getInstance().setUserInfo(context, 7, true, false);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Job 1: a course from the home tab lists its lectures, one plays, leaving saves the place, the next play goes on there. */
    @Test
    public void playCourseContinuesWhereLeft() throws Exception {
        // Course 1001 has three lectures, with ids 100101 to 100103.
        LectureListActivity list = openCourse(1001);
        ListView lectures = list.findViewById(R.id.lv_lectures);
        assertEquals("初级会计实务", ((TextView) list.findViewById(R.id.tv_lecture_title)).getText().toString());
        assertEquals(3, lectures.getAdapter().getCount());
        // No record exists yet, so the "last studied" line stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tv_lecture_last).getVisibility());

        // Position 1 is the second lecture, id 100102; nextStarted polls because the player starts
        // only after a request comes back.
        lectures.performItemClick(null, 1, 1);
        Intent play = nextStarted(list);
        String url = play.getStringArrayExtra("cacheVideoPlayPath")[0];
        assertTrue(url, url.startsWith("http://media1.lecturecdn.example/media/clip2.mp4?definition=2"));
        // The served URL must be described at exactly this string, query included, so that the
        // shadow player can prepare it as a 600000 ms video.
        describe(url, 600000);
        org.robolectric.android.controller.ActivityController<PlayCacheVideoActivity> first = startPlayer(play);
        Screens.settle(4000);
        int left = player(first.get()).getCurrentPosition();
        // About 4 s of settling should play at least 3000 ms, which leaves room for preparation.
        assertTrue("played " + left, left >= 3000);
        // Pausing, stopping and destroying the player is the exit that must save the position.
        first.pause().stop().destroy();

        ArrayList<Integer> course = new ArrayList<>(Collections.singletonList(1001));
        Video.Lecture last = UploadServiceManager.getInstance(context).findLecture(course, 7);
        assertEquals("第2讲 会计要素", last.getLectureName());
        String records = "";
        // The record is uploaded on another thread, so the endpoint is polled up to 50 times at
        // 100 ms, about 5 s, until lecture 100102 appears.
        for (int i = 0; i < 50 && !records.contains("100102"); i++) {
            Thread.sleep(100);
            try (InputStream in = new java.net.URL("http://api.video.example/video/records?userId=7").openStream()) {
                records = new String(in.readAllBytes(), "UTF-8");
            }
        }
        assertTrue(records, records.contains("\"lectureId\":100102"));
        // The list is reopened so it reads the saved record and shows the last lecture.
        list = openCourse(1001);
        assertEquals("上次学到：第2讲 会计要素", ((TextView) list.findViewById(R.id.tv_lecture_last)).getText().toString());

        // The same intent is reused; a start at or beyond the earlier position shows that the
        // saved place was restored.
        PlayCacheVideoActivity again = startPlayer(play).get();
        Screens.settle(200);
        assertTrue(player(again).getCurrentPosition() >= left);
    }

    /** Job 2: a lecture downloads into the download manager, resuming a part already on disk; delete removes the file. */
    @Test
    public void downloadLectureResumesAndDeletes() throws Exception {
        LectureListActivity list = openCourse(1001);
        // Downloaded lectures live at files/video/<courseId>_<lectureId>.mp4; this path is for
        // lecture 100101.
        File target = new File(context.getFilesDir(), "video/1001_100101.mp4");
        byte[] clip = data("clip1.mp4");
        target.getParentFile().mkdirs();
        // A 4000-byte file of zeros stands in for a partly downloaded file, so the download should
        // continue from offset 4000.
        Files.write(target.toPath(), new byte[4000]);

        clickDownload(list, 0);
        assertTrue(ShadowToast.showedToast("已加入下载列表"));
        AppTypeHelper.getInstance().openDownloadManager(list, new UserVideoInfo());
        NewHasCacheActivity manager = Robolectric.buildActivity(NewHasCacheActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView videos = manager.findViewById(R.id.lv_cached_videos);
        // The download runs on a real thread; the row count is asserted again below because until
        // does not fail by itself.
        until(() -> videos.getAdapter().getCount() == 1);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(0, ((ListView) manager.findViewById(R.id.lv_download_tasks)).getAdapter().getCount());
        // Worked check: the file has clip.length bytes, byte 3999 is still the zero written above,
        // and from offset 4000 on it equals the clip, which is what a download resumed at the
        // existing length produces.
        byte[] saved = Files.readAllBytes(target.toPath());
        assertEquals(clip.length, saved.length);
        assertEquals(0, saved[3999]);
        assertTrue(Arrays.equals(Arrays.copyOfRange(clip, 4000, clip.length), Arrays.copyOfRange(saved, 4000, saved.length)));

        // A row is built directly from the adapter so that its delete button can be clicked.
        View row = videos.getAdapter().getView(0, null, videos);
        assertEquals("初级会计实务：第1讲 会计概述", ((TextView) row.findViewById(R.id.tv_cached_name)).getText().toString());
        row.findViewById(R.id.btn_cached_delete).performClick();
        assertFalse(target.exists());
        assertEquals(0, videos.getAdapter().getCount());
    }

    /** Job 3: downloaded videos play: pause, seek, swipes, control bar, share prompt and share, next video, the end. */
    @Test
    public void playDownloads() throws Exception {
        // Two downloaded lectures are queued, starting at position 0.
        org.robolectric.android.controller.ActivityController<PlayCacheVideoActivity> controller = startPlayer(downloads(100101, 100102));
        PlayCacheVideoActivity activity = controller.get();
        Screens.settle(200);
        ImageView play = activity.findViewById(R.id.iv_play);
        assertTrue(player(activity).isPlaying());
        play.performClick();
        assertFalse(player(activity).isPlaying());
        play.performClick();
        assertTrue(player(activity).isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.sb);
        // onStopTrackingTouch is called by hand to act as the finger lifting; idling the main
        // looper runs the seek it posts.
        seekBar.setProgress(30000);
        activity.onStopTrackingTouch(seekBar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(30000, player(activity).getCurrentPosition(), 300);
        // A 20 px drag to the left (dx is a scroll distance, so the finger moves to x - dx) moves
        // playback back 3000 ms, from 30000 to 27000, within 300 ms.
        swipe(activity, 300, 10, 20, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(27000, player(activity).getCurrentPosition(), 300);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // At x = 5000 (the right edge), dragging the finger 20 px down lowers the music volume by
        // one step, from 5 to 4.
        swipe(activity, 5000, 10, 0, -20);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        BrightnessUtils.setBrightness(activity, 100);
        // At x = 0 (the left edge), dragging 20 px up raises the brightness from 100 to 110.
        swipe(activity, 0, 10, 0, 20);
        assertEquals(110, BrightnessUtils.getBrightness(activity));

        // A tap shows the control bar, which hides after 5 s; after 15 s the share prompt pauses the video.
        View controlBar = activity.findViewById(R.id.controlbar);
        // The bar is hidden first so that the tap is what makes it visible.
        controlBar.setVisibility(View.GONE);
        activity.onSingleTapUp(null);
        assertEquals(View.VISIBLE, controlBar.getVisibility());
        // 6 s of real time is past the 5 s hide delay.
        waitReal(6000);
        assertEquals(View.GONE, controlBar.getVisibility());
        // 10 s more brings the time to 16 s, past the 15 s share prompt.
        waitReal(10000);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertFalse(player(activity).isPlaying());
        prompt.getContentView().findViewById(R.id.btn_share_dialog_share).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(player(activity).isPlaying());
        // The value differs from the default 0 that getLong returns for a missing key, so the
        // share click wrote it.
        assertEquals(-1L, PreferenceUtils.getLong(activity, "lastShow", 0));
        View shareIcon = activity.findViewById(R.id.iv_videoshare);
        // A package with this name is registered with the shadow package manager, so the share
        // icon finds it installed and shows its launch toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        shareIcon.performClick();
        assertEquals("正在启动微信，请稍后...", ShadowToast.getTextOfLatestToast());
        // The shared link carries course 1001 and the current app type.
        assertEquals("http://www.coursesite.example/mobile/showCourse/1001?appType=" + AppTypeHelper.getInstance().getAppType(context),
                cn.sharesdk.onekeyshare.OnekeyShare.getLastShare().getParams().get("url"));

        // The end of the first video plays the next; the end of the last closes the player.
        player(activity).seekTo(599000);
        Screens.settle(1500);
        TextView title = activity.findViewById(R.id.tv_show_videotitle);
        assertEquals("初级会计实务：第2讲 会计要素", title.getText().toString());
        Screens.settle(1000);
        player(activity).seekTo(20000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pausing saves progress: 20000 ms for lecture 100102, while the finished lecture 100101
        // reads 0.
        controller.pause();
        assertEquals(20000, CacheProgressDao.getInstance().getProgress(activity, 100102));
        assertEquals(0, CacheProgressDao.getInstance().getProgress(activity, 100101));
        controller.resume();
        // 599500 ms plus 1500 ms of settling ends the last video, which shows the finish toast and
        // closes the player.
        player(activity).seekTo(599500);
        Screens.settle(1500);
        assertEquals("播放完毕!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Job 4: offline a network lecture refuses with its toast, while a downloaded file still plays. */
    @Test
    public void offlinePlaysOnlyDownloads() throws Exception {
        // A negative type removes the active network, so the app sees no connection.
        network(-1);
        Intent online = downloads(100101);
        // The local path is replaced with a network URL, which must be refused while offline.
        online.putExtra("cacheVideoPlayPath", new String[]{"http://media1.lecturecdn.example/media/clip1.mp4?definition=2"});
        PlayCacheVideoActivity refused = Robolectric.buildActivity(PlayCacheVideoActivity.class, online).setup().get();
        assertEquals(context.getString(R.string.ssx_no_net), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // Both lectures are local files, so they can play offline.
        Intent both = downloads(100101, 100102);
        // The second file cannot be opened: reaching it shows the failure and the player stays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(both.getStringArrayExtra("cacheVideoPlayPath")[1]),
                new java.io.IOException("unreadable"));
        // The first file plays; only the second fails to prepare.
        PlayCacheVideoActivity offline = startPlayer(both).get();
        Screens.settle(500);
        assertFalse(offline.isFinishing());
        assertTrue(player(offline).isPlaying());
        // Ending the first video moves on to the failing second one.
        player(offline).seekTo(599500);
        Screens.settle(1500);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        assertFalse(player(offline).isPlaying());
        assertFalse(offline.isFinishing());
    }

    /** Downloads start on Wi-Fi; on mobile data only when the me tab's setting allows it. */
    @Test
    public void mobileDataDownloadsOnlyWhenAllowed() throws Exception {
        // The list loads on Wi-Fi; the network switches to mobile only afterwards, so the only
        // thing affected is the download click.
        LectureListActivity list = openCourse(1002);
        network(ConnectivityManager.TYPE_MOBILE);
        clickDownload(list, 0);
        assertEquals("当前为非WiFi网络，可在设置中允许使用移动网络下载", ShadowToast.getTextOfLatestToast());
        // The refused click adds no task to the download manager.
        assertEquals(0, DownloadService.getDownloadManager(context).getDownloadCount());

        // This preference key is the setting that allows downloads on mobile data.
        PreferenceUtils.putBoolean(context, "is_start_234cache", true);
        clickDownload(list, 0);
        assertTrue(ShadowToast.showedToast("已加入下载列表"));
        // Clicking the same lecture again finds it already queued and shows a different toast.
        clickDownload(list, 0);
        assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
    }

    /** A restarted task reports each event once; a failed download retries once on the other source and then succeeds. */
    @Test
    public void failedDownloadRetriesOnceOnOtherSource() throws Exception {
        // events[0] counts successes and events[1] counts failures.
        final int[] events = new int[2];
        // The listener is static, so it is set before any task starts.
        DownloadManager.setDownloadListener(new DownloadManager.DownloadListener() {
            public void onStarted() {
            }

            public void onProgress(long total, long current, boolean isUploading) {
            }

            public void onSuccess() {
                events[0]++;
            }

            public void onCancelled() {
            }

            public void onFailure() {
                events[1]++;
            }
        });
        // A source that answers only when the test lets it, with a server error.
        final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The handler blocks until the latch opens or 5 s pass, then answers 503 with an empty
        // body.
        com.telletec.server.StubServer.route("media1.lecturecdn.example/media/held.mp4", request -> {
            held.await(5, java.util.concurrent.TimeUnit.SECONDS);
            return new com.telletec.server.StubServer.Reply(503, "text/plain", new byte[0]);
        });
        DownloadManager manager = DownloadService.getDownloadManager(context);
        manager.addNewDownload("100202", "100202", "http://media1.lecturecdn.example/media/held.mp4", "第2讲 会计法律制度",
                new File(context.getFilesDir(), "video/1002_100202.mp4").getPath(), true, true, null,
                "第2讲 会计法律制度", "", 1, -1, 1002, "经济法基础", "", "", 1);
        // The second start comes while the first attempt is still blocked; the single failure
        // counted below shows that the running task was not started twice.
        manager.autoStartDownloads();
        manager.autoStartDownloads();
        held.countDown();
        until(() -> events[1] > 0);
        assertEquals(1, events[1]);
        // The failed task is removed, so index 0 refers to the next task added.
        manager.deleteDownloadAt(0);

        // Storing lecture 100201 locally is what makes it eligible for the other source.
        LectureDbHelper.getInstance().saveLectures(context,
                Collections.singletonList(new Video.Lecture(100201, 1002, "第1讲 总论", "第一章")));
        String target = new File(context.getFilesDir(), "video/1002_100201.mp4").getPath();
        // The first source names media1 on port 9; after success the task's URL points at media2
        // and isSwitchNode is 1.
        manager.addNewDownload("100201", "100201", "http://media1.lecturecdn.example:9/media/clip2.mp4", "第1讲 总论",
                target, true, true, null, "第1讲 总论", "", 1, -1, 1002, "经济法基础", "", "", 1);
        DownloadInfo info = manager.getDownloadInfo(0);
        until(() -> events[0] > 0);
        assertTrue(info.getDownloadUrl(), info.getDownloadUrl().startsWith("http://media2.lecturecdn.example/media/clip2.mp4"));
        assertEquals(1, info.isSwitchNode());
        // The file is complete, and the counts show one success while the failure count stays at
        // 1, so the failed first source was not reported.
        assertEquals(data("clip2.mp4").length, new File(target).length());
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);

        // A lecture not stored here gets no other source: its failure is still reported.
        manager.addNewDownload("100202", "100202", "http://media1.lecturecdn.example:9/media/clip1.mp4", "第2讲 会计法律制度",
                new File(context.getFilesDir(), "video/1002_100202.mp4").getPath(), true, true, null,
                "第2讲 会计法律制度", "", 1, -1, 1002, "经济法基础", "", "", 1);
        // Lecture 100202 is not stored locally, so its failure adds a second failure event.
        until(() -> events[1] > 1);
        assertEquals(2, events[1]);
    }

    /**
     * A plain Activity stands in for the home tab; startVideo gets user 7, the course and
     * permission to download, and the lecture list is built from the intent it starts.
     */
    private LectureListActivity openCourse(int courseId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserVideoInfo info = new UserVideoInfo();
        info.setUserId(7);
        info.setCourseId(courseId);
        info.setIsAllowDownload(true);
        AppTypeHelper.getInstance().startVideo(home, info, 0);
        LectureListActivity list = Robolectric.buildActivity(LectureListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lectures = list.findViewById(R.id.lv_lectures);
        // If no lectures arrive within the polling time, the list is returned anyway and the
        // caller's asserts fail.
        until(() -> lectures.getAdapter().getCount() > 0);
        return list;
    }

    private void clickDownload(LectureListActivity list, int position) {
        ListView lectures = list.findViewById(R.id.lv_lectures);
        // The toast count is taken first, so the wait notices a new toast even when its text
        // matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        lectures.getAdapter().getView(position, null, lectures).findViewById(R.id.tv_lecture_download).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** The player's intent for downloaded videos of course 1001, each a file under files/video. */
    private Intent downloads(int... lectureIds) throws Exception {
        // Titles are indexed by lectureId - 100101, so only ids 100101 to 100103 work; for example
        // 100102 gives index 1, "第2讲 会计要素", and any other id throws
        // ArrayIndexOutOfBoundsException.
        String[] names = {"第1讲 会计概述", "第2讲 会计要素", "第3讲 资产"};
        int n = lectureIds.length;
        String[] paths = new String[n];
        String[] titles = new String[n];
        String[] wheres = new String[n];
        int[] courses = new int[n];
        ArrayList<Video.Lecture> lectures = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(context.getFilesDir(), "video/1001_" + lectureIds[i] + ".mp4");
            file.getParentFile().mkdirs();
            // Every file holds clip1's bytes, and each is described as 600000 ms whatever its real
            // length.
            Files.write(file.toPath(), data("clip1.mp4"));
            paths[i] = file.getPath();
            describe(paths[i], 600000);
            titles[i] = names[lectureIds[i] - 100101];
            wheres[i] = "初级会计实务";
            courses[i] = 1001;
            lectures.add(new Video.Lecture(lectureIds[i], 1001, titles[i], "第一章"));
        }
        // Saving the lectures lets the player and later lookups find them by id.
        LectureDbHelper.getInstance().saveLectures(context, lectures);
        // The extras are parallel arrays, one entry per lecture, and position 0 picks the first to
        // play.
        return new Intent(context, PlayCacheVideoActivity.class).putExtra("cacheVideoPlayPath", paths)
                .putExtra("cacheVideoName", titles).putExtra("where_cache", wheres).putExtra("videoId", lectureIds)
                .putExtra("courseId", courses).putExtra("position", 0).putExtra("diccodename", "初级会计实务");
    }

    /**
     * The fake surface holder does not call its callbacks itself, so surfaceCreated is called here
     * after setup, which is where the player can attach to the surface.
     */
    private static org.robolectric.android.controller.ActivityController<PlayCacheVideoActivity> startPlayer(Intent intent) {
        org.robolectric.android.controller.ActivityController<PlayCacheVideoActivity> controller =
                Robolectric.buildActivity(PlayCacheVideoActivity.class, intent).setup();
        SurfaceView surface = controller.get().findViewById(R.id.sv);
        SurfaceHolder holder = surface.getHolder();
        // The loop goes over a copy, so a callback that adds or removes callbacks does not disturb
        // it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    /** Runs the app until the condition holds (the downloads and requests run on real threads). */
    private static void until(java.util.function.BooleanSupplier condition) {
        // At most 250 passes of settle(100); the method then returns without failing.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Screens.settle(100);
        }
    }

    /** The activity started next, once the request behind it has come back. */
    private static Intent nextStarted(Activity activity) {
        Intent intent = null;
        // Returns null if nothing starts within 250 passes, and callers then fail on that null.
        for (int i = 0; i < 250 && intent == null; i++) {
            Screens.settle(100);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Tells Robolectric's media player what a served or downloaded file holds. */
    private static void describe(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * The activity's private mediaPlayer field is read on every call, because the object may
     * change as videos switch, so tests do not keep the returned player.
     */
    private static android.media.MediaPlayer player(PlayCacheVideoActivity activity) throws Exception {
        Field field = PlayCacheVideoActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (android.media.MediaPlayer) field.get(activity);
    }

    /** Lets the player's timers (real threads) run for the given time, then runs what they posted. */
    private static void waitReal(long millis) throws InterruptedException {
        // This is a real sleep rather than an advance of the shadow clock, because the timers run
        // on real threads.
        Thread.sleep(millis);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The move event lies at (x - dx, y - dy), matching onScroll's distances, which are the
     * previous position minus the current one; the closing ACTION_UP goes to onTouch.
     */
    private static void swipe(PlayCacheVideoActivity activity, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - dx, y - dy, 0);
        activity.onDown(down);
        activity.onScroll(down, move, dx, dy);
        activity.onTouch(null, MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a negative type the active network info is set to null.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static byte[] data(String name) throws Exception {
        // Clips are read from video/ on the test classpath; a missing resource gives a null stream
        // and a NullPointerException.
        try (InputStream in = VideoTest.class.getClassLoader().getResourceAsStream("video/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Sets a static field to null by reflection; a non-static field would make f.set(null, null)
     * throw.
     */
    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
