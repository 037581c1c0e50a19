/*
 * Passes title, content, link and image URL straight to ShareHelper.share with the given context.
 */
package com.telletec.app.util;

import android.content.Context;

import com.evdanix.library.share.ShareHelper;

/**
 * 分享
 */
public class ShareUtils {

    public static void share(Context context, String title, String content, String url, String imgUrl) {
        ShareHelper.share(context, title, content, url, imgUrl);
    }
}
