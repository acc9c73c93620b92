/*
 * Called at most once per send, then dropped from JockeyImpl's table.
 */
package com.jockey;

import java.util.Map;

/** Gets the page's answer to an event the app sent. */
public interface JockeyCallback {
    void call(Map<Object, Object> payload);
}
