/*
 * Contract for anything runnable as a route, with or without a result callback.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

public interface RouteExecutor<V> {
    V execute(Context context) throws Exception;

    V executeWithCallback(Context context, RouteCallback callback);
}
