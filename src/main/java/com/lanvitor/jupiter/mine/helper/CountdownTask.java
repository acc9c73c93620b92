/*
 * Extends ResultCallback with an abstract onProgress hook that subclasses implement to receive a
 * second count and a total.
 */
package com.lanvitor.jupiter.mine.helper;

import android.content.Context;

import com.lanvitor.android.rxvm2.ResultCallback;

public abstract class CountdownTask<T> extends ResultCallback<T> {

    public CountdownTask(Context context) {
        super(context);
    }

    public abstract void onProgress(long second, long total);
}
