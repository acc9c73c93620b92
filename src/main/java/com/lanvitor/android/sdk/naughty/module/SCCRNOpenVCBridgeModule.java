/*
 * Native module "SCCRNOpenVCBridge" whose OpenVCBridge call passes a JS protocol string and data
 * map to RNManager.mergeProtocolData, along with the current activity and the JS callback. The
 * work lives in the public static openVC, so it can be called with any ReactApplicationContext,
 * not only from this module. When no activity exists, the call waits for the first resume that has
 * one, via a lifecycle listener that removes itself.
 */
package com.lanvitor.android.sdk.naughty.module;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.sdk.naughty.RNManager;

/**
 * 打开页面，合并 protocol 与 data 后交给 RNManager 处理
 * <p>
 * 执行函数： NativeModules.SCCRNOpenVCBridge.OpenVCBridge({protocol: '...', data: {...}})
 * 当前没有 Activity 时，等到页面恢复后再执行
 */
public class SCCRNOpenVCBridgeModule extends ReactContextBaseJavaModule {

    public SCCRNOpenVCBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void openVC(final ReactApplicationContext reactApplicationContext, ReadableMap options, final Callback errorCall) {
        // A missing key defaults to "" for protocol and to an empty map for data.
        String protocol = options.hasKey("protocol") ? options.getString("protocol") : "";
        final ReadableMap data = options.hasKey("data") ? options.getMap("data") : Arguments.createMap();

        // protocol is not final, so the listener captures this final copy; both refer to the same
        // string.
        final String protocolCopy = protocol;
        Activity activity = reactApplicationContext.getCurrentActivity();
        if (activity == null) {
            // A listener is registered per call, so several calls made while no activity exists
            // each run once on a later resume that finds an activity.
            reactApplicationContext.addLifecycleEventListener(new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    Activity topActivity = reactApplicationContext.getCurrentActivity();
                    if (topActivity != null) {
                        reactApplicationContext.removeLifecycleEventListener(this);
                        RNManager.mergeProtocolData(topActivity, protocolCopy, data, errorCall);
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
            RNManager.mergeProtocolData(activity, protocol, data, errorCall);
        }
    }

    @Override
    public String getName() {
        return "SCCRNOpenVCBridge";
    }

    @ReactMethod
    public void OpenVCBridge(ReadableMap options, Callback errorCall) {
        openVC(getReactApplicationContext(), options, errorCall);
    }
}
