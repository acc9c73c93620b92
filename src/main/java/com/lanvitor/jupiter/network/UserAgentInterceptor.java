/*
 * Rewrites the User-Agent of every request with a signed value built from the base agent and the
 * URL's encoded query.
 */
package com.lanvitor.jupiter.network;

import android.text.TextUtils;

import com.lanvitor.android.utils.useragent.UserAgent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    private String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String queryParams = originalRequest.url().encodedQuery();
        if (queryParams == null)
            queryParams = "";
        // A configured agent wins; if none is set, the request's own User-Agent header is signed
        // instead.
        String UA = TextUtils.isEmpty(userAgent) ? originalRequest.header("User-Agent") : userAgent;
        // This local userAgent shadows the field, and a request with no query is signed with "".
        String userAgent = UserAgent.signUrl(UA, queryParams);
        Request.Builder requestBuilder = originalRequest.newBuilder().header("User-Agent", userAgent);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

}
