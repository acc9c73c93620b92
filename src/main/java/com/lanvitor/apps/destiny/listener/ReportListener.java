/*
 * Contract for reporting user key-value data and caught exceptions to a reporting back end.
 */
package com.lanvitor.apps.destiny.listener;

import java.util.Map;

public interface ReportListener {
    void onUserData(Map<String, String> data);

    void onException(Exception e);
}
