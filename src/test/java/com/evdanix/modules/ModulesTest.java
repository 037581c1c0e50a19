/*
 * Robolectric tests that drive the app's bundled modules end to end: the online update check and
 * its download dialog, values from the config server, the NPS score survey and the broadcasts it
 * sends, the alarm that brings the survey up, sharing, statistics posts, and the Me tab's survey
 * and feedback entries. Asynchronous work is awaited with until, which lets the app run in 100 ms
 * steps until a check holds. Server state is then read back with blocking HTTP GETs through get.
 * onTask puts the app's main screen on top of the reported task list before the alarm and Me tab
 * steps.
 */
package com.evdanix.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evdanix.library.share.ShareHelper;
import com.evdanix.nps_sdk.activity.NpsMainActivity;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.update.AppConfig;
import com.evdanix.onlineconfig.update.OnlineConfig;
import com.evdanix.onlineconfig.update.UpdateManager;
import com.evdanix.tongji.api.TongJiApi;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.telletec.app.Screens;
import com.telletec.app.bean.User;
import com.telletec.app.fragment.me.MeFragment_;
import com.telletec.app.util.ShareUtils;
import com.telletec.app.util.UserManager;
import com.telletec.app.activity.me.AboutUsActivity;
import com.telletec.app.activity.me.AboutUsActivity_;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void newerVersionShowsTheDialogWhoseDownloadStoresThePackage() throws Exception {
        // No version name is overridden here, so the server's offer must count as newer: the
        // dialog title has to name V1.2.0.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity);
        // The check runs asynchronously, so the dialog is awaited rather than expected as soon as
        // checkUpdate returns.
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.online_tv_title)).getText().toString().contains("V1.2.0"));

        // Download must store the whole package, 300000 bytes, at AppConfig.apkPath and then start
        // an activity whose data is that file's URI.
        dialog.findViewById(R.id.online_tv_download).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The started activity marks the end of the download, so the file length is checked only
        // after it appears.
        until(() -> app.peekNextStartedActivity() != null);
        assertEquals(300000, new File(AppConfig.apkPath).length());
        Intent install = app.getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(AppConfig.apkPath)), install.getData());

        // About: the red dot from the cached answer; "check update" offers the dialog again.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity_.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(com.telletec.app.R.id.v_dot).getVisibility());
        about.findViewById(com.telletec.app.R.id.rl_version_update).performClick();
        // Comparing with the first dialog shows that the About row built and showed a new dialog,
        // not the one left from the download.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void equalVersionShowsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the package's versionName to the server's 1.2.0 makes the versions equal, which
        // must count as not newer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.2.0";
        UpdateManager.getInstance().checkUpdate(activity);
        // With no dialog to wait for, the test waits until the answer is cached under appversion
        // in the online_update preferences. It then lets 200 ms more pass before asserting that no
        // dialog appeared.
        until(() -> !activity.getSharedPreferences("online_update", 0).getString("appversion", "").isEmpty());
        Screens.settle(200);
        assertNull(ShadowDialog.getLatestDialog());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity_.class).setup().get();
        // An equal cached version hides the red dot. A manual check then only toasts 已是最新版本 and
        // opens no dialog.
        assertEquals(View.GONE, about.findViewById(com.telletec.app.R.id.v_dot).getVisibility());
        about.findViewById(com.telletec.app.R.id.rl_version_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configValuesComeFromTheConfigServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before the fetch completes, the value is the empty string. An unknown key also yields an
        // empty string through getConfigParams.
        assertEquals("", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
        until(() -> !OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle").isEmpty());
        assertEquals("推荐一个好用的备考题库", OnlineConfig.getInstance().getConfigValue(context, "npsShareTitle"));
        // datares is read through getValue, the other accessor, and must be 1 once the fetch has
        // been awaited.
        assertEquals("1", OnlineConfig.getInstance().getValue(context, "datares"));
        assertEquals("", OnlineConfig.getInstance().getConfigParams(context, "no_such_key"));
    }

    @Test
    public void npsScoreIsSubmittedRememberedAndLeadsToTheSharePanel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Awaiting nps_commitContent first means the survey starts after the online config has
        // arrived.
        until(() -> !OnlineConfig.getInstance().getConfigValue(app, "nps_commitContent").isEmpty());
        NpsManager.getInstance().recordOpen(app, 1, 0, 501, 3, 60000);

        NpsMainActivity nps = Robolectric.buildActivity(NpsMainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您有多大可能把我们的题库推荐给朋友？", text(dialog, com.evdanix.nps_sdk.R.id.text_nps_dialogtitle));
        ((SeekBar) dialog.findViewById(com.evdanix.nps_sdk.R.id.seekbar_nps)).setProgress(70);
        // Progress 70 is submitted as score 7: the panel for that range, linear_nps7, appears, and
        // the server records resInfo 7 for user 501 and version 1.0.
        dialog.findViewById(com.evdanix.nps_sdk.R.id.btn_comfrit_nps).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(com.evdanix.nps_sdk.R.id.linear_nps7).getVisibility());
        // until never fails on timeout, so the same GET is asserted again right after the wait.
        until(() -> get("http://api.service.example/nps/score?userId=501&version=1.0").contains("\"resInfo\":7"));
        assertTrue(get("http://api.service.example/nps/score?userId=501&version=1.0").contains("\"resInfo\":7"));
        Screens.settle(500);

        // Choosing to share finishes the survey and broadcasts the package name plus
        // .npsFeedbackShare, with nps_castType set to nps_share.
        dialog.findViewById(com.evdanix.nps_sdk.R.id.text_nps_share_yes).performClick();
        assertTrue(nps.isFinishing());
        Intent cast = lastBroadcast(app);
        assertEquals(app.getPackageName() + ".npsFeedbackShare", cast.getAction());
        assertEquals("nps_share", cast.getStringExtra("nps_castType"));

        // Scored for this version: the survey opens on its follow-up panel.
        Robolectric.buildActivity(NpsMainActivity.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, again.findViewById(com.evdanix.nps_sdk.R.id.linear_score_nps).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(com.evdanix.nps_sdk.R.id.linear_nps7).getVisibility());
    }

    @Test
    public void lowNpsScoreIsRefusedOfflineThenLeadsToFeedback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NpsManager.getInstance().recordOpen(app, 1, 0, 502, 3, 60000);
        NpsManager.getInstance().updateUser(app, 502);
        NpsMainActivity nps = Robolectric.buildActivity(NpsMainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(com.evdanix.nps_sdk.R.id.seekbar_nps)).setProgress(69);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that connectivity can be restored for the second
        // try.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, submitting 69 is refused with a toast and the score panel stays,
        // so the server ends up holding only the later 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(com.evdanix.nps_sdk.R.id.btn_comfrit_nps).performClick();
        assertEquals("网络不可用，请检查网络后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(com.evdanix.nps_sdk.R.id.linear_score_nps).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Dragged down to zero before the second try: zero is the score sent.
        ((SeekBar) dialog.findViewById(com.evdanix.nps_sdk.R.id.seekbar_nps)).setProgress(0);
        // Progress 0 is sent as score 0 and opens the low-range panel, linear_nps06. The wait only
        // checks that some resInfo arrived; the next assertion checks that its value is 0.
        dialog.findViewById(com.evdanix.nps_sdk.R.id.btn_comfrit_nps).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(com.evdanix.nps_sdk.R.id.linear_nps06).getVisibility());
        until(() -> get("http://api.service.example/nps/score?userId=502&version=1.0").contains("\"resInfo\""));
        assertTrue(get("http://api.service.example/nps/score?userId=502&version=1.0").contains("\"resInfo\":0"));
        // Accepting on the low-score panel broadcasts nps_feedback rather than nps_share and
        // finishes the survey.
        dialog.findViewById(com.evdanix.nps_sdk.R.id.text_nps_yes).performClick();
        assertEquals("nps_feedback", lastBroadcast(app).getStringExtra("nps_castType"));
        assertTrue(nps.isFinishing());
    }

    @Test
    public void thirdOpenArmsTheAlarmWhichBringsTheSurveyUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NpsManager.getInstance().updateUser(app, 503);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first two opens with these arguments leave no alarm scheduled. The third schedules
        // the one this test fires.
        NpsManager.getInstance().recordOpen(app, 1, 0, 503, 3, 60000);
        NpsManager.getInstance().recordOpen(app, 1, 0, 503, 3, 60000);
        assertNull(shadowOf(am).getNextScheduledAlarm());
        NpsManager.getInstance().recordOpen(app, 1, 0, 503, 3, 60000);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();

        // The main screen is put on top of the task list before the alarm fires, as on a device
        // where the app is running.
        onTask(app);
        Host host = new Host();
        // Host receives NpsAdvertisement events and calls onHostResume. It is unregistered in
        // finally because EventBus.getDefault() is a process-wide singleton that later tests
        // share.
        EventBus.getDefault().register(host);
        try {
            alarm.operation.send();
            Screens.settle(100);
        } finally {
            EventBus.getDefault().unregister(host);
        }
        // After the alarm's PendingIntent is sent, the next activity started from the application
        // must be the survey.
        assertEquals(NpsMainActivity.class.getName(),
                shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareReachesTheShareSdkAndOnlyItsOutcomeShowsAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // The listener is set through a static setter, so the test clears it at the end. heard
        // records the outcomes in order.
        ShareHelper.setListener(new ShareHelper.ShareListener() {
            public void onShareFailed() {
                heard.add("failed");
            }

            public void onShareCompleted(Platform platform, int i, HashMap<String, Object> hashMap) {
                heard.add("completed " + platform.getName());
            }
        });
        ShareUtils.share(activity, "推荐", "来刷题", "http://www.coursesite.example/mobile/app", "http://static.example/i.png");
        HashMap<String, Object> params = OnekeyShare.getLastShare().getParams();
        assertEquals("推荐", params.get("title"));
        assertEquals("来刷题", params.get("text"));
        assertEquals("http://www.coursesite.example/mobile/app", params.get("url"));
        assertEquals("http://static.example/i.png", params.get("imageUrl"));
        // Handing the share to the SDK shows no toast. Only the completed or failed outcome does,
        // as the next steps check.
        assertNull(ShadowToast.getTextOfLatestToast());
        OnekeyShare.completeLastShare("Wechat");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // With an empty image URL the share carries an imagePath whose file must exist and be
        // non-empty.
        ShareUtils.share(activity, "推荐", "来刷题", "http://www.coursesite.example/mobile/app", "");
        assertTrue(new File((String) OnekeyShare.getLastShare().getParams().get("imagePath")).length() > 0);
        OnekeyShare.failLastShare("Wechat", new Exception("no client"));
        // The failure toast is checked after a 100 ms settle, while the completion toast was
        // checked right after completeLastShare.
        Screens.settle(100);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Both outcomes reached the listener in order, and the completed one carries the platform
        // name.
        assertEquals(Arrays.asList("completed Wechat", "failed"), heard);
        ShareHelper.setListener(null);
    }

    @Test
    public void loginRegistrationAndPapersArePostedToStatistics() throws Exception {
        // The three statistics calls for user 77 are posted asynchronously. The test waits
        // separately for the paper entry and for both the login and registration entries, since
        // these can land at different times.
        TongJiApi.trackLoginAdd(77, "", "");
        TongJiApi.trackRegAdd(77, "", "", "", "", "", "", "", "", "");
        TongJiApi.trackUserPaperAdd(77, "p-9", "真题");
        until(() -> get("http://tongji.example/tongji/list?userId=77").contains("userpaper"));
        until(() -> get("http://tongji.example/tongji/list?userId=77").contains("\"kind\":\"reg\"") && get("http://tongji.example/tongji/list?userId=77").contains("\"kind\":\"login\""));
        String list = get("http://tongji.example/tongji/list?userId=77");
        assertTrue(list, list.contains("\"kind\":\"login\"") && list.contains("\"kind\":\"reg\""));
        // The paper entry must carry the given id and type as adjacent JSON fields.
        assertTrue(list.contains("\"userPaperId\":\"p-9\",\"type\":\"真题\""));
    }

    @Test
    public void meTabOpensTheSurveyAndSendsFeedbackWithLogs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The current user's nickname and id are what the feedback extras and the log listing are
        // checked against.
        User user = new User();
        user.setUserId(88);
        user.setNickName("小明");
        UserManager.setCurrentUser(user);
        // One log and one dump are written under lelog in the app's external data folder. The
        // uploaded entries must list only lelog/play.log, so the .dmp file is not among them.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/lelog/");
        dir.mkdirs();
        Files.write(new File(dir, "play.log").toPath(), "played".getBytes());
        Files.write(new File(dir, "native_1.dmp").toPath(), "dump".getBytes());
        onTask(app);
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // commitNow attaches the Me fragment synchronously, so its views can be clicked at
            // once.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment_()).commitNow();
            host.findViewById(com.telletec.app.R.id.tv_nps).performClick();
            assertEquals(NpsMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

            host.findViewById(com.telletec.app.R.id.tv_feedback).performClick();
            // The feedback tap opens a ConfirmDialog. Pressing its confirm_ok button starts the
            // log upload and sets the feedback extras checked below.
            ShadowDialog.getLatestDialog().findViewById(com.telletec.app.R.id.confirm_ok).performClick();
            // The log listing is looked up by the user's nickname, percent-encoded as UTF-8 in the
            // query.
            until(() -> get("http://log.example/log/list?userName=%E5%B0%8F%E6%98%8E").contains("entries"));
            String list = get("http://log.example/log/list?userName=%E5%B0%8F%E6%98%8E");
            assertTrue(list, list.contains("\"entries\":[\"lelog/play.log\"]"));
            assertTrue(list.contains("\"userData0\":\"videodata\""));
            assertEquals("小明", FeedbackAPI.getAppExtInfo().getString("nickname"));
            assertEquals(88, FeedbackAPI.getAppExtInfo().getInt("userid"));
        } finally {
            // Cleared in finally so that later tests do not run with a logged-in user.
            UserManager.currentUser = null;
        }
    }

    /** The host screen's part: MainActivity.onEvent(NpsAdvertisement). */
    public static class Host {
        /**
         * EventBus of this package calls a public onEvent method for each posted event of the
         * parameter's type. This one resumes the survey manager with the application context.
         */
        public void onEvent(NpsAdvertisement adver) {
            NpsManager.getInstance().onHostResume(RuntimeEnvironment.getApplication(), 0);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Intent lastBroadcast(Context app) {
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Most recent broadcast sent from the application. If none was sent, get(-1) throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }

    /** What a device reports: the app's task is running with its main screen on top. */
    private static void onTask(Context app) {
        // Exactly one task is reported, with this package's MainActivity_ component as its top
        // activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.telletec.app.activity.MainActivity_");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Lets the app run until the check holds (10 s at most). */
    private static void until(Check check) throws Exception {
        // Up to 100 rounds of 100 ms. When time runs out it returns without failing, so callers
        // assert afterwards to turn a timeout into a failure.
        for (int i = 0; i < 100 && !check.done(); i++) {
            Screens.settle(100);
        }
    }

    private static String get(String url) throws Exception {
        // Blocking GET on the calling thread. try-with-resources closes the response once its body
        // has been read as a string.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
