/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.lanvitor.jupiter.login.exception;

/**
 * An Alipay authorisation that did not succeed; the message is shown to the user.
 */
public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
