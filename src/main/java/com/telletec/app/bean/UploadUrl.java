/*
 * Payload type of the BaseModle reply from uploadImage, carrying the returned url.
 */
package com.telletec.app.bean;

public class UploadUrl {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
