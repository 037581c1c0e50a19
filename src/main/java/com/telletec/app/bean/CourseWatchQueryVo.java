/*
 * Payload type of the BaseModle reply from queryCourseWatch, parsed by Gson into three int ids;
 * fields missing from the reply stay 0.
 */
package com.telletec.app.bean;

public class CourseWatchQueryVo {
    private int skuId;
    private int commodityId;
    private int duiaSku;

    public int getDuiaSku() {
        return duiaSku;
    }

    public void setDuiaSku(int duiaSku) {
        this.duiaSku = duiaSku;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }
}
