package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 退出登录
 */
public class LoginOutVo implements Serializable {
}
