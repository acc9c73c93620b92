/*
 * Native module "SCCRNControlBridge" that lets JavaScript close the current activity or pass data
 * back to native code. SCCRNTriggleCallBack reads the callback id the activity was launched with
 * and converts the JS options into plain Java maps and lists. It then hands both to
 * RNManager.handleData. parseReadableMap and parseReadableArray call each other to convert nested
 * values depth first. Neither bridge method invokes the JS callback it receives.
 */
package com.lanvitor.android.sdk.naughty.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关闭当前页面，或将 RN 传来的数据回调给原生
 */
public class SCCRNControlBridgeModule extends ReactContextBaseJavaModule {
    public SCCRNControlBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SCCRNControlBridge";
    }

    /**
     * Finishes the current activity if there is one; with no activity the call does nothing, and
     * options and callback are not used.
     */
    @ReactMethod
    public void SCCRNCloseView(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @ReactMethod
    public void SCCRNTriggleCallBack(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            // The id comes from the launching intent's "KEY_CALLBACK_ID" extra; an activity
            // started without that extra yields 0.
            int id = intent.getIntExtra("KEY_CALLBACK_ID", 0);
            Map<String, Object> data = parseReadableMap(options);
            RNManager.handleData(id, data);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parseReadableMap(ReadableMap readableMap) {
        Map<String, Object> map;
        ReadableMapKeySetIterator keyWalker = readableMap == null ? null : readableMap.keySetIterator();
        // Null or empty input returns an empty map instead of null, so callers and recursive calls
        // always get a map back.
        if (keyWalker == null || !keyWalker.hasNextKey()) {
            map = new ArrayMap<>(0);
        } else {
            map = new ArrayMap<>(16);
            String key;
            ReadableType type;
            while (keyWalker.hasNextKey()) {
                key = keyWalker.nextKey();
                type = readableMap.getType(key);
                switch (type) {
                    case Boolean:
                        map.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        // Every number is read as a double, so an integer 5 from JS arrives as
                        // 5.0.
                        map.put(key, readableMap.getDouble(key));
                        break;
                    case String:
                        map.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        map.put(key, parseReadableMap(readableMap.getMap(key)));
                        break;
                    case Array:
                        map.put(key, parseReadableArray(readableMap.getArray(key)));
                        break;
                }
            }
        }
        return map;
    }

    /**
     * Same conversion for arrays, keeping element order; null elements are skipped, so [1, null,
     * "x"] becomes [1.0, "x"] and later indices shift down.
     */
    private List parseReadableArray(ReadableArray readableArray) {
        List arrayList;
        if (readableArray == null || readableArray.size() == 0) {
            arrayList = new ArrayList();
        } else {
            arrayList = new ArrayList(16);
            for (int i = 0; i < readableArray.size(); i++) {
                ReadableType type = readableArray.getType(i);
                switch (type) {
                    case Boolean:
                        arrayList.add(readableArray.getBoolean(i));
                        break;
                    case Number:
                        arrayList.add(readableArray.getDouble(i));
                        break;
                    case String:
                        arrayList.add(readableArray.getString(i));
                        break;
                    case Map:
                        arrayList.add(parseReadableMap(readableArray.getMap(i)));
                        break;
                    case Array:
                        arrayList.add(parseReadableArray(readableArray.getArray(i)));
                        break;
                }
            }
        }
        return arrayList;
    }
}
