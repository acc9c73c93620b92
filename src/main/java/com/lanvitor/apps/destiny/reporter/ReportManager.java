/*
 * A lazily created, process-wide singleton that implements ReportListener by delegating to one
 * BugtagsReporter it owns. Callers reach it through getInstance. Empty user-data maps are filtered
 * out, and every exception is passed on unchanged.
 */
package com.lanvitor.apps.destiny.reporter;

import com.lanvitor.apps.destiny.bugtags.BugtagsReporter;
import com.lanvitor.apps.destiny.listener.ReportListener;

import java.util.Map;

public class ReportManager implements ReportListener {
    private BugtagsReporter reporter = new BugtagsReporter();
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ReportManager instance = null;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        // The first unlocked check skips locking once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null)
                    instance = new ReportManager();
            }
        }
        return instance;
    }

    @Override
    public void onUserData(Map<String, String> data) {
        // An empty map is dropped here, and a null map throws NullPointerException from isEmpty.
        if (!data.isEmpty()) {
            reporter.onUserData(data);
        }
    }

    @Override
    public void onException(Exception e) {
        reporter.onException(e);
    }
}
