package com.evdanix.qbankbase.bean.event;

/**
 * Answer-screen event: 1 jump to titleId, 2 submit (交卷), 3 time up.
 */
public class EventAnswerResult {
    public int eventCode;
    public int titleId;
}
