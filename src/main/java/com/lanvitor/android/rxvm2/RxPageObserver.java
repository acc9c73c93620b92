/*
 * ResultCallback with a required context and an onPrepare hook; the result itself still arrives
 * through the inherited onNext.
 */
package com.lanvitor.android.rxvm2;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A ResultCallback for one page of a paged list, with a hook for its loader to call before it
 * asks for the page.
 */
public abstract class RxPageObserver<T> extends ResultCallback<T> {

    public RxPageObserver(@NonNull Context context) {
        super(context);
    }

    /**
     * Empty by default, so subclasses override it only when they need it.
     */
    public void onPrepare() {
    }
}
