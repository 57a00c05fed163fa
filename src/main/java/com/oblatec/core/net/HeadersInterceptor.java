package com.oblatec.core.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in member's identity to every request. The fields are set on login
 * (AccountModel.setHeaders) and reset on logout; uid -1 and empty strings mean nobody is signed in.
 */
public class HeadersInterceptor implements Interceptor {
    public static int uid = -1;
    public static String token = "";
    public static String platform = "";
    public static String os = "";
    public static String version = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("uid", String.valueOf(uid))
                .header("token", token == null ? "" : token)
                .header("platform", platform == null ? "" : platform)
                .header("os", os == null ? "" : os)
                .header("version", version == null ? "" : version)
                .build();
        return chain.proceed(request);
    }
}
