package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The servers' envelope: state 200 is success, stateInfo the message, resInfo the payload.
 */
public class BaseModle<T> {
    public static final int STATE_OK = 200;

    @SerializedName("state")
    private int state;
    @SerializedName("stateInfo")
    private String stateInfo;
    @SerializedName("resInfo")
    private T data;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getData() {
        return data;
    }
}
