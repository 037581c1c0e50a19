// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), served by no registry. There is no
// sharing service here: show() only records what would be shared. A share never completes, fails or
// is cancelled by itself; only a test's call to completeLastShare / failLastShare / cancelLastShare
// ends the last one shown, through its callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    /** The action number a share reports. */
    public static final int ACTION_SHARE = 9;

    private static OnekeyShare lastShare;

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Records this share as the last one shown. */
    public void show(Context context) {
        lastShare = this;
    }

    /** What was set on this share: title, titleUrl, text, imageUrl, imagePath, url, disableSSO. */
    public HashMap<String, Object> getParams() {
        return params;
    }

    /** The last share shown, or null. */
    public static OnekeyShare getLastShare() {
        return lastShare;
    }

    /** For tests: the last share shown completes on the named platform. */
    public static void completeLastShare(String platformName) {
        OnekeyShare share = takeLast();
        if (share != null && share.callback != null) {
            share.callback.onComplete(new Platform(platformName), ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** For tests: the last share shown fails on the named platform. */
    public static void failLastShare(String platformName, Throwable error) {
        OnekeyShare share = takeLast();
        if (share != null && share.callback != null) {
            share.callback.onError(new Platform(platformName), ACTION_SHARE, error);
        }
    }

    /** For tests: the last share shown is cancelled on the named platform. */
    public static void cancelLastShare(String platformName) {
        OnekeyShare share = takeLast();
        if (share != null && share.callback != null) {
            share.callback.onCancel(new Platform(platformName), ACTION_SHARE);
        }
    }

    private static OnekeyShare takeLast() {
        OnekeyShare share = lastShare;
        lastShare = null;
        return share;
    }
}
