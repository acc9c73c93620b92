/*
 * Forwards custom events and their parameters to the shared CompositeTracker. The parameters come
 * either as a map or as a JSON object string, which is parsed with the Gson instance from
 * ServiceLocator. The Context argument is unused.
 */
package com.lanvitor.jupiter.analytics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.analytics.impl.CompositeTracker;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    public static void track(Context context, String event, Map<String, Object> params) {
        CompositeTracker.getInstance().event(event, params);
    }

    public static void track(Context context, String event, String params) {
        Map<String, Object> map;
        // A null string sends an empty map instead.
        if (params == null) {
            map = new HashMap<>();
        } else {
            map = ServiceLocator.getInstance().get(Gson.class).fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        CompositeTracker.getInstance().event(event, map);
    }
}
