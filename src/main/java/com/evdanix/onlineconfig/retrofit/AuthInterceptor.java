/*
 * OkHttp interceptor that asks the provider for a token on every request and sets it as the token
 * header. A missing provider or a null token sends the request unchanged.
 */
package com.evdanix.onlineconfig.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the token of the given provider to every request.
 */
public class AuthInterceptor implements Interceptor {

    public interface TokenProvider {
        String getToken();
    }

    private final TokenProvider tokenProvider;

    public AuthInterceptor(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = tokenProvider == null ? null : tokenProvider.getToken();
        if (token != null) {
            // header replaces any token header already on the request instead of adding a second
            // one.
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
