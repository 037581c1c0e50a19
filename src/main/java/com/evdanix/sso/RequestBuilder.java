/*
 * Sets the password and a default login type on the caller's LoginParams, serializes a
 * RequestHeader (SSO type, org code, configured client id) and the params to JSON, then passes
 * both to SsoLoginUrls.
 */
package com.evdanix.sso;

import com.google.gson.Gson;

public class RequestBuilder {
    public static String build(int duiaSsoType, String orgCode, String password, LoginParams loginParams, String url) {
        loginParams.setPassword(password);
        if (loginParams.getType() == 0)
            loginParams.setType(1);
        RequestHeader requestHeader = new RequestHeader(duiaSsoType, orgCode, AppConfig.getInstance().clientId);
        Gson gson = new Gson();
        String header = gson.toJson(requestHeader);
        String params = gson.toJson(loginParams);
        return SsoLoginUrls.buildAutoLoginUrl(header, params, url);
    }
}
