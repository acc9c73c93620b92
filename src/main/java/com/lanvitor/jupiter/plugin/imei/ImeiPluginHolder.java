/*
 * Holds one static CollectPlugin typed to IMEIEntity behind a private constructor, so every caller
 * of getPlugin receives the same instance, which reports the fixed code below as its plugin code.
 */
package com.lanvitor.jupiter.plugin.imei;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;

public final class ImeiPluginHolder {
    private ImeiPluginHolder() {
    }

    /**
     * The string pluginCode() returns for the shared plugin instance.
     */
    private static final String PLUGIN_CODE = "10015";

    private static final CollectPlugin<IMEIEntity> plugin = new CollectPlugin<IMEIEntity>() {
        @Override
        public String pluginCode() {
            return PLUGIN_CODE;
        }

        @Override
        public void onTriggered(Application application, CollectBehavior<IMEIEntity> collectBehavior) {

        }
    };

    /**
     * Returns the same instance on every call; it is created once when the class is initialised.
     */
    public static CollectPlugin<IMEIEntity> getPlugin() {
        return plugin;
    }
}
