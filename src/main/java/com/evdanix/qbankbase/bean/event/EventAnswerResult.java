package com.evdanix.qbankbase.bean.event;

/** From the answer card: 1 jump to titleId, 2 submit, 3 time up or record finished. */
public class EventAnswerResult {
    public int eventCode;
    public int titleId;
}
