package com.evdanix.library.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * What a share tells its caller. Callers implement either pair: onShareCompleted/onShareFailed or
 * onComplete/onCancel; a completed share reaches onComplete through onShareCompleted.
 */
public interface ShareListener {

    default void onShareCompleted(Platform platform, int i, HashMap<String, Object> hashMap) {
        onComplete(platform, i, hashMap);
    }

    default void onShareFailed() {
    }

    default void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    default void onCancel() {
    }
}
