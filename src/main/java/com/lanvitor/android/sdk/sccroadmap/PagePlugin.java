/*
 * Holds one shared CollectPlugin for Page records under plugin code 10008; get returns that same
 * instance on every call.
 */
package com.lanvitor.android.sdk.sccroadmap;

import android.app.Application;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.CollectBehavior;
import com.lanvitor.android.sdk.sccroadmap.data.Page;

public class PagePlugin {

    private static final String CODE_PAGE = "10008";

    private static final CollectPlugin<Page> PLUGIN = new CollectPlugin<Page>() {
        @Override
        public String pluginCode() {
            return CODE_PAGE;
        }

        @Override
        public void onTriggered(Application application, CollectBehavior<Page> holder) {

        }
    };

    private PagePlugin() {
    }

    public static CollectPlugin<Page> get() {
        return PLUGIN;
    }
}
