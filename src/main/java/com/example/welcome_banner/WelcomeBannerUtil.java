/*
 * Public entry point for the welcome banner. Callers store the environment, SKU id, VIP flag and
 * app type in preferences, and storing the app type triggers a network fetch. A usable response is
 * saved through BannerStorage and its logo preloaded into Fresco's disk cache. isBannerReady later
 * combines the stored time window, the VIP rule and the disk-cache check to decide whether a
 * banner can be shown.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 欢迎页Banner对外接口工具类
 */

public class WelcomeBannerUtil {
    /**
     * 存储配置参数
     *
     * @param context  用于获取application
     * @param params   运行环境标识（test、rdtest、release）
     * @param appType  App类型
     * @param skuId    产品id
     * @param vipShow  用户是否为vip
     */
    public static void saveParams(Context context, String params, int appType, int skuId, boolean vipShow) {
        PrefsHelper.put(context.getApplicationContext(), PrefsHelper.KEY_PARAMS, params);
        PrefsHelper.put(context.getApplicationContext(), PrefsHelper.KEY_SKU_ID, skuId);
        saveVipShow(context, vipShow);
        // Runs last because it starts the fetch, which reads app type and SKU id from preferences
        // and builds the service from the stored environment.
        saveAppType(context, appType);
    }

    /**
     * 存储用户是否VIP
     */
    public static void saveVipShow(Context context, boolean vipShow) {
        PrefsHelper.put(context.getApplicationContext(), PrefsHelper.KEY_VIP_SHOW, vipShow);
    }

    /**
     * 存储App类型，并重新获取Banner
     */
    public static void saveAppType(Context context, int appType) {
        PrefsHelper.put(context.getApplicationContext(), PrefsHelper.KEY_APP_TYPE, appType);
        fetchBanner(context);
    }

    /**
     * 判断Banner是否有效（是否在有效期内，是否下载成功，Vip是否满足展现条件）
     */
    public static boolean isBannerReady(Context context) {
        // Returns false when no row's window covers now, when the VIP rule fails, or when the logo
        // is not on disk. For example, isVipShow 1 with a stored VIP flag of true gives false.
        WelcomeBanner welcomeBanner = BannerStorage.loadActiveBanner(context);
        // isVipShow为0时所有用户可见，为1时仅非VIP用户可见
        return welcomeBanner != null &&
                (welcomeBanner.getIsVipShow() == 0
                        || welcomeBanner.getIsVipShow() == 1 &&
                        !PrefsHelper.get(context, PrefsHelper.KEY_VIP_SHOW, false))
                && BannerImageUtil.isImageCached(BannerImageUtil.getLogoUri(context, welcomeBanner.getLogoImg()));
    }

    public static void fetchBanner(Context context) {
        fetchBannerOrClear(context, false);
    }

    /**
     * 请求网络获取Banner
     * @param clearWhenFailed 请求失败时是否清空Banner
     */
    public static void fetchBannerOrClear(final Context context, final boolean clearWhenFailed) {
        // Missing preferences send -1 for both appType and skuId.
        Call<BaseModle<WelcomeBanner>> bannerCall = RetrofitClient.getBannerService(context)
                .getWelcomeBanner(
                        PrefsHelper.get(context, PrefsHelper.KEY_APP_TYPE, -1),
                        PrefsHelper.get(context, PrefsHelper.KEY_SKU_ID, -1));
        bannerCall.enqueue(new Callback<BaseModle<WelcomeBanner>>() {
            @Override
            public void onResponse(final Call<BaseModle<WelcomeBanner>> call, Response<BaseModle<WelcomeBanner>> response) {
                // Each rejected response goes through onFailure with a null call, so
                // clearWhenFailed decides whether the stored banner survives. Retrofit leaves body
                // null on an HTTP error status, so such a status counts as failure too.
                if (response == null) onFailure(null, new Throwable("response is null"));
                else if (response.body() == null)
                    onFailure(null, new Throwable("response.body is null"));
                else if (response.body().getResInfo() == null) {
                    // The server's no-info state clears the stored banner even when
                    // clearWhenFailed is false.
                    if (response.body().getState() == BaseModle.STATE_WELCOME_BANNER_NO_INFO) {
                        BannerStorage.clearBanner(context);
                    }
                    onFailure(null, new Throwable("response.getResInfo is null"));
                } else {
                    final WelcomeBanner welcomeBanner = response.body().getResInfo();
                    // A banner without a logo link is not saved, and the stored banner is kept
                    // unless the state is no-info or onFailure clears it.
                    if (welcomeBanner == null || TextUtils.isEmpty(welcomeBanner.getLogoImg())) {
                        if (response.body().getState() == BaseModle.STATE_WELCOME_BANNER_NO_INFO) {
                            BannerStorage.clearBanner(context);
                        }
                        onFailure(null, new Throwable("WelcomeBanner is null"));
                        return;
                    }
                    // A complete banner is still discarded under the no-info state. Returning here
                    // skips onFailure, so nothing is logged.
                    if (response.body().getState() == BaseModle.STATE_WELCOME_BANNER_NO_INFO) {
                        BannerStorage.clearBanner(context);
                        return;
                    }
                    // Saving replaces the previous row before the image check. Until the download
                    // lands on disk, isBannerReady returns false for the new banner.
                    BannerStorage.saveBanner(welcomeBanner, context);
                    Uri uri = BannerImageUtil.getLogoUri(context, welcomeBanner.getLogoImg());
                    boolean imageCached = BannerImageUtil.isImageCached(uri);
                    Log.e("WelcomeBannerUtil", "welcomeBanner downloaded = " + imageCached);
                    // The download runs asynchronously, and its outcome is only logged.
                    if (!imageCached) {
                        BannerImageUtil.preloadImage(context, uri);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModle<WelcomeBanner>> call, Throwable t) {
                Log.e("WelcomeBannerUtil", "welcomeBanner onFailure = ");
                // fetchBanner passes false, so a failed fetch through it keeps the last saved
                // banner usable.
                if (clearWhenFailed) {
                    BannerStorage.clearBanner(context);
                }
            }
        });
    }

}
