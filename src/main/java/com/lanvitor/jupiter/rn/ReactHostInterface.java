/*
 * Answers the React Native SDK's calls for the app. Protocol URLs and lifecycle notices both go
 * through the router. Page results go to the router callback whose id the page passes as type. The
 * constants, app name, version and host map come from the SDK's host info and config. The debug
 * flag given at construction changes only the env constant.
 */
package com.lanvitor.jupiter.rn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.bridge.ExceptionReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * What the React Native pages ask of the app (RNManager.Interface): its routes, the results a page
 * hands back to the route that opened it, the app's data and hosts.
 */
public class ReactHostInterface extends RNManager.Interface {
    private final boolean mDebug;

    public ReactHostInterface(boolean debug) {
        mDebug = debug;
    }

    @Override
    public void parseProtocol(Activity activity, String url, Callback callback) {
        // The callback is not invoked, so the page gets no answer for the URL it opened.
        Router.open(activity, url);
    }

    /** The page's result, to the route caller whose id the page was opened with. */
    @Override
    public void handleData(int type, Map<String, Object> data) {
        Router.getCallback(type, data);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // env is 0 when constructed with debug true, and 1 otherwise.
        constants.put("env", mDebug ? 0 : 1);
        constants.put("appName", getAppName());
        constants.put("appVersion", getAppVersion());
        return constants;
    }

    @Override
    public String getAppName() {
        return Sdk.getHostInfo().getAppName();
    }

    @Override
    public String getAppVersion() {
        return Sdk.getHostInfo().getVersionName();
    }

    @Override
    public void handleLifeCycle(Activity activity, String state, Map<String, Object> result) {
        // Falls back to the RN application when no activity is given, because opening the log
        // route still needs a context.
        Router.open(activity != null ? activity : RNManager.getApplication(),
                "jpt://log/BTLog?tag=Info&module=RN&msg=" + state + " " + result);
    }

    @Override
    public Map<String, String> handleHost() {
        return SCConfig.with().getHostMap();
    }

    @Override
    public void handleException(Exception e, String type) {
        ExceptionReporter.getInstance().reportException(e);
    }
}
