/*
 * Exposes a static logEvent entry point that takes a context, event name, description and
 * parameter map; its body performs no action.
 */
package com.lanvitor.jupiter.bridge;

import android.content.Context;

import java.util.Map;

public class EventLogger {

    public static void logEvent(
            Context context,
            final String eventName,
            final String eventDescription,
            final Map<String, Object> eventParams) {

    }

}
