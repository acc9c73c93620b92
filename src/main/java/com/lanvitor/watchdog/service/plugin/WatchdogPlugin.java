/*
 * Plugin contract: created with a context and host, asked for its name, and told of item clicks.
 */
package com.lanvitor.watchdog.service.plugin;

import android.content.Context;
import android.view.View;

public interface WatchdogPlugin {
    void onCreate(Context context, PluginHost pluginHost);

    String getPluginName();

    void onPluginClick(View itemView);
}
