package com.evdanix.video.bean;

/**
 * The video server's answer: state 0 is good, -1 an error told in stateInfo; resInfo is the data.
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
