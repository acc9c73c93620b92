/*
 * Fixes onNext to forward every item unchanged to onResult, so subclasses implement onResult
 * instead.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A ResultCallback whose result goes to onResult.
 */
public abstract class RxVM2Subscriber<T> extends ResultCallback<T> {

    public RxVM2Subscriber(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onNext(T model) {
        onResult(model);
    }

    public abstract void onResult(T result);
}
