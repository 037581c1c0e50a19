package com.evdanix.video.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper for the player's timers and dialogs.
 */
public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }
}
