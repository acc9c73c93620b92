/*
 * Unchecked, so callers need not declare it; the message is its only content.
 */
package com.lanvitor.android.webview.helper;

/** A misuse of the web container, such as setting the default config twice. */
public class TowerException extends RuntimeException {

    public TowerException(String message) {
        super(message);
    }
}
