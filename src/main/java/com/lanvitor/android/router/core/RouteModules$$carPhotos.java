/*
 * Registers the routes that ActivityRoute.createRoutes builds for ImageViewerActivity, with no
 * declared parameters. It also adds a "start" route that hands the Context from the map's null key
 * and the photos string to startFromJson.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.image.ui.ImageViewerActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$carPhotos extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, ImageViewerActivity.class, new RouteMethod.RouteParam[0]));
        list.add(new RouteMethod(this, ImageViewerActivity.class, false, Void.TYPE, "start", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("photos", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // photos is cast to a single String, so an array value throws ClassCastException.
                ImageViewerActivity.startFromJson((Context) map.get(null), (String) map.get("photos"));
                return Void.TYPE;
            }
        });
    }
}
