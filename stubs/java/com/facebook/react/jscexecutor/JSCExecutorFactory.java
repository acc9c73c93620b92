/*
 * Stand-in for React Native's JavaScriptCore executor factory (react-android 0.71.15 is used for
 * everything else): JavaScriptCore is a native engine that cannot load on this host. Making the
 * executor fails with an exception, which React Native reports through its dev support; the page
 * stays open with its root view and its launch properties, and no JavaScript runs.
 */
package com.facebook.react.jscexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class JSCExecutorFactory implements JavaScriptExecutorFactory {
    private final String mAppName;
    private final String mDeviceName;

    public JSCExecutorFactory(String appName, String deviceName) {
        mAppName = appName;
        mDeviceName = deviceName;
    }

    @Override
    public JavaScriptExecutor create() throws Exception {
        throw new Exception("no JavaScript engine on this host (" + mAppName + ", " + mDeviceName + ")");
    }

    @Override
    public void startSamplingProfiler() {
    }

    @Override
    public void stopSamplingProfiler(String filename) {
    }
}
