/*
 * Serializable generic response wrapper; the object serializes only if the payload type T is
 * serializable too.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 接口返回的统一结构 {state, stateInfo, resInfo}，state 为 200 时成功
 */
public class BaseModle<T> implements Serializable {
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
