/*
 * Registers the SDK's seven native modules with React Native and contributes no view managers.
 * Every call to createNativeModules builds a new instance of each module on the given
 * ReactApplicationContext.
 */
package com.lanvitor.android.sdk.naughty.core;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lanvitor.android.sdk.naughty.module.SCCRNAppDataBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNControlBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNHostDataBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNLifeCycleBridge;
import com.lanvitor.android.sdk.naughty.module.SCCRNModuleSendEventBridge;
import com.lanvitor.android.sdk.naughty.module.SCCRNOpenVCBridgeModule;
import com.lanvitor.android.sdk.naughty.module.SCCRNShareBridgeModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The naughty SDK's native modules, which the pages call through NativeModules.
 */
public class SCCBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The capacity of 7 matches the number of modules added below.
        List<NativeModule> modules = new ArrayList<>(7);
        // Each module's JavaScript name comes from its own getName. Module names must not clash
        // with those of any other registered package.
        modules.add(new SCCRNAppDataBridgeModule(reactContext));
        modules.add(new SCCRNControlBridgeModule(reactContext));
        modules.add(new SCCRNHostDataBridgeModule(reactContext));
        modules.add(new SCCRNLifeCycleBridge(reactContext));
        modules.add(new SCCRNModuleSendEventBridge(reactContext));
        modules.add(new SCCRNOpenVCBridgeModule(reactContext));
        modules.add(new SCCRNShareBridgeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, so this package adds no native UI components.
        return Collections.emptyList();
    }
}
