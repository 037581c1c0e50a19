/*
 * Holds the global mode: 3 until QbankManager.init replaces it.
 */
package com.evdanix.qbankbase.session;

/**
 * 题库模式
 */

public class QbankConfig {
    public static int qbankType = 3;
}
