/*
 * Builds the auto-login URL by DES-encrypting the header and params JSON into the u and p query
 * values. The base URL is the one passed in, then the configured default, then a host chosen by
 * environment.
 */
package com.evdanix.sso;

public class SsoLoginUrls {
    public static String buildAutoLoginUrl(String header, String params, String requestUrl) {
        if (!StringUtil.isNotEmpty(requestUrl))
            requestUrl = AppConfig.getInstance().defaultUrl;
        String desKey = AppConfig.getInstance().desKey;
            String encryptedU = DesUtil.encrypt(header, desKey);
            String encryptedP = DesUtil.encrypt(params, desKey);
        // The URL is used unless it is blank or the text "null". Otherwise env, compared
        // case-insensitively, selects the test, release or rdtest host, and any other value falls
        // back to the release host.
        if (requestUrl != null && requestUrl.trim().length() > 0 && !requestUrl.trim().equalsIgnoreCase("null"))
            return requestUrl + "?u=" + encryptedU + "&p=" + encryptedP;
        else if (AppConfig.getInstance().env.equalsIgnoreCase("test"))
            return "https://sso.test.example/mobile/autoLogin?u=" + encryptedU + "&p=" + encryptedP;
        else if (AppConfig.getInstance().env.equalsIgnoreCase("release"))
            return "https://sso.example/mobile/autoLogin?u=" + encryptedU + "&p=" + encryptedP;
        else if (AppConfig.getInstance().env.equalsIgnoreCase("rdtest"))
            return "https://sso.rd.example/mobile/autoLogin?u=" + encryptedU + "&p=" + encryptedP;
        else
            return "https://sso.example/mobile/autoLogin?u=" + encryptedU + "&p=" + encryptedP;
    }
}
