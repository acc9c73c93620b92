/*
 * Adds headers to each outgoing request: version and app name from the NetworkInterface stored by
 * NetworkSdk.setup, a constant response-format flag, a fixed User-Agent, and the current token
 * when one exists.
 */
package com.lanvitor.android.sdk.network.retrofit;

import android.text.TextUtils;

import com.lanvitor.android.sdk.network.NetworkSdk;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddTokenInterceptor implements Interceptor {
    private static final String APPNAME = "appname";
    private static final String VERSION = "version";
    private static final String STD = "Lanvitor-Std-Response";
    private static final String TOKEN = "TT";
    private static final String TOKEN_2 = "_security_token";
    private static final String USER_AGENT = "User-Agent";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request instead of adding a
        // second one.
        Request.Builder builder = chain.request().newBuilder();
        // Calls getNetworkInterface, so any request made before NetworkSdk.setup throws.
        builder.header(VERSION, NetworkSdk.getNetworkInterface().getVersion());
        builder.header(STD, "1");//通用返回
        builder.header(USER_AGENT, "Android");
        builder.header(APPNAME, NetworkSdk.getNetworkInterface().getAppName());

        String token = NetworkSdk.getNetworkInterface().getToken();
        // A null or empty token sends neither token header; a non-empty one is sent under both
        // names.
        if (!TextUtils.isEmpty(token)) {
            builder.header(TOKEN, token);
            builder.header(TOKEN_2, token);
        }
        return chain.proceed(OkHttp3Instrumentation.build(builder));
    }
}
