/*
 * Generic envelope: resInfo carries each call's payload, such as the VersionBean or the config map
 * in UpdateApi.
 */
package com.evdanix.onlineconfig.retrofit;

/**
 * The config server's answer: {state, stateInfo, resInfo}.
 */
public class BaseModle<T> {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
