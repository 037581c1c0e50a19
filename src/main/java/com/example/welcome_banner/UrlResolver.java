/*
 * Turns a possibly relative image path into a full URL and then appends the suffix.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.text.TextUtils;

/**
 * 图片地址补全：相对路径拼到Banner服务器地址后，suffix追加在末尾
 */
public class UrlResolver {

    public static String resolve(Context context, String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // One leading slash is dropped before joining, so "/a.png" and "a.png" both become the
            // base URL followed by "a.png".
            url = ServerUrls.getParamBaseUrl(context) + (url.startsWith("/") ? url.substring(1) : url);
        }
        return url + suffix;
    }
}
