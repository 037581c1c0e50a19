/*
 * Serializable holder of an SMS verification code that callers can only read through its getter.
 */
package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 短信验证码
 */
public class VerCode implements Serializable {
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
