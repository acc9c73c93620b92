/*
 * A Route is an executor whose execute declares no checked exception.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

public interface Route<T> extends RouteExecutor<T> {
    @Override
    T execute(Context context);
}
