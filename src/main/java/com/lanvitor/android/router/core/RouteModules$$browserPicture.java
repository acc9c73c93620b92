/*
 * Adds one "open" route whose invoke casts the router id, index and urls entries and passes them,
 * after the Context, to PictureBrowserRouter.browsePictures.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.webview.browser.PictureBrowserRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$browserPicture extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, PictureBrowserRouter.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("index", Integer.TYPE, false), new RouteMethod.RouteParam("urls", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // urls is read as one String rather than an array, and a missing entry arrives at
                // browsePictures as null.
                PictureBrowserRouter.browsePictures((Context) map.get(null), (Integer) map.get("__RouterId__"), (Integer) map.get("index"), (String) map.get("urls"));
                return Void.TYPE;
            }
        });
    }
}
