/*
 * Serializable advertisement holding a click path and an image path, exposed only through getters.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 广告（path 点击地址，imagePath 图片地址）
 */
public class AdvertiseVo implements Serializable {
    private String path;
    private String imagePath;

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return imagePath;
    }
}
