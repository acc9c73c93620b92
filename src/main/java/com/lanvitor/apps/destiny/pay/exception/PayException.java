/*
 * Checked exception for payment failures, with or without a message.
 */
package com.lanvitor.apps.destiny.pay.exception;

public class PayException extends Exception {
    public PayException() {
        super();
    }

    public PayException(String message) {
        super(message);
    }
}
