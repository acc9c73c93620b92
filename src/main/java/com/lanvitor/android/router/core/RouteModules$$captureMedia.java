/*
 * Registers one "open" route that forwards seventeen named map entries, plus the Context from the
 * map's null key, to VideoUploader.capturePic. Every parameter except __RouterId__ is flagged
 * true. Each value is cast to its declared type with no conversion or default, so absent entries
 * reach capturePic as null.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.VideoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$captureMedia extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, VideoUploader.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("maxPicCount", Integer.class, true), new RouteMethod.RouteParam("startNum", Integer.class, true), new RouteMethod.RouteParam("maxVideoNum", Integer.class, true), new RouteMethod.RouteParam("startVideoNum", Integer.class, true), new RouteMethod.RouteParam("type", String.class, true), new RouteMethod.RouteParam("pickerType", String.class, true), new RouteMethod.RouteParam("needEdit", Integer.class, true), new RouteMethod.RouteParam("supportVideo", Integer.class, true), new RouteMethod.RouteParam("videoMaxDuration", Long.class, true), new RouteMethod.RouteParam("waterMark", String.class, true), new RouteMethod.RouteParam("templateType", Integer.class, true), new RouteMethod.RouteParam("templateArray", String[].class, true), new RouteMethod.RouteParam("templateArrayVAndroid", String[].class, true), new RouteMethod.RouteParam("templateArrayHAndroid", String[].class, true), new RouteMethod.RouteParam("waterMarkImage", String.class, true), new RouteMethod.RouteParam("saveAlbum", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // Argument order must match the capturePic signature. Several neighbours share a
                // type (the four Integer counts and the three String[] template arrays), so
                // swapping two of them still compiles but sends values to the wrong parameter.
                // videoMaxDuration must be stored as a Long; an Integer there throws
                // ClassCastException.
                VideoUploader.capturePic((Context) map.get(null), (Integer) map.get("__RouterId__"), (Integer) map.get("maxPicCount"), (Integer) map.get("startNum"), (Integer) map.get("maxVideoNum"), (Integer) map.get("startVideoNum"), (String) map.get("type"), (String) map.get("pickerType"), (Integer) map.get("needEdit"), (Integer) map.get("supportVideo"), (Long) map.get("videoMaxDuration"), (String) map.get("waterMark"), (Integer) map.get("templateType"), (String[]) map.get("templateArray"), (String[]) map.get("templateArrayVAndroid"), (String[]) map.get("templateArrayHAndroid"), (String) map.get("waterMarkImage"), (Boolean) map.get("saveAlbum"));
                return Void.TYPE;
            }
        });
    }
}
