/*
 * Exposes one shared CollectPlugin for PageEntry records. Its only behaviour is returning a fixed
 * plugin code string; onTriggered does nothing. The private constructor means the plugin is
 * reached only through get.
 */
package com.lanvitor.android.sdk.mobstat.lib.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;

public class PagePlugin {

    private final static String CODE_PAGE = "10008";

    private static final CollectPlugin<PageEntry> PLUGIN = new CollectPlugin<PageEntry>() {
        @Override
        public void onTriggered(Application application, CollectBehavior<PageEntry> collectBehavior) {
        }

        @Override
        public String pluginCode() {
            return CODE_PAGE;
        }
    };

    public static CollectPlugin<PageEntry> get() {
        return PLUGIN;
    }

    private PagePlugin() {

    }
}
