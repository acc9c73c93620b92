/*
 * Native module "SCCRNShareBridge" that forwards a JS share request's title, content, image and
 * url to RNManager.toShare, along with the current activity and the JS callback. If no activity is
 * current, a listener runs the same call on the first resume that has one and then removes itself.
 */
package com.lanvitor.android.sdk.naughty.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.sdk.naughty.RNManager;

/**
 * 调起原生分享，当前没有 Activity 时等到页面恢复后再分享
 */
public class SCCRNShareBridgeModule extends ReactContextBaseJavaModule {

    public SCCRNShareBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void SCCRNShareNative(final ReadableMap options, final Callback callback) {
        if (getCurrentActivity() == null) {
            getReactApplicationContext().addLifecycleEventListener(new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    // getCurrentActivity is read again at share time, so the share uses whichever
                    // activity is current then; options and callback are final so the listener can
                    // capture them.
                    if (getCurrentActivity() != null) {
                        getReactApplicationContext().removeLifecycleEventListener(this);
                        RNManager.toShare(getCurrentActivity(), optString(options, "title"), optString(options, "content"),
                                optString(options, "image"), optString(options, "url"), callback);
                    }
                }

                @Override
                public void onHostPause() {
                }

                @Override
                public void onHostDestroy() {
                }
            });
        } else {
            RNManager.toShare(getCurrentActivity(), optString(options, "title"), optString(options, "content"),
                    optString(options, "image"), optString(options, "url"), callback);
        }
    }

    /**
     * A missing key gives null, not "", so toShare receives null for any field JS leaves out; a
     * present key is read with getString.
     */
    private static String optString(ReadableMap map, String key) {
        return map.hasKey(key) ? map.getString(key) : null;
    }

    @Override
    public String getName() {
        return "SCCRNShareBridge";
    }
}
