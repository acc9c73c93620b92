/*
 * Adds the routes that ActivityRoute.createRoutes builds for VideoActivity, with no declared
 * parameters, plus a "start" route that passes the Context from the map's null key and the videos
 * string to VideoActivity.start.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.videoplayer.VideoActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$carVideos extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, VideoActivity.class, new RouteMethod.RouteParam[0]));
        list.add(new RouteMethod(this, VideoActivity.class, false, Void.TYPE, "start", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("videos", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // A missing videos entry reaches start as null.
                VideoActivity.start((Context) map.get(null), (String) map.get("videos"));
                return Void.TYPE;
            }
        });
    }
}
