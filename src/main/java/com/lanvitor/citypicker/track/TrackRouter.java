/*
 * Sends tracking events through the router to a trackerReceiver target, either as a URL carrying
 * typeId as a query value or as a params map.
 */
package com.lanvitor.citypicker.track;

import android.content.Context;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class TrackRouter {
    public static void track(Context context, String typeId) {
        // typeId is concatenated into the URL as is, with no encoding.
        Router.open(context, "dst://track/trackerReceiver?typeId=" + typeId);
    }

    public static void trackWithExt(Context context, String typeId, Map<String, Object> extMap) {
        // The params map holds typeId and the extMap object itself under fixed keys.
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("extMap", extMap);
        Router.openIntents(context, RouteIntent.createWithParams("trackerReceiver", "track", params));
    }

}
