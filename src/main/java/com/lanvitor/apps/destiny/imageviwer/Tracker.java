/*
 * Sends an analytics event: typeId and extMap go into a params map, and a router intent is opened
 * for the "track" action of the "trackerReceiver" target, with no context passed.
 */
package com.lanvitor.apps.destiny.imageviwer;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    public static void track(String typeId, Map<String, Object> extMap) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("extMap", extMap);
        RouteIntent trackIntent = RouteIntent.createWithParams("trackerReceiver", "track", params);
        Router.openIntents(null, trackIntent);
    }
}
