package com.evdanix.onlineconfig.bean;

/**
 * The newest version the config server offers: its version name, what it brings and the package URL.
 */
public class VersionBean {

    private String version;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
