/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.lanvitor.android.sdk.naughty.exception;

/**
 * A bundle carries native router data that no one receives (RNManager.handleRouterData).
 */
public class RouterException extends RuntimeException {

    public RouterException(String message) {
        super(message);
    }
}
