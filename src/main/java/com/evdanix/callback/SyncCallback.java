/*
 * Callback with two outcomes, success or failure; neither passes any data.
 */
package com.evdanix.callback;

public interface SyncCallback {
    void onSuccess();

    void onFailure();
}
