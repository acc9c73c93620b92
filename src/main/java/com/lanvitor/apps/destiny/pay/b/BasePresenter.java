/*
 * Abstract observer for Retrofit calls built on ViewObserver; each constructor passes the context
 * plus either a toast flag or a Callback2 to the parent. Subclasses must supply onStart and
 * onFinish.
 */
package com.lanvitor.apps.destiny.pay.b;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.rxvm.ViewObserver;

/**
 * Base Presenter for retrofit
 */

public abstract class BasePresenter<T> extends ViewObserver<T> {

    public BasePresenter(@NonNull Context context) {
        super(context);
    }

    public BasePresenter(@Nullable Context context, boolean showToast) {
        super(context, showToast);
    }

    public BasePresenter(@Nullable Context context, ViewObserver.Callback2 callback2) {
        super(context, callback2);
    }

    public abstract void onStart();

    public abstract void onFinish();

    /**
     * Emitted values are ignored by default, so a subclass only needs to override onNext if it
     * uses the response body.
     */
    @Override
    public void onNext(T t) {
        // do nothing
    }

}
