package com.lanvitor.android.rxvm;

import android.support.annotation.Nullable;

public interface ResultCallback<T> {
    /**
     * Called on failure, followed by {@link #onFinally()}.
     */
    void onError(String errMsg, @Nullable Throwable cause);

    /**
     * Called on success, followed by {@link #onFinally()}.
     */
    void onComplete();

    /**
     * This is called no matter success or failure.
     * The state of the View can be updated accordingly. e.g. Reset button status to clickable and hide loading.
     */
    void onFinally();

    /**
     * Called once per emitted item, before onComplete or onError.
     */
    void onNext(T data);
}
