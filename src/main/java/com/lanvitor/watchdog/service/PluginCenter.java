/*
 * Runs registered watchdog plugins inside the host app as a started service. Plugins are recorded
 * in a static, insertion-ordered map before the service starts. onCreate reads that map once and
 * creates each plugin whose package filter accepts this app's package. It then hands those plugins
 * to a floating menu, which stays shown until onDestroy dismisses it.
 */
package com.lanvitor.watchdog.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvitor.watchdog.service.floating.FloatingMenu;
import com.lanvitor.watchdog.service.plugin.PluginHost;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ApplySharedPref")
public class PluginCenter extends Service {

    /** The configured plugins, each with the host packages it works for (none: every host). */
    private static final Map<WatchdogPlugin, String[]> plugins = new LinkedHashMap<>();

    private FloatingMenu floatingMenu;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives plugins the running app's package name as the host name.
        PluginHost host = new PluginHost() {
            @Override
            public String getHostName() {
                return getPackageName();
            }
        };
        List<WatchdogPlugin> hosted = new ArrayList<>();
        for (Map.Entry<WatchdogPlugin, String[]> entry : plugins.entrySet()) {
            // An empty filter admits every host; otherwise the package name must be listed
            // exactly. Plugins configured after this point are not created, because the map is
            // read only here.
            if (entry.getValue().length == 0 || Arrays.asList(entry.getValue()).contains(getPackageName())) {
                entry.getKey().onCreate(getApplicationContext(), host);
                hosted.add(entry.getKey());
            }
        }
        floatingMenu = new FloatingMenu(this, hosted);
        floatingMenu.show();
    }

    @Override
    public void onDestroy() {
        floatingMenu.dismiss();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every binder returns this same service instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public PluginCenter getService() {
            return PluginCenter.this;
        }
    }

    /**
     * Static entry points: plugins are configured first, then attachApplication starts the service,
     * which creates them and shows the floating window.
     */
    public static void configure(WatchdogPlugin plugin) {
        // Putting the same plugin again replaces its filter but keeps its first position in the
        // map's order.
        plugins.put(plugin, new String[0]);
    }

    /**
     * With no package names this stores an empty array, which behaves like configure.
     */
    public static void configureWith(WatchdogPlugin plugin, String... packageNames) {
        plugins.put(plugin, packageNames);
    }

    public static void attachApplication(Application app) {
        app.startService(new Intent(app, PluginCenter.class));
    }

}
