/*
 * Serializable city entry with an id, a name and a parent id; the initial letter is the only field
 * with a setter.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 城市（assets/city.json 的一项；parent 为省份id，pinyin 为首字母）
 */
public class City implements Serializable {
    private String id;
    private String city;
    private String parent;
    private char pinyin;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getParent() {
        return parent;
    }

    public char getPinyin() {
        return pinyin;
    }

    public void setPinyin(char pinyin) {
        this.pinyin = pinyin;
    }
}
