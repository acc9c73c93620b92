/*
 * Adds only a required-context constructor to ResultCallback; each subclass writes onNext for its
 * action.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A ResultCallback for one action (follow, pick a city, run after login); only onNext is left to
 * write.
 */
public abstract class RxObserver<T> extends ResultCallback<T> {

    public RxObserver(@NonNull Context context) {
        super(context);
    }
}
