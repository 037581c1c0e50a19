/*
 * Asks a server for the latest app version, caches the reply and shows an update dialog.
 * checkUpdate reads the appType meta-data, calls checkVersion, and on a reply replaces the cached
 * JSON under key appversion in the online_update store. It then either shows UpdateDialog or
 * deletes the file at AppConfig.apkPath. hasUpdate and showUpdateIfAvailable work only from that
 * cache, so they see only what an earlier reply stored. The singleton keeps the ConfigStore in a
 * field shared by the network callback and the cache reader, and every failure ends quietly
 * without a result.
 */
package com.evdanix.onlineconfig.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.dialog.UpdateDialog;
import com.evdanix.onlineconfig.retrofit.ApiCallback;
import com.evdanix.onlineconfig.retrofit.BaseModle;
import com.evdanix.onlineconfig.retrofit.RetrofitClient;
import com.evdanix.onlineconfig.util.ConfigStore;
import com.evdanix.onlineconfig.util.ConfigUtils;
import com.google.gson.Gson;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateManager {

    /**
     * Opened by checkUpdate, or lazily by loadCachedVersion if no check has run yet. Both use the
     * store name "online_update".
     */
    private ConfigStore configStore;
    private static UpdateManager instance = null;

    private UpdateManager() {
    }

    /**
     * Synchronized, so concurrent first callers still share a single instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 从服务器检查更新
     *
     * @param context 上下文
     */

    public void checkUpdate(final Context context) {

        Bundle data;
        int appType;

        // Any failure while reading meta-data ends the check silently, including a missing
        // metaData bundle. Bundle.getInt returns 0 when the appType key is absent.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = appInfo.metaData;
            appType = data.getInt("appType");
        } catch (Exception e) {
            return;
        }

        configStore = ConfigStore.open(context, "online_update");

        // Without a network the method returns before any request, but configStore has already
        // been opened above.
        if (!ConfigUtils.isNetworkAvailable(context))
            return;

        // The second checkVersion argument is always the constant 1. The callback runs when the
        // request completes, after checkUpdate has returned.
        RetrofitClient.getApi().checkVersion(appType, 1).enqueue(new ApiCallback<BaseModle<VersionBean>>() {
            @Override
            public void onSuccess(Call<BaseModle<VersionBean>> call, Response<BaseModle<VersionBean>> response) {

                try {
                    // A null body throws here, and the catch below swallows it.
                    VersionBean latestVersion = response.body().getResInfo();

                    if (latestVersion != null) {

                        String json = new Gson().toJson(latestVersion);
                        // Clearing first leaves the store holding only this reply, dropping any
                        // other keys saved under online_update.
                        configStore.clear();//先清楚前一个的内容

                        configStore.put("appversion", json);//记录最新的更新内容
                        // When the server version is not newer, a leftover file at
                        // AppConfig.apkPath is removed instead of showing the dialog.
                        if (isNewerVersion(context,latestVersion)) {
                            showUpdateDialog(context, latestVersion);
                        } else {
                            File file = new File(AppConfig.apkPath);
                            if (file.exists()) {
                                ConfigUtils.deleteFile(file);
                            }
                        }
                    }
                } catch (Exception e) {
                    //异常情况不做处理
                }
            }

            @Override
            public void onFailure(Call<BaseModle<VersionBean>> call, Throwable t) {
                //异常情况不做处理
            }
        });
    }

    /**
     * 检查是否有可用的更新
     */
    public boolean hasUpdate(Context context) {
        // Returns false when nothing is cached or the cache cannot be parsed; otherwise it
        // compares the cached version with the installed one.
        VersionBean cached = loadCachedVersion(context);
        if (cached == null) return false;
        return isNewerVersion(context, cached);
    }

    /**
     * 显示缓存的更新弹窗
     */
    public void showUpdateIfAvailable(Context context) {
        // Unlike hasUpdate, this shows the cached version without comparing it to the installed
        // one.
        VersionBean cached = loadCachedVersion(context);
        if (cached != null) {
            showUpdateDialog(context, cached);
        }
    }

    private boolean isNewerVersion(Context context, VersionBean update) {
        if (context == null) return false;
        String current = ConfigUtils.getVersionName(context.getApplicationContext());
        // Passes the server version first and the installed version name second to
        // ConfigUtils.isVersionNewer.
        return ConfigUtils.isVersionNewer(update.getVersion(), current);
    }

    private void showUpdateDialog(Context context, VersionBean cached) {
        try {
            // A finishing Activity gets no dialog. Any exception while building or showing the
            // dialog is ignored.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            new UpdateDialog(context, cached).show();
        } catch (Exception e) {
        }
    }

    private VersionBean loadCachedVersion(Context context) {
        try {
            if (configStore == null) {
                configStore = ConfigStore.open(context, "online_update");
            }
            String json = configStore.get("appversion");
            // Missing or empty JSON, JSON that fails to parse and any error opening the store all
            // give null.
            if (TextUtils.isEmpty(json)) return null;
            return new Gson().fromJson(json, VersionBean.class);
        } catch (Exception e) {
            return null;
        }
    }

}
