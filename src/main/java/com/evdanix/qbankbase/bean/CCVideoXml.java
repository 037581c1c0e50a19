package com.evdanix.qbankbase.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One play copy of a video in the video service's XML answer; copy is its play URL.
 */
@Root(name = "copy", strict = false)
public class CCVideoXml {

    @Element(name = "playurl", required = false)
    String copy;

    public String getCopy() {
        return copy;
    }
}
