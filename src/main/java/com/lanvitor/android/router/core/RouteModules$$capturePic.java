/*
 * Registers one "open" route that passes thirteen map entries and the Context from the map's null
 * key to PhotoUploader.capturePic, returning Void.TYPE. Only __RouterId__ is flagged false; every
 * other parameter is flagged true and is passed as a boxed value or array that may be null.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.PhotoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$capturePic extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, PhotoUploader.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("maxPicCount", Integer.class, true), new RouteMethod.RouteParam("startNum", Integer.class, true), new RouteMethod.RouteParam("type", String.class, true), new RouteMethod.RouteParam("pickerType", String.class, true), new RouteMethod.RouteParam("needEdit", Integer.class, true), new RouteMethod.RouteParam("waterMark", String.class, true), new RouteMethod.RouteParam("sound", Boolean.class, true), new RouteMethod.RouteParam("templateType", Integer.class, true), new RouteMethod.RouteParam("templateArray", String[].class, true), new RouteMethod.RouteParam("templateArrayVAndroid", String[].class, true), new RouteMethod.RouteParam("templateArrayHAndroid", String[].class, true), new RouteMethod.RouteParam("waterMarkImage", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // This list resembles the captureMedia module's but omits the video counts and
                // duration, and carries sound where that one has saveAlbum. When either changes,
                // the casts here must follow this RouteParam array, not that one.
                PhotoUploader.capturePic((Context) map.get(null), (Integer) map.get("__RouterId__"), (Integer) map.get("maxPicCount"), (Integer) map.get("startNum"), (String) map.get("type"), (String) map.get("pickerType"), (Integer) map.get("needEdit"), (String) map.get("waterMark"), (Boolean) map.get("sound"), (Integer) map.get("templateType"), (String[]) map.get("templateArray"), (String[]) map.get("templateArrayVAndroid"), (String[]) map.get("templateArrayHAndroid"), (String) map.get("waterMarkImage"));
                return Void.TYPE;
            }
        });
    }
}
