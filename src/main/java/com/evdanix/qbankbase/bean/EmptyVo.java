package com.evdanix.qbankbase.bean;

/**
 * A response that carries no data (e.g. removing a wrong title).
 */
public class EmptyVo {
}
