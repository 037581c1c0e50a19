/*
 * Serializable package entry with ids, a name and a check flag. Only the check flag has a setter,
 * so the selection state can be changed on the item itself.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 我的VIP（套餐）列表的一项：id 为商品id
 */
public class SetMenuVo implements Serializable {
    private int id;
    private int skuId;
    private int duiaSku;
    private String name;
    private boolean check;

    public int getId() {
        return id;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getDuiaSku() {
        return duiaSku;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
