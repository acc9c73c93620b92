/*
 * Registers PlayActivity twice. The first set is the routes ActivityRoute.createRoutes builds for
 * the class. The second is an explicit "start" route that calls PlayActivity.start with the
 * Context from the null key and the video string.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.videoplayer.PlayActivity;

import java.util.List;
import java.util.Map;

// 视频播放
class RouteModules$$videoPlayer extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // These are added first, so they come before "start" in routeEntries.
        routeEntries.addAll(ActivityRoute.createRoutes(RouteModules$$videoPlayer.this, false, PlayActivity.class));

        routeEntries.add(new RouteMethod(this, PlayActivity.class, false, void.class, "start", new RouteParam[]{
                new RouteParam("video", String.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                PlayActivity.start((Context) params.get(null),  (String) params.get("video"));
                return void.class;
            }
        });
    }
}
