/*
 * Abstract base for ISend request objects that holds one request source, reports a fixed retry
 * count of one, and on failure logs the request URL and prints the stack trace.
 */
package com.lanvitor.android.sdk.net;

import android.util.Log;

import com.lanvitor.android.sdk.net.func.ISend;

import okhttp3.Call;

/** 网络请求API基类，实现了一些默认的方法  */
public abstract class BaseSendImp<T> implements ISend<T> {

    /** 需要重试的次数 */
    private final int RETRY_TIME = 1;
    private T mSource;

    @Override
    public ISend<T> setRequestSource(T source) {
        mSource = source;
        return this;
    }

    @Override
    public T getRequestSource() {
        return mSource;
    }

    @Override
    public int needRetryTimes() {
        return RETRY_TIME;
    }

    @Override
    public ISend<T> cleanMyself() {
        mSource = null;
        return this;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        Log.w("NetLib", "Request failure " + call.request().url());
        e.printStackTrace();
    }
}
