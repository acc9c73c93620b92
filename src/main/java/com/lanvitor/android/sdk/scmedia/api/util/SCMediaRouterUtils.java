/*
 * Wraps RouteRequest execution so that route failures are logged instead of thrown.
 */
package com.lanvitor.android.sdk.scmedia.api.util;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.util.Map;

/**
 * 用于封装 router.call 的特殊性
 *
 *
 */
public class SCMediaRouterUtils {

    /**
     * Returns true only when execute finished without an exception; its return value is discarded.
     */
    public static boolean callNoReturn(String path, String method, Map<String, Object> params) {
        boolean isSuccess = false;
        try {
			RouteRequest.create(path, method).addParams(params).execute();
            isSuccess = true;
        } catch (Exception e) {
            SCMediaLog.loge("scmedia-api", e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Returns the route's result, or null on failure, so null cannot tell a failed call apart from
     * a route that returned null.
     */
    public static Object call(String path, String method, Map<String, Object> params) {
        Object object = null;
        try {
            object = RouteRequest.create(path,method).addParams(params).execute();
        } catch (Exception e) {
            SCMediaLog.loge("scmedia-api", e.getMessage());
        }
        return object;
    }
}
