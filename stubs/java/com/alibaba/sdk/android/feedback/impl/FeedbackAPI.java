// Stand-in for Alibaba's feedback SDK entry (com.alibaba.sdk.android.feedback.impl.FeedbackAPI),
// served by no registry. There is no feedback service here: it keeps the extra info the app sets and
// counts the times feedback was opened; opening shows nothing more.
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject appExtInfo;
    private static int openCount;

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        openCount++;
    }

    /** The extra info last set, or null. */
    public static JSONObject getAppExtInfo() {
        return appExtInfo;
    }

    /** How many times feedback was opened. */
    public static int getOpenCount() {
        return openCount;
    }
}
