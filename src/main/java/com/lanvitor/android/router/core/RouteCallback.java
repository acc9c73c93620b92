/*
 * Callback that receives a route's result as a name-to-value map.
 */
package com.lanvitor.android.router.core;

import java.util.Map;

public interface RouteCallback {
    void onResult(Map<String, Object> result);
}
