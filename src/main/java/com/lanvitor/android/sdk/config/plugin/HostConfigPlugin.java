/*
 * Adds a host configuration entry as a watchdog plugin: one lazily built instance reports its
 * display name and opens OperationActivity when its entry is clicked, and onCreate needs no setup.
 */
package com.lanvitor.android.sdk.config.plugin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvitor.android.sdk.config.view.OperationActivity;
import com.lanvitor.watchdog.service.plugin.PluginHost;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

public class HostConfigPlugin implements WatchdogPlugin {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile HostConfigPlugin mInstance;

    private HostConfigPlugin() {

    }


    public static HostConfigPlugin getInstance() {
        if (mInstance == null) {
            synchronized (HostConfigPlugin.class) {
                if (mInstance == null) {
                    mInstance = new HostConfigPlugin();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(Context context, PluginHost host) {
        // do nothing
    }

    @Override
    public String getPluginName() {
        return "Host配置中心";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(view.getContext(), OperationActivity.class);
        // Needed because the view's context may not be an Activity, and starting an activity from
        // another kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
