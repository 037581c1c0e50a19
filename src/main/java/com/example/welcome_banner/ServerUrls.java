/*
 * Chooses base URLs from the environment flag stored under PrefsHelper.KEY_PARAMS, which defaults
 * to "release". Matching is exact, so any unknown value falls through to the release hosts.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * 环境地址管理类
 */
public class ServerUrls {
    /**
     * 获取Banner接口的服务器地址
     */
    public static String getParamBaseUrl(Context context) {
        if (PrefsHelper.get(context, PrefsHelper.KEY_PARAMS, "release").equals("test")) {
            return "http://param.so.service.example/";
        } else {
            return "http://param.service.example/";
        }
    }

    public static String getApiBaseUrl(Context context) {
        if (PrefsHelper.get(context, PrefsHelper.KEY_PARAMS, "release").equals("test")) {
            return "http://api.sectest.service.example/";
        } else if (PrefsHelper.get(context, PrefsHelper.KEY_PARAMS, "release").equals("rdtest")) {
            return "http://api.rd.service.example/";
        } else {
            return "http://api.service.example/";
        }
    }


}
