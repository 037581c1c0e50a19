/*
 * Passes the question-bank share text to the library ShareHelper. The title, content and link are
 * all read from string resources. This class wraps the library class under the same simple name,
 * so every use of the library is written fully qualified.
 */
package com.evdanix.qbankbase.helper;

import android.app.Activity;
import android.content.Context;

import com.evdanix.library.share.ShareListener;
import com.evdanix.qbankbase.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Question-bank shares (report, analysis, share-to-unlock) through the share library.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(LifecycleProvider provider, Context context) {
        // Clears the library's listener first, so a listener left by an earlier share hears
        // nothing of this one.
        com.evdanix.library.share.ShareHelper.setListener(null);
        com.evdanix.library.share.ShareHelper.share(context, context.getString(R.string.qbank_share_title),
                context.getString(R.string.qbank_share_content), context.getString(R.string.qbank_share_url), null);
    }

    public void share(LifecycleProvider provider, Activity activity, final ShareListener listener) {
        // Wraps the caller's listener and forwards failure and completion with the platform,
        // action and result map unchanged; the listener must not be null, as it is called without
        // a check.
        com.evdanix.library.share.ShareHelper.setListener(new com.evdanix.library.share.ShareHelper.ShareListener() {
            @Override
            public void onShareFailed() {
                listener.onShareFailed();
            }

            @Override
            public void onShareCompleted(Platform platform, int action, HashMap<String, Object> result) {
                listener.onShareCompleted(platform, action, result);
            }
        });
        com.evdanix.library.share.ShareHelper.share(activity, activity.getString(R.string.qbank_share_title),
                activity.getString(R.string.qbank_share_content), activity.getString(R.string.qbank_share_url), null);
    }

    public void shareWithListener(LifecycleProvider provider, Activity activity, ShareListener listener) {
        share(provider, activity, listener);
    }
}
