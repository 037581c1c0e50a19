package com.evdanix.callback;

public interface Callback2 {
    void onSuccess();

    void onFailure();
}
