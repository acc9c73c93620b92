/*
 * Native module "SCCRNLifeCycleBridge" through which JavaScript reports page appear and disappear
 * events and reads its page's launch parameters. Both lifecycle calls build a router and module
 * map and pass it to RNManager.handleLifeCycle, along with the current activity and the event
 * name. When JS omits the module, the hosting SCRNBaseActivity's main component name is used.
 * getPageParams reads the same activity for its component name and props.
 */
package com.lanvitor.android.sdk.naughty.module;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.activity.SCRNBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * SCCRNLifeCycleBridge
 *
 * @检测方式
 * 1、输入以下命令发送生命周期
 * NativeModules.SCCRNLifeCycleBridge.pageAppear({router: 'routerName', module: 'moduleName'});
 * NativeModules.SCCRNLifeCycleBridge.pageDisappear({router: 'routerName', module: 'moduleName'});
 * router 需要传递当前 RN 路由名称
 */
public class SCCRNLifeCycleBridge extends ReactContextBaseJavaModule {

    public SCCRNLifeCycleBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void pageAppear(ReadableMap options, Callback promise) {
        Map<String, Object> params = getStringObjectMap(options);
        RNManager.handleLifeCycle(getCurrentActivity(), "pageAppear", params);
    }

    @ReactMethod
    public void pageDisappear(ReadableMap options, Callback promise) {
        Map<String, Object> params = getStringObjectMap(options);
        RNManager.handleLifeCycle(getCurrentActivity(), "pageDisappear", params);
    }

    @ReactMethod
    public void getPageParams(ReadableMap options, Callback promise) {
        WritableMap map = Arguments.createMap();
        Activity activity = getCurrentActivity();
        // Any activity other than an SCRNBaseActivity, or none at all, sends an empty map to the
        // callback.
        if (activity != null && activity instanceof SCRNBaseActivity) {
            map.putString("module", ((SCRNBaseActivity) activity).getMainComponentName());
            WritableMap param = Arguments.createMap();
            Map<String, Object> props = ((SCRNBaseActivity) activity).getProps();
            if (props != null) {
                for (Map.Entry<String, Object> entry : props.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Entries with a null key or value are dropped and values go through toString,
                    // so a prop 42 arrives as "42"; "props" is only added when the activity has a
                    // props map.
                    if (key != null && value != null) {
                        param.putString(key, value.toString());
                    }
                }
                map.putMap("props", param);
            }
        }
        promise.invoke(null, map);
    }

    @NonNull
    private Map<String, Object> getStringObjectMap(ReadableMap options) {
        Map<String, Object> params = new HashMap<>(2);
        String router = options.hasKey("router") ? options.getString("router") : "";
        String moduleName;
        if (options.hasKey("module")) {
            moduleName = options.getString("module");
        } else {
            Activity activity = getCurrentActivity();
            if (activity != null && activity instanceof SCRNBaseActivity) {
                moduleName = ((SCRNBaseActivity) activity).getMainComponentName();
            } else {
                moduleName = "";
            }
        }

        params.put("router", router);
        params.put("module", moduleName);
        return params;
    }

    @Override
    public String getName() {
        return "SCCRNLifeCycleBridge";
    }
}
