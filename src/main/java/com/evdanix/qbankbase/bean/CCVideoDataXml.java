package com.evdanix.qbankbase.bean;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/** The video service's XML answer: &lt;video&gt;&lt;copy quality=".."&gt;play url&lt;/copy&gt;...&lt;/video&gt;. */
@Root(name = "video", strict = false)
public class CCVideoDataXml {
    @ElementList(inline = true, entry = "copy", required = false)
    private List<CCVideoXml> list;

    public List<CCVideoXml> getList() {
        return list;
    }
}
