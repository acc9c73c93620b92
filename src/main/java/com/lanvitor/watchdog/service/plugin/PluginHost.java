package com.lanvitor.watchdog.service.plugin;

/**
 * What the watchdog hands each plugin it creates: the host app the plugin works for.
 */
public interface PluginHost {
    /** The host app's package name. */
    String getHostName();
}
