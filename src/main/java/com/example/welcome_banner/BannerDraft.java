/*
 * Plain mutable bean with the same banner attributes as WelcomeBanner (id, app type, status, logo
 * image, target value, params and SKU id), but no database or serialization mapping. Only id,
 * toValue and logoImg have getters here. The other fields are write-only within this class.
 */
package com.example.welcome_banner;

public class BannerDraft {
    private int id;
    private int appType;
    private int status;
    private String logoImg;
    private String toValue;
    private String params;
    private int skuId;

    public String getToValue() {
        return toValue;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
