package com.evdanix.qbankbase.bean;

/** A result without content. */
public class EmptyVo {
}
