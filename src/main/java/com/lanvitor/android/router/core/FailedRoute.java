/*
 * Executor for a route that could not be built; it carries only the cause. execute rethrows the
 * stored exception unchanged, while executeWithCallback, which declares no checked exception,
 * wraps it in a RuntimeException.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

public final class FailedRoute implements RouteExecutor {

    private final Exception exception;

    private final String message;

    /**
     * The message defaults to the exception's own message, which may be null.
     */
    FailedRoute(Exception exception) {
        this(exception, exception.getMessage());
    }

    FailedRoute(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Object execute(Context context) throws Exception {
        return throwException(context);
    }

    @Override
    public Object executeWithCallback(Context context, RouteCallback callback) {
        return throwWithCallback(context, callback);
    }

    public Void throwException(Context context) throws Exception {
        throw exception;
    }

    public Void throwWithCallback(Context context, RouteCallback callback) {
        throw new RuntimeException(exception);
    }
}
