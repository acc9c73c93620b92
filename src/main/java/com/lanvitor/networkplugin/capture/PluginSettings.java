/*
 * Persists the plugin's two flags in a private SharedPreferences file: capture-all defaults to
 * false and order defaults to true, and the setters write with apply().
 */
package com.lanvitor.networkplugin.capture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 查看网络插件配置
 */
public class PluginSettings {
    private static String prefsName = "netowrk_plugin_setting";
    private static String keyCaptureAll = "capture_all";
    private static String keyOrder = "order";
    private SharedPreferences prefs;

    PluginSettings(Context context) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean getCaptureAll() {
        return prefs.getBoolean(keyCaptureAll, false);
    }

    public void setCaptureAll(boolean is) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(keyCaptureAll, is);
        // apply() writes to disk in the background, but a read from this same prefs object right
        // afterwards already returns the new value.
        editor.apply();
    }

    public boolean getOrderEnabled() {
        return prefs.getBoolean(keyOrder, true);
    }

    public void setOrderEnabled(boolean is) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(keyOrder, is);
        editor.apply();
    }
}
