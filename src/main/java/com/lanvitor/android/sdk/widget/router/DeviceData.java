/*
 * Builds a map with the keys systemName, systemVersion and model from the fixed platform name,
 * Build.VERSION.RELEASE and Build.MODEL. It then passes the map with the caller's routerId to
 * Router.getCallback.
 */
package com.lanvitor.android.sdk.widget.router;

import android.os.Build;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * Route wirelessDeviceData.open: answers with the system name and version and the device model.
 */
public class DeviceData {

    public static void getDeviceData(Integer routerId) {
        Map<String, Object> data = new HashMap<>();
        data.put("systemName", "Android");
        data.put("systemVersion", Build.VERSION.RELEASE);
        data.put("model", Build.MODEL);
        Router.getCallback(routerId, data);
    }
}
