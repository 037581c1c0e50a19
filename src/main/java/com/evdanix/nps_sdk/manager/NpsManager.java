/*
 * Counts app opens per user and app version in one NpsBean row stored through DBNps, decides when
 * to prompt for a score, and uploads scores. recordOpen and updateUser update the open count and
 * state, then call scheduleAlarm, which sets a one-shot OneShotAlarm broadcast or retries an
 * upload. onHostResume launches NpsMainActivity. versionSymbol drives the flow: 0 when no UserSave
 * exists for the user and version code, -1 when a score is saved but not yet accepted, 1 once
 * accepted, and -2 when the host passes userId -2. The context field is written by recordOpen,
 * updateUser, startNpsActivity and resetResume, and read by uploadScore and isTopActivityNps, so
 * one of those must run first.
 */
package com.evdanix.nps_sdk.manager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evdanix.nps_sdk.Receiver.OneShotAlarm;
import com.evdanix.nps_sdk.activity.NpsMainActivity;
import com.evdanix.nps_sdk.api.NpsApi;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.bean.ResultBean;
import com.evdanix.nps_sdk.bean.UserSave;
import com.evdanix.nps_sdk.db.DBNps;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NpsManager {
    private static NpsManager instance;
    /**
     * Last context passed to recordOpen, updateUser, startNpsActivity or resetResume; used by
     * uploadScore, its callback and isTopActivityNps.
     */
    private Context context;

    public static NpsManager getInstance() {
        if (instance == null) {
            instance = new NpsManager();
        }

        return instance;
    }

    /**
     * On first run it creates row id 1 with one open. The same user and version code add one open;
     * a change resets the count to 1 and sets versionSymbol from the UserSave lookup. Config, user
     * and version fields are then overwritten, the row is saved or updated, and scheduleAlarm
     * runs.
     */
    public void recordOpen(Context context, int appType, int environment, int userId, long openTimesConfig, long useTimeLongConfig) {
        this.context = context;
        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            // Records whether the row already existed, which decides between save and update at
            // the end.
            boolean flag = false;
            if (npsBean == null) {
                flag = false;
                npsBean = new NpsBean();
                npsBean.setId(1);
                npsBean.setOpenTimes(1);
            } else {
                flag = true;
                if (userId == npsBean.getUserId() && NpsManager.getVersionCode(context) == npsBean.getVersionCode()) {
                    npsBean.setOpenTimes(npsBean.getOpenTimes() + 1);
                } else {
                    // A UserSave row for this user and current version code is written only after
                    // the server accepts a score, so symbol 1 is set; scheduleAlarm does nothing
                    // for 1, so no prompt is scheduled.
                    UserSave userSave = DBNps.getDB(context).findFirst(Selector.from(UserSave.class)
                            .where("userId", "=", userId).and("version", "=", NpsManager.getVersionCode(context)));
                    if (userSave == null) {
                        npsBean.setVersionSymbol(0);
                    } else {
                        npsBean.setVersionSymbol(1);
                    }

                    npsBean.setOpenTimes(1);
                }
            }

            npsBean.setAppName(this.getPackageName(context));
            npsBean.setPlatform(1);
            npsBean.setOpen(true);
            npsBean.setEnvironment(environment);
            npsBean.setOpenTimesConfig(openTimesConfig);
            npsBean.setUseTimeLongConfig(useTimeLongConfig);
            npsBean.setAppType(appType);
            npsBean.setUserId(userId);
            npsBean.setVersion(getVersionName(context));
            npsBean.setVersionCode(getVersionCode(context));
            if (!flag) {
                DBNps.getDB(context).save(npsBean);
            } else {
                DBNps.getDB(context).update(npsBean, new String[0]);
            }

            this.scheduleAlarm(npsBean, context);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on an existing record whose open flag is set. Symbol 0 waits until opens reach
     * openTimesConfig: with config 3, 3 opens and useTimeLongConfig 60000, the alarm fires 120000
     * ms from now. Symbol -1 retries the upload, and -2 sets an alarm after one useTimeLongConfig
     * whatever the open count. Every alarm uses the same intent and request code 0, so a new set
     * replaces a pending one.
     */
    public void scheduleAlarm(NpsBean npsBean, Context context) {
        if (npsBean != null && npsBean.isOpen()) {
            if (npsBean.getVersionSymbol() == 0) {
                if (npsBean.getOpenTimesConfig() <= npsBean.getOpenTimes()) {
                    Intent intent = new Intent(context, OneShotAlarm.class);
                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Counted from boot, so wall-clock changes do not shift it.
                    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2L * npsBean.getUseTimeLongConfig(), sender);
                }
            } else if (npsBean.getVersionSymbol() == -1) {
                this.uploadScore();
            } else if (npsBean.getVersionSymbol() == -2) {
                Intent intent = new Intent(context, OneShotAlarm.class);
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + npsBean.getUseTimeLongConfig(), sender);
            }
        }

    }

    /**
     * Does nothing when no record exists. With isUpload true it stores the score as -1 and
     * uploads. With false, the path taken after the server accepts, it stores 1 and adds a
     * UserSave for the user and version code if none exists, so a later switch back to that pair
     * gets symbol 1.
     */
    public void saveScore(Context context, int score, boolean isUpload) {
        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {
                if (isUpload) {
                    npsBean.setVersionSymbol(-1);
                    npsBean.setScore(score);
                    DbUtils dbManager = DBNps.getDB(context);
                    if (dbManager != null) {
                        dbManager.saveOrUpdate(npsBean);
                    }

                    this.uploadScore();
                } else {
                    npsBean.setVersionSymbol(1);
                    npsBean.setScore(score);
                    DbUtils dbManager = DBNps.getDB(context);
                    if (dbManager != null) {
                        dbManager.saveOrUpdate(npsBean);
                    }

                    UserSave userSave1 = DBNps.getDB(context).findFirst(Selector.from(UserSave.class)
                            .where("userId", "=", npsBean.getUserId())
                            .and("version", "=", npsBean.getVersionCode()));
                    if (userSave1 == null) {
                        UserSave userSave = new UserSave();
                        userSave.setUserId(npsBean.getUserId());
                        userSave.setVersion(npsBean.getVersionCode());
                        DBNps.getDB(context).save(userSave);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns quietly when there is no network or no record, leaving symbol -1 so the next
     * scheduleAlarm retries.
     */
    public void uploadScore() {
        try {
            if (!isNetworkAvailable(this.context)) {
                return;
            }

            DbUtils db = DBNps.getDB(this.context);
            final NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean == null) {
                return;
            }

            String subVersion = npsBean.getVersion();
            if (subVersion == null || subVersion.length() <= 0) {
                subVersion = "1.0.0";
            } else if (subVersion.length() >= 7) {
                subVersion = subVersion.substring(0, 5);
            }

            Call call = NpsApi.getService(this.context).
                    commitScore(npsBean.getAppType(),npsBean.getPlatform(), subVersion, npsBean.getScore(), npsBean.getUserId());
            call.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    // Only state 0 counts as accepted and moves the record to 1 through
                    // saveScore(false); failures and other states leave it at -1.
                    if (response != null && response.body() != null && ((ResultBean) response.body()).getState() == 0) {
                        getInstance().saveScore(NpsManager.this.context, npsBean.getScore(), false);
                    }
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {

                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like recordOpen but only on an existing row. It compares the version name rather than
     * the code, and on a change stores the new user id and version code while leaving the version
     * name as it was.
     */
    public void updateUser(Context context, int userId) {
        this.context = context;

        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {

                if (userId == npsBean.getUserId() && TextUtils.equals(getVersionName(context), npsBean.getVersion())) {
                    npsBean.setOpenTimes(npsBean.getOpenTimes() + 1L);
                } else {

                    UserSave userSave = DBNps.getDB(context).findFirst(Selector.from(UserSave.class)
                            .where("userId", "=", userId).and("version", "=", NpsManager.getVersionCode(context)));
                    if (userSave == null) {
                        npsBean.setVersionSymbol(0);
                    } else {
                        npsBean.setVersionSymbol(1);
                    }

                    npsBean.setOpenTimes(1L);
                    npsBean.setUserId(userId);
                    npsBean.setVersionCode(NpsManager.getVersionCode(context));
                }

                DBNps.getDB(context).update(npsBean, new String[0]);
                this.scheduleAlarm(npsBean, context);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Falls back to "default" when the package info cannot be found.
     */
    public String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "default";
        }
    }

    /**
     * Falls back to "1.0.0", the same default uploadScore uses for an empty version.
     */
    public String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    /**
     * Falls back to 1, which showNextStep treats as a version code of 1 or less.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Environments 0, 1 and 2 map to three hosts; a missing row, any other value or a database
     * error gives the environment-0 host.
     */
    public String getApiHost(Context context) {
        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {
                int environment = npsBean.getEnvironment();
                if (environment == 0) {
                    return "http://api.service.example/";
                }

                if (environment == 1) {
                    return "http://api.rd.service.example/";
                }

                if (environment == 2) {
                    return "http://api.sectest.service.example/";
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return "http://api.service.example/";
    }

    /**
     * Skips the launch when NpsMainActivity is already the top activity of the front task, so
     * repeated resumes do not stack copies.
     */
    public void startNpsActivity(Context context) {
        this.context = context;
        if (!isNpsOnTop()) {
            Intent intent = new Intent(context, NpsMainActivity.class);
            // Required when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The action is the package name plus ".npsFeedbackShare", and the extra "nps_castType"
     * carries "nps_feedback" or "nps_share" from the dialog.
     */
    public void sendCastBroadcast(Context context, String castType) {
        Intent intent = new Intent();
        intent.setAction(getInstance().getPackageName(context) + ".npsFeedbackShare");
        intent.putExtra("nps_castType", castType);
        context.sendBroadcast(intent);
    }

    public static final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no active network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Clears the resume flag; onHostResume launches the dialog only while that flag is set.
     */
    public void resetResume(Context context) {
        this.context = context;

        NpsBean npsBean;
        try {
            DbUtils db = DBNps.getDB(context);
            npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {
                npsBean.setResume(false);
                DBNps.getDB(context).update(npsBean, new String[0]);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public boolean isNpsOnTop() {
        return isTopActivityNps();
    }

    /**
     * Reads the top activity of the most recent running task via getRunningTasks(1) and compares
     * class names.
     */
    private boolean isTopActivityNps() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = ((ActivityManager.RunningTaskInfo) taskInfo.get(0)).topActivity;
        return componentInfo.getClassName().equals(NpsMainActivity.class.getName());
    }

    /**
     * userId -2 stores symbol -2 without launching, so a later scheduleAlarm sets the plain delay
     * alarm. Otherwise the dialog launches only when the symbol is 0 or -2 and the resume flag is
     * set.
     */
    public void onHostResume(Context context, int userId) {
        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {
                if (userId == -2) {
                    npsBean.setVersionSymbol(-2);
                    DBNps.getDB(context).update(npsBean, new String[0]);
                } else if ((npsBean.getVersionSymbol() == 0 || npsBean.getVersionSymbol() == -2) && npsBean.isResume()) {
                    this.startNpsActivity(context);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
