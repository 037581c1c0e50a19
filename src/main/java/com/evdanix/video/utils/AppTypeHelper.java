package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.play.LectureListActivity;

/**
 * The video module's entry: who the user is, which app this is, and the screens it opens (a
 * course's lectures, the download manager).
 */
public class AppTypeHelper {

    public static final String EXTRA_USER_VIDEO_INFO = "userVideoInfo";

    private static final AppTypeHelper INSTANCE = new AppTypeHelper();

    public static AppTypeHelper getInstance() {
        return INSTANCE;
    }

    /** Login hands in (userId, true, false), logout (0, false, true). */
    public void setUserInfo(Context context, int userId, boolean isLogin, boolean isLogout) {
        UploadServiceManager.getInstance(context).updateUserId(userId);
        PreferenceUtils.putBoolean(context, "video_isLogin", isLogin && !isLogout);
    }

    /** The app's type, from the manifest's meta-data "appType". */
    public int getAppType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("appType");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Opens the lectures of info's course; the chosen one plays where it was left. */
    public void startVideo(Activity activity, UserVideoInfo info, int type) {
        Intent intent = new Intent(activity, LectureListActivity.class);
        intent.putExtra(EXTRA_USER_VIDEO_INFO, info);
        activity.startActivity(intent);
    }

    /** Opens the download tasks and the downloaded videos. */
    public void openDownloadManager(Activity activity, UserVideoInfo info) {
        Intent intent = new Intent(activity, NewHasCacheActivity.class);
        intent.putExtra(EXTRA_USER_VIDEO_INFO, info);
        activity.startActivity(intent);
    }
}
