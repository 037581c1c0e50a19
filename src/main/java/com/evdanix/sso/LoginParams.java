/*
 * Serializable login data that RequestBuilder turns into the JSON p payload; a type of 0 counts as
 * unset and becomes 1 when the request is built.
 */
package com.evdanix.sso;

import java.io.Serializable;

public class LoginParams implements Serializable {
    //登录名
    private String account;
    private String password;

    //账号的登录方式
    private int type;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
