package com.lanvitor.android.rxvm2;

import android.support.annotation.Nullable;

/**
 *
 * Callback 对外公共的 接口.
 */
public interface CallbackListener<T> {

    /**
     * Called only after a normal completion.
     */
    void onComplete();

    /**
     * @param errorMsg for you to decide what to tell the persons.
     */
    void onError(String errorMsg, @Nullable Throwable throwable);

    /**
     * Called once for each unwrapped result.
     */
    void onNext(T result);

    /**
     * 必要的状态重置或者一些alpha等等...
     */
    void onTerminate();
}
