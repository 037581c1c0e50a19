/*
 * Holds a single static patch flag, which starts as false.
 */
package com.telletec.app;

/**
 * 热更新状态：补丁已应用、需要重启时为 true（本项目不带热更新服务，保持为 false）
 */
public class HFApplicationLike {

    public static boolean haveNewPatch = false;
}
