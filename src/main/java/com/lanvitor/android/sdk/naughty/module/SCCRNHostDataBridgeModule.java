/*
 * Native module "SCCRNHostData" that hands RNManager's host map to JavaScript, both as module
 * constants and on demand through getHostData. Both paths call
 * RNManager.getInstance().handleHost() afresh, so each read reflects the host map at that moment.
 */
package com.lanvitor.android.sdk.naughty.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * SCCRNHostData
 *
 * @检测方式
 * 1、打开需要检测的rn项目
 * 2、输入：NativeModules.SCCRNHostData.getHostData
 */
public class SCCRNHostDataBridgeModule extends ReactContextBaseJavaModule {

    public SCCRNHostDataBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // handleHost must return a non-null map here, since putAll with null throws
        // NullPointerException; the map is copied into a new HashMap of Object values.
        Map<String, Object> data = new HashMap<>();
        Map<String, String> map = RNManager.getInstance().handleHost();
        data.putAll(map);
        return data;
    }

    @ReactMethod
    public void getHostData(Callback errorCall) {
        if (getReactApplicationContext() != null) {
            WritableMap map = Arguments.createMap();
            Map<String, String> data = RNManager.getInstance().handleHost();
            // With no host data the method returns without invoking the callback at all.
            if (data == null || data.isEmpty()) {
                return;
            }
            for (String key : data.keySet()) {
                String value = data.get(key);
                if (value != null) {
                    // Null values are skipped, so a key that maps to null is absent from the map
                    // sent to JS.
                    map.putString(key, value);
                }
            }
            errorCall.invoke(null, map);
        }
    }

    @Override
    public String getName() {
        return "SCCRNHostData";
    }
}
