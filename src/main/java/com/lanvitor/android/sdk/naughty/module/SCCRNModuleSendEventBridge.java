/*
 * Native module "SCCRNModuleSendEventBridge" that turns a JS {protocol, data} request into a
 * router URL and opens it with Router.open. RNManager.transData renders data as a query string,
 * and "container=RN" is always appended. With no current activity, the open waits for the next
 * host resume that has one, through a listener that removes itself.
 */
package com.lanvitor.android.sdk.naughty.module;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.naughty.RNManager;

/**
 * SCCRNModuleSendEventBridge 通用路由跳转native协议
 *
 * @检测方式
 * 1、打开需要检测的rn项目
 * 2、输入：NativeModules.SCCRNModuleSendEventBridge.moduleSendEvent({protocol:'fresco', data:{router:'searchCarList/Test'}})
 */
public class SCCRNModuleSendEventBridge extends ReactContextBaseJavaModule {

    public SCCRNModuleSendEventBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SCCRNModuleSendEventBridge";
    }

    @ReactMethod
    public void moduleSendEvent(ReadableMap options) {
        // A missing "protocol" becomes "", and a missing "data" becomes an empty map, so transData
        // always receives a map.
        String protocol = options.hasKey("protocol") ? options.getString("protocol") : "";
        ReadableMap data = options.hasKey("data") ? options.getMap("data") : Arguments.createMap();

        final String result;
        // transData is empty or a query starting with "?", so a non-empty one is appended as is,
        // followed by "&container=RN"; otherwise the protocol is followed by "?container=RN".
        String transData = RNManager.transData(data);
        if (!TextUtils.isEmpty(transData)) {
            // Example: protocol "fresco" with transData "?router=searchCarList/Test" gives
            // "fresco?router=searchCarList/Test&container=RN".
            result = protocol + transData + "&container=RN";
        } else {
            result = protocol + "?container=RN";
        }
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (activity == null) {
            // The listener removes itself once an activity is found, so the URL opens only once; a
            // resume with no activity leaves it registered for the next one.
            getReactApplicationContext().addLifecycleEventListener(new LifecycleEventListener() {
                @Override
                public void onHostResume() {
                    Activity topActivity = getReactApplicationContext().getCurrentActivity();
                    if (topActivity != null) {
                        getReactApplicationContext().removeLifecycleEventListener(this);
                        Router.open(topActivity, result);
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
            Router.open(activity, result);
        }
    }
}
