/*
 * Exposes RNManager's constants to JavaScript as the native module "SCCRNAppData". They are
 * available both as module constants and through getAppData, which passes them to a callback with
 * every non-null value turned into a string.
 */
package com.lanvitor.android.sdk.naughty.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.Map;

/**
 * SCCRNAppData
 *
 * @检测方式
 * 1、打开需要检测的rn项目
 * 2、输入：NativeModules.SCCRNAppData.getAppData
 */
public class SCCRNAppDataBridgeModule extends ReactContextBaseJavaModule {

    public SCCRNAppDataBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Both the JS constants and getAppData read this same map, so a change in
        // RNManager.getConstants shows up in both.
        return RNManager.getConstants();
    }

    @ReactMethod
    public void getAppData(Callback errorCall) {
        Map<String, Object> data = getConstants();
        // With no data the callback still gets null first, but then the string "{}" instead of a
        // map, so JS receives a string in this case.
        if (data == null || data.isEmpty()) {
            errorCall.invoke(null, "{}");
        } else {
            WritableMap map = Arguments.createMap();
            for (String key : data.keySet()) {
                Object value = data.get(key);
                // Null values are dropped and the rest go through toString, so numbers and
                // booleans reach JS as strings, for example 3 becomes "3".
                if (value != null) {
                    map.putString(key, value.toString());
                }
            }
            errorCall.invoke(null, map);
        }
    }

    @Override
    public String getName() {
        return "SCCRNAppData";
    }
}
