/*
 * Generic response wrapper holding a state code, a message and a typed payload, read only through
 * getters.
 */
package com.example.welcome_banner;

/**
 * Banner接口返回结构
 */
public class BaseModle<T> {
    /**
     * 没有可展示的Banner
     */
    public static int STATE_WELCOME_BANNER_NO_INFO = 1001;

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public T getResInfo() {
        return resInfo;
    }
}
