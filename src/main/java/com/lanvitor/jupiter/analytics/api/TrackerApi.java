/*
 * Common contract for trackers: page start and end with a page type, plus named events.
 */
package com.lanvitor.jupiter.analytics.api;

import java.util.Map;

public interface TrackerApi {


    void pageStart(String page, int type);

    void pageEnd(String page, int type);

    void event(String event, Map<String, Object> params);
}
