/*
 * Serializable holder of three values, all set once by the constructor, with no getters.
 */
package com.evdanix.sso;

import java.io.Serializable;

/**
 * 单点登录请求头（转为JSON后加密，作为参数u）
 */
public class RequestHeader implements Serializable {
    //登录类型
    private int duiaSsoType;
    //机构代码
    private String orgCode;
    private String clientId;

    public RequestHeader(int duiaSsoType, String orgCode, String clientId) {
        this.duiaSsoType = duiaSsoType;
        this.orgCode = orgCode;
        this.clientId = clientId;
    }
}
