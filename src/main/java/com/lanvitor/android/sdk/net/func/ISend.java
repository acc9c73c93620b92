/*
 * A contract for one send: the source is set, makeRequest builds the request, and the OkHttp-style
 * callbacks receive the outcome. setRequestSource and cleanMyself return the instance for
 * chaining.
 */
package com.lanvitor.android.sdk.net.func;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** 一次上报：持有要发送的数据，生成请求，并接收结果 */
public interface ISend<T> {

    ISend<T> setRequestSource(T source);

    T getRequestSource();

    /** 超时后重试的次数 */
    int needRetryTimes();

    ISend<T> cleanMyself();

    /** 返回null时不发送 */
    Request makeRequest();

    void onFailure(Call call, Throwable e);

    void onResponse(Call call, Response response) throws IOException;
}
