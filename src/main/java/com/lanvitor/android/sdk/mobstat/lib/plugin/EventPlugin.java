/*
 * Exposes one shared CollectPlugin for EventEntry records. Its only behaviour is returning a fixed
 * plugin code string; onTriggered does nothing. The private constructor means the plugin is
 * reached only through get.
 */
package com.lanvitor.android.sdk.mobstat.lib.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;

public final class EventPlugin {
    private final static String CODE_EVENT = "10010";

    private static final CollectPlugin<EventEntry> PLUGIN = new CollectPlugin<EventEntry>() {
        @Override
        public void onTriggered(Application application, CollectBehavior<EventEntry> mCollectBehavior) {
        }

        @Override
        public String pluginCode() {
            return CODE_EVENT;
        }
    };

    public static CollectPlugin<EventEntry> get() {
        return PLUGIN;
    }

    private EventPlugin() {

    }
}
