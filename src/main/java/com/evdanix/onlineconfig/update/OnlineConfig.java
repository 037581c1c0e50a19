/*
 * One shared instance keeps fetchedFor, the application context the last fetch started for.
 * getConfigValue starts an asynchronous fetch when that differs from the caller's application
 * context, then reads the store at once. The first read of a run therefore returns the values
 * saved in an earlier run. A failed or empty answer clears fetchedFor, so the next read tries
 * again.
 */
package com.evdanix.onlineconfig.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evdanix.onlineconfig.retrofit.ApiCallback;
import com.evdanix.onlineconfig.retrofit.BaseModle;
import com.evdanix.onlineconfig.retrofit.RetrofitClient;
import com.evdanix.onlineconfig.util.ConfigStore;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The online config values of this app type. They are read from the "online_config" store, which
 * the first read of each run of the app refreshes from the config server; an unknown key reads as "".
 */
public class OnlineConfig {

    private static OnlineConfig instance;
    private Context fetchedFor;

    public static synchronized OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    public String getConfigValue(Context context, String key) {
        // A reference comparison. With one application context per process, this stays false after
        // the first fetch until a failure clears fetchedFor.
        if (fetchedFor != context.getApplicationContext()) {
            fetch(context.getApplicationContext());
        }
        return ConfigStore.open(context, "online_config").get(key);
    }

    public String getConfigParams(Context context, String key) {
        return getConfigValue(context, key);
    }

    public String getValue(Context context, String key) {
        return getConfigValue(context, key);
    }

    private void fetch(final Context context) {
        int appType;
        try {
            appType = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("appType");
        } catch (Exception e) {
            // When the app has no meta-data block, metaData is null and the exception lands here.
            // fetchedFor stays unset, so each later read tries again and the store keeps its old
            // values.
            return;
        }
        // Set before the call is queued, so reads made while it is in flight start no second
        // fetch.
        fetchedFor = context;
        RetrofitClient.getApi().getConfig(appType, 1).enqueue(new ApiCallback<BaseModle<Map<String, String>>>() {
            @Override
            public void onSuccess(Call<BaseModle<Map<String, String>>> call, Response<BaseModle<Map<String, String>>> response) {
                if (response.body() == null || response.body().getResInfo() == null) {
                    fetchedFor = null;
                    return;
                }
                ConfigStore store = ConfigStore.open(context, "online_config");
                // Clearing first drops keys the server no longer sends, so they then read as "".
                store.clear();
                for (Map.Entry<String, String> entry : response.body().getResInfo().entrySet()) {
                    // A null value is stored as "", the same as an unknown key.
                    store.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }

            @Override
            public void onFailure(Call<BaseModle<Map<String, String>>> call, Throwable t) {
                fetchedFor = null;
            }
        });
    }
}
