package com.evdanix.qbankbase.bean;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The video service's XML answer for one video id: its play copies.
 */
@Root(name = "video", strict = false)
public class CCVideoDataXml {

    @ElementList(inline = true, entry = "copy", required = false)
    List<CCVideoXml> list;

    public List<CCVideoXml> getList() {
        return list;
    }
}
