package com.evdanix.qbankbase.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** One play address of a video, by quality. */
@Root(name = "copy", strict = false)
public class CCVideoXml {
    @Attribute(required = false)
    private String quality;
    @Text(required = false)
    private String copy;

    public String getCopy() {
        return copy;
    }
}
