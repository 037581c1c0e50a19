package com.evdanix.qbankbase.bean.event;

/**
 * EventBus message: eventCode says what happened, obj carries its value.
 */
public class EventMsg<T> {
    public static final int SUBJECT_CHANGE_MSG_CODE = 1;
    public static final int HOME_REFRESH_MSG_CODE = 2;
    public static final int GO_HOMEWORK_MSG_CODE = 3;
    public static final int HOME_REFRESH_DISPATCH_MSG_CODE = 4;
    /** obj = index of the material sub-title now shown */
    public static final int SLIDE_ANALYZE_MSG_CODE = 5;

    public int eventCode;
    public T obj;
}
