/*
 * A lazily created singleton that forwards exceptions to ReportManager.
 */
package com.lanvitor.jupiter.bridge;

import com.lanvitor.apps.destiny.reporter.ReportManager;

public class ExceptionReporter {
    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking on
     * every call.
     */
    public static volatile ExceptionReporter instance;

    private ExceptionReporter() {
    }

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                // Rechecked under the lock so that racing threads build only one instance.
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }
        return instance;
    }

    public void reportException(Exception e) {
        ReportManager.getInstance().onException(e);
    }
}
