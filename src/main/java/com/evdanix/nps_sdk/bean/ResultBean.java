package com.evdanix.nps_sdk.bean;

/**
 * The NPS server's answer; state 0 means the score was accepted.
 */
public class ResultBean {

    private int state;
    private String stateInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }
}
