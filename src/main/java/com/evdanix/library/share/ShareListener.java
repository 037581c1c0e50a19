package com.evdanix.library.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * What a share tells its caller. Callers implement either pair: onShareCompleted/onShareFailed or
 * onComplete/onCancel; a completed share reaches onComplete through onShareCompleted.
 */
public interface ShareListener {

    default void onShareCompleted(Platform platform, int action, HashMap<String, Object> result) {
        onComplete(platform, action, result);
    }

    default void onShareFailed() {
    }

    default void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    default void onCancel() {
    }
}
