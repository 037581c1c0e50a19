package com.telletec.app.bean;

import java.io.Serializable;

/**
 * Description: 没数据实体类
 */
public class EmptyVo implements Serializable {
}
