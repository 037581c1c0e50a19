package com.evdanix.qbankbase.helper;

/**
 * Query of the video service's play-URL lookup for one analysis video id.
 */
public class QbankUrlParams {

    public static String buildParams(String videoId) {
        return "videoid=" + videoId + "&format=xml";
    }
}
