/*
 * Checked exception that carries an optional message and cause. Each constructor passes its
 * arguments unchanged to the matching Exception constructor, so callers that throw it must declare
 * or catch it.
 */
package com.lanvitor.jupiter.mall.exception;

public class NoShopFoundException extends Exception {
    public NoShopFoundException() {
    }

    public NoShopFoundException(String message) {
        super(message);
    }

    public NoShopFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoShopFoundException(Throwable cause) {
        super(cause);
    }

    public NoShopFoundException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
