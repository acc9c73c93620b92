/*
 * Exposes nine SCCacheRouter operations as routes, covering cache installation and cleanup, proxy
 * URL lookup, prefetching, downloads and video queries. Only cleanCache and getProxyUrl hand a
 * value back through invoke. The others return Void.TYPE, and those that declare __RouterId__ pass
 * it on with the call. Most entries take their Context from the null key of the argument map, but
 * install does not.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.cache.SCCacheRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_cache extends RouteModule {
    RouteModules$$scmedia_cache() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // lruCacheSize is declared as a primitive long, and invoke reads it back as a boxed Long.
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "install", new RouteMethod.RouteParam("context", Context.class, false), new RouteMethod.RouteParam("cacheDir", String.class, false), new RouteMethod.RouteParam("lruCacheSize", Long.TYPE, false), new RouteMethod.RouteParam("maxParallelRunningCount", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Unlike the other entries, install takes its Context from the named "context"
                // parameter instead of the null key, so callers must supply it under that name.
                SCCacheRouter.install((Context) invokeArgs.get("context"), (String) invokeArgs.get("cacheDir"), (Long) invokeArgs.get("lruCacheSize"), (Integer) invokeArgs.get("maxParallelRunningCount"));
                return Void.TYPE;
            }
        });
        // Declared with Boolean.TYPE as its return type, so invoke returns cleanCache's result
        // directly instead of Void.TYPE.
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Boolean.TYPE, "cleanCache", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                return SCCacheRouter.cleanCache();
            }
        });
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, String.class, "getProxyUrl", new RouteMethod.RouteParam("url", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Returns the URL string from getProxyUrl straight to the caller. This is the only
                // entry in the module whose result is a String.
                return SCCacheRouter.getProxyUrl((String) invokeArgs.get("url"));
            }
        });
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "prefetchTask", new RouteMethod.RouteParam("downloadList", List.class, false), new RouteMethod.RouteParam("percent", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // downloadList is passed as a raw List with no check on its elements, and percent
                // is passed as a boxed Integer.
                SCCacheRouter.prefetchTask((List) invokeArgs.get("downloadList"), (Integer) invokeArgs.get("percent"));
                return Void.TYPE;
            }
        });
        // Takes no arguments and no Context; invoke only calls cancelPreDownload.
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "cancelPreDownload", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                SCCacheRouter.cancelPreDownload();
                return Void.TYPE;
            }
        });
        // isRandomName is declared as the boxed Boolean.class, unlike the primitive isToAlbum.
        // invoke casts both to Boolean.
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "downloadToAlbum", new RouteMethod.RouteParam("downloadUrl", String.class, false), new RouteMethod.RouteParam("isToAlbum", Boolean.TYPE, false), new RouteMethod.RouteParam("isRandomName", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The route name downloadToAlbum maps to downloadAndScanVideo, which receives the
                // Context from the null key along with the URL, both flags and the router id.
                SCCacheRouter.downloadAndScanVideo((Context) invokeArgs.get(null), (String) invokeArgs.get("downloadUrl"), (Boolean) invokeArgs.get("isToAlbum"), (Boolean) invokeArgs.get("isRandomName"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "cancelDownload", new RouteMethod.RouteParam("downloadUrl", String.class, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Cancels by downloadUrl and passes the router id, with the Context again read
                // from the null key.
                SCCacheRouter.cancelDownload((Context) invokeArgs.get(null), (String) invokeArgs.get("downloadUrl"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "getCover", new RouteMethod.RouteParam("videoUrl", String.class, false), new RouteMethod.RouteParam("captureTime", Long.TYPE, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // getCover takes no Context. It passes the video URL, the capture time as a boxed
                // Long and the router id.
                SCCacheRouter.getCover((String) invokeArgs.get("videoUrl"), (Long) invokeArgs.get("captureTime"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        routeEntryList.add(new RouteMethod(this, SCCacheRouter.class, false, Void.TYPE, "getSurplusSize", new RouteMethod.RouteParam("videoUrl", String.class, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The entry is declared Void.TYPE, so no size comes back from invoke; the call
                // receives only the video URL and __RouterId__.
                SCCacheRouter.getSurplusSize((String) invokeArgs.get("videoUrl"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
    }
}
