/*
 * Sends a tracking event through the router by wrapping typeId and extMap in a parameter map and
 * opening a "track" intent for "trackerReceiver" with no context.
 */
package com.lanvitor.videoplayer.decoration;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    public static void track(String typeId, Map<String,Object> extMap) {
        Map<String, Object> param = new HashMap<>();
        param.put("typeId",typeId);
        param.put("extMap",extMap);
        RouteIntent intent = RouteIntent.createWithParams("trackerReceiver",
           "track", param);
        Router.openIntents(null, new RouteIntent[]{intent});
    }
}
