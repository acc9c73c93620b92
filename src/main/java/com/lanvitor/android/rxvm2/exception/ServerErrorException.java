/*
 * A checked exception that only passes an optional message up to Exception.
 */
package com.lanvitor.android.rxvm2.exception;

public class ServerErrorException extends Exception {
    public ServerErrorException() {
        super();
    }

    public ServerErrorException(String message) {
        super(message);
    }
}
