/*
 * OkHttp interceptor that lets a request reach the network only while NetWorkUtil.canBeRequest()
 * is true; otherwise it answers locally with a synthetic HTTP 500 response carrying an empty body.
 */
package com.lanvitor.android.sdk.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetWorkInterceptor implements Interceptor{
    private Response.Builder mErrorResBuilder = new Response.Builder()
            .protocol(Protocol.HTTP_1_1)
            .code(500)
            .body(ResponseBody.create(null, ""))
            .message("NetWork Fail Times Has Been Over Limited 10");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(NetWorkUtil.canBeRequest()){
            return chain.proceed(request);
        }else{
            // Binds the current request to the shared builder before building the response.
            return mErrorResBuilder.request(request).build();
        }
    }
}
