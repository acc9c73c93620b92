package com.lanvitor.watchdog.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

/**
 * Bound service whose binder hands back the service instance to callers in the same process.
 */
@SuppressLint("ApplySharedPref")
public class PluginCenter extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Gives local clients a direct reference to the running service.
     */
    public class LocalBinder extends Binder {
        public PluginCenter getService() {
            return PluginCenter.this;
        }
    }

    /**
     * Static entry points; as written they have no effect.
     */
    public static void configure(WatchdogPlugin plugin) {

    }

    public static void configureWith(WatchdogPlugin plugin, String... packageNames) {

    }

    public static void attachApplication(Application app) {

    }

}
