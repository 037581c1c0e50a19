/*
 * Process-wide holder for SSO settings (environment, client id, DES key, default URL), shared
 * through one static instance.
 */
package com.evdanix.sso;

public class AppConfig {
    private static AppConfig instance = new AppConfig();

    //环境：release、test、rdtest
    public String env;
    public String clientId;
    //des密钥
    public String desKey;
    //默认的URL
    public String defaultUrl;

    public synchronized static AppConfig getInstance() {
        return instance;
    }
}
