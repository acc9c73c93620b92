/*
 * Sends ISend requests asynchronously through one shared OkHttpClient with NetWorkInterceptor and
 * 10-second timeouts. sendEventData asks the sender for a request, enqueues it, retries socket
 * timeouts up to the sender's needRetryTimes, and passes every failure and response back to the
 * sender. A static count of consecutive failures is raised only while limiting is enabled and is
 * reset by any response. The interceptor reads that count through canBeRequest.
 */
package com.lanvitor.android.sdk.net;

import android.util.Log;

import com.lanvitor.android.sdk.net.func.ISend;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkUtil {

    private static final int CONNECT_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;
    private static final int READ_TIMEOUT = 10;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient HTTP_INSTANCE = new OkHttpClient.Builder()
            .addInterceptor(new NetWorkInterceptor())
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
            .build();

    /**
     * Off by default, so addFailTimes never raises the count until limiting is turned on.
     */
    private static boolean S_NEED_LIMIT_FAIL_TIME = false;
    private static int SERIES_FAIL_TIMES = 0;

    /**
     * 是否需要限制连续失败次数
     */
    public static void setsNeedLimitFailTime(boolean isNeed) {
        S_NEED_LIMIT_FAIL_TIME = isNeed;
    }

    private static void addFailTimes() {
        if (S_NEED_LIMIT_FAIL_TIME) {
            SERIES_FAIL_TIMES++;
        }
    }

    public static boolean canBeRequest() {
        // True while at most 10 failures have been counted in a row; after the 11th counted
        // failure it returns false.
        return SERIES_FAIL_TIMES <= 10;
    }

    public static void resetFailTime() {
        SERIES_FAIL_TIMES = 0;
    }

    public static void sendEventData(final ISend sendDataImp) {
        if (sendDataImp == null) return;
        final Request request = sendDataImp.makeRequest();
        if (request == null) return;
        // Counts attempts by appending one character per timeout, since a final local must still
        // be mutable inside the callback.
        final StringBuffer tryTimes = new StringBuffer("");
        OkHttpClient client = HTTP_INSTANCE;
        Call call = OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {//超时重试
                    tryTimes.append("T");
                    // With needRetryTimes() of 1, the first timeout gives length 1 and re-enqueues
                    // this same callback; the second timeout gives length 2, so no retry.
                    if (tryTimes.length() <= sendDataImp.needRetryTimes()) {
                        Log.d("NetLib", "Request failure to retry (" + tryTimes.length() + ") -> " + e.getClass().getName());
                        OkHttpClient client = HTTP_INSTANCE;
                        OkHttp3Instrumentation.newCall(client, request).enqueue(this);
                    }
                    addFailTimes();
                }else if(e.getCause() instanceof ConnectException){
                    addFailTimes();
                }
                sendDataImp.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response, including the interceptor's synthetic 500, clears the
                // consecutive-failure count.
                resetFailTime();
                sendDataImp.onResponse(call,response);
            }
        });
    }
}
